/*
 * Serializable template entry built either from drawables through the three resource ids or from a
 * database row through imageId and thumbUrl; coordinates is set in both cases.
 */
package com.branerix.photoeditor.magzine_module.template;

import java.io.Serializable;

public class TemplateItem implements Serializable {
    /**
     * Stays 0 for items built from database rows, because only the drawable loop in TemplateLoader
     * sets these ids.
     */
    public int thumbResId;
    public int imageResId;
    public int maskResId;
    public String coordinates;
    private String thumbUrl;
    private String imageId;

    public TemplateItem(){

    }

    public String getImageId() {
        return imageId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

}
