package com.jaldeno.tool.view;

import android.net.Uri;
import android.util.Log;

/**
 * @brief purpose
 * Passing photo item as object
 */
public class PhotoItem {

    private Uri thumbnailUri;
    private Uri fullImageUri;
    /**
     * No constructor sets ThumbURI. ImageId stays 0 with the two-argument constructor.
     */
    public String ThumbURI;
    public int ImageId;
    
    public PhotoItem(Uri thumbnailUri,Uri fullImageUri) {
        this.thumbnailUri = thumbnailUri;
        this.fullImageUri = fullImageUri;
    }
    public PhotoItem(Uri thumbnailUri,Uri fullImageUri,int ImageId) {
        this.thumbnailUri = thumbnailUri;
        this.fullImageUri = fullImageUri;
        this.ImageId = ImageId;
        Log.i("ImageId",""+ImageId);
    }
    /**
     * @return the fullImageUri
     */
    public Uri getFullImageUri() {
        return fullImageUri;
    }

    /**
     * @return the thumbnailUri
     */
    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    /**
     * @param fullImageUri the fullImageUri to set
     */
    public void setFullImageUri(Uri fullImageUri) {
        this.fullImageUri = fullImageUri;
    }

    /**
     * @param thumbnailUri the thumbnailUri to set
     */
    public void setThumbnailUri(Uri thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }
}
