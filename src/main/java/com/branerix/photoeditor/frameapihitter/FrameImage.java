/*
 * Plain holder for one online frame, built with its ids, its image URLs and its coordinate string,
 * all as given.
 */
package com.branerix.photoeditor.frameapihitter;

/**
 * One online frame of a sub-category: its id, the sub-category it belongs to, the thumbnail and
 * full image URLs, and the "left:top:right:bottom" coordinates of its photo windows.
 */
public class FrameImage {
    public String id;
    public String subCategoryId;
    public String thumbnailUrl;
    public String link;
    public String coordinate;

    public FrameImage(String id, String subCategoryId, String thumbnailUrl, String link, String coordinate) {
        this.id = id;
        this.subCategoryId = subCategoryId;
        this.thumbnailUrl = thumbnailUrl;
        this.link = link;
        this.coordinate = coordinate;
    }

    /**
     * The preview is the thumbnail URL, not link.
     */
    public String getPreviewUrl() {
        return thumbnailUrl;
    }
}
