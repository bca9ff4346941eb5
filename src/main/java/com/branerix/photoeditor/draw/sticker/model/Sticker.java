/*
 * Serializable record of a sticker: an id and the drawable resource id that StickerAdapter
 * displays. Both are 0 until set.
 */
package com.branerix.photoeditor.draw.sticker.model;

import java.io.Serializable;

public class Sticker implements Serializable {
    private int stickerId;
    private int resourceId;


    public int getStickerId() {
        return stickerId;
    }

    public int getResourceId() {
        return resourceId;
    }


    // The label is accepted but not stored.
    public void setLabel(String label) {
    }

    public void setStickerId(int stickerId) {
        this.stickerId = stickerId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
