/*
 * Gson model for the banner reply; its "Category" array holds FrameBanner items, and if the array
 * is missing the getter returns null.
 */
package com.branerix.photoeditor.frame_module.frame_module_new;

import java.util.List;

public class FrameCategories
{
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("Category")
    private List<FrameBanner> categories = null;

    public List<FrameBanner> getCategories() {
        return categories;
    }
}
