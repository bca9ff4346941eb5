/*
 * Serializable record for one frame entry, holding either a database image id or bundled drawable
 * ids for thumbnail and full image, plus a coordinate string.
 */
package com.branerix.photoeditor.frame_module.catalog;

import java.io.Serializable;

public class FrameItem implements Serializable {
    public String imageId;
    public int thumbResId;
    public int fullResId;
    public String coordinates;

    public FrameItem() {
    }

    public String getCoordinates() {
        return coordinates;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String id) {
        this.imageId = id;

    }
    public void setThumbUrl(String thumbUrl) {
    }
}
