/*
 * Gson model for one frame in a subcategory reply. It holds the back, front and thumbnail strings
 * and a coordinate string, each read from its capitalised JSON key. A key missing from the JSON
 * leaves its field, and so its getter's result, null.
 */
package com.branerix.photoeditor.frame_module.frame.f;

public class FrameItem
{
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("Back")
    private String back;

    public String getBack() {
        return back;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public String getFront() {
        return front;
    }

    public String getThumb() {
        return thumb;
    }

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("Coordinate")
    private String coordinate;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("Front")
    private String front;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("Thumb")
    private String thumb;

}
