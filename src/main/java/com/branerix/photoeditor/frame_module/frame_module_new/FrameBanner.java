/*
 * Gson model for one banner, taking its image URL from the "Banner" key.
 */
package com.branerix.photoeditor.frame_module.frame_module_new;

public class FrameBanner
{
    @com.google.gson.annotations.SerializedName("Banner")
    private String banner;

    public String getBanner()
    {
        return banner;
    }
}
