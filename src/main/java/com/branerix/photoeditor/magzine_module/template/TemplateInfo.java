/*
 * Serializable value that holds a template's name, thumbnail, preview and mask URLs and a
 * coordinates string, all fixed by the constructor.
 */
package com.branerix.photoeditor.magzine_module.template;

import java.io.Serializable;

public class TemplateInfo implements Serializable {

    private String name;
    private String thumbnailUrl;
    /**
     * Public and without a getter, so callers read it directly; unlike the other fields, it can
     * also be changed after construction.
     */
    public String coordinates;
    private String previewUrl;
    private String maskUrl;

    public TemplateInfo(String name, String thumbnailUrl, String previewUrl, String maskUrl, String coordinates) {
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
        this.previewUrl = previewUrl;
        this.maskUrl = maskUrl;
        this.coordinates = coordinates;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getMaskUrl() {
        return maskUrl;
    }
}
