/*
 * Keeps only the image URL of a sticker record: the constructor accepts the id, creation date and
 * category id but drops them. It is Serializable so lists of it can be stored in fragment
 * arguments.
 */
package com.branerix.photoeditor.stickerapihhitter;

public class StickerItem implements java.io.Serializable {

    String imageUrl;



    public StickerItem(String _id,
            String date_created,
            String image_url,
            String category_id) {
        this.imageUrl=image_url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

}
