/*
 * A plain data holder with public fields and no methods: strings start null, counts start at 0 and
 * both flags start false until they are set.
 */
package com.branerix.photoeditor.model;

import java.io.Serializable;

/**
 * One picture of the social backend with its uploader and counts, as the image lists send it. Passed whole to the
 * image viewer's pages, so it is Serializable. isChecked: the logged-in user likes it; isRequestedstatus: a like
 * request for it is on its way.
 */
public class ImageDetailItem implements Serializable {

    /**
     * All values are kept as strings, including the ids and UploadTime, and nothing here parses
     * them.
     */
    public String Name, UserImage, OrgImage, ThumbImage, UploadTime, tags, Description, ImageId, UserId, CategoryId,
            CategoryName;
    public int LikeCount, CommentCount, ViewCount, DownloadCount;
    public boolean isChecked, isRequestedstatus;
}
