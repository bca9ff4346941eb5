package com.branerix.photoeditor.checkForMLmodels.model;

import e.d.c.x.a;
import e.d.c.x.c_2;

/**
 * Holds an API key and IP link; both are fixed at construction, since there are no setters.
 */
public class ApiConfig {
    @a
    @c_2("api_key")
    private String apiKey;
    @a
    @c_2("api_ip_link")
    private String apiIpLink;

    public ApiConfig(String str, String str2) {
        this.apiKey = str;
        this.apiIpLink = str2;
    }

    public String getApiIpLink() {
        return this.apiIpLink;
    }

    public String getApiKey() {
        return this.apiKey;
    }
}
