/*
 * Holds a sticker's title and thumbnail URL; the fields have no setters, so they are filled only
 * from within this package.
 */
package com.branerix.photoeditor.stickerapihhitter;

public class StickerInfo {
    String thumbUrl;
    String title;

    public String getTitle(){
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
