/*
 * Gson model for the subcategory reply; getSubCategories returns null when the JSON lacks a
 * "SubCategory" array, so check before iterating.
 */
package com.branerix.photoeditor.frame_module.frame.f;

import java.util.List;

public class SubCategoryResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("SubCategory")
    private List<FrameItem> subCategories = null;

    public List<FrameItem> getSubCategories() {
        return subCategories;
    }

}
