/*
 * Gson model for one entry of the category list, read from its "Catid" key.
 */
package com.branerix.photoeditor.frame_module.frame.f;

public class CategoryId
{
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("Catid")
    private Integer catId;

    public Integer getCatId() {
        return catId;
    }
}
