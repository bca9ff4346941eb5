/*
 * Holds an API key and an API address link; Gson reads and writes them as the JSON fields
 * "api_key" and "api_ip_link", and @Expose keeps both when Gson is set to include only exposed
 * fields.
 */
package com.branerix.photoeditor.checkForMLmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiConfig {
    @Expose
    @SerializedName("api_key")
    private String apiKey;
    @Expose
    @SerializedName("api_ip_link")
    private String apiIpLink;

    public ApiConfig(String apiKey, String apiIpLink) {
        this.apiKey = apiKey;
        this.apiIpLink = apiIpLink;
    }

    public String getApiIpLink() {
        return this.apiIpLink;
    }

    public String getApiKey() {
        return this.apiKey;
    }
}
