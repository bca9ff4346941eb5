/*
 * Gson model for the category reply; categories stays null when the JSON has no "Category" array,
 * so callers must check before use.
 */
package com.branerix.photoeditor.frame_module.frame.f;

import java.util.List;

public class CategoryResponse
{
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("Category")
    private List<CategoryId> categories = null;

    public List<CategoryId> getCategories() {
        return categories;
    }
}
