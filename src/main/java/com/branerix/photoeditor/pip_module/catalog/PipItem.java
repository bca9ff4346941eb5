/*
 * An immutable value holder: the constructor sets all four fields once and the getters only read
 * them. Being Serializable, it can be passed whole in intents or bundles.
 */
package com.branerix.photoeditor.pip_module.catalog;

import java.io.Serializable;

/**
 * One picture-in-picture frame of the catalogue: its id, label, thumbnail URL and the
 * "left:top:right:bottom" coordinates of its photo window.
 */
public class PipItem implements Serializable {
    private String id;
    private String label;
    private String thumbUrl;
    /**
     * Kept as the raw string; nothing here splits or checks it.
     */
    private String coordinate;

    public PipItem(String id, String label, String thumbUrl, String coordinate) {
        this.id = id;
        this.label = label;
        this.thumbUrl = thumbUrl;
        this.coordinate = coordinate;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getCoordinate() {
        return coordinate;
    }
}
