/*
 * Describes one frame entry. A saved database row is carried in the string fields, and a bundled
 * frame is carried as drawable resource ids in the int fields; both kinds have a coordinate
 * string.
 */
package com.branerix.photoeditor.magzine_module.parser;

import java.io.Serializable;

public class Sticker_Photo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String imageid;
	private String categoryid;
	private String imagethumbnail;
	public int FullImage;
	public int ImageId;
	public int ThumnailId;
    public int maskImage;
    public String cordinate;
    

	public String getImageId() {
		return imageid;
	}

	public void setImageId(String imageID) {
		this.imageid = imageID;
	}

	public String getCategoryId() {
		return categoryid;
	}

	/**
	 * Sets the category id that getCategoryId returns.
	 */
	public void setId(String categoryId) {
		this.categoryid = categoryId;
	}

	public String getImageThumbnail() {
		return imagethumbnail;
	}

	public void setImageThumbnail(String imageName) {
		this.imagethumbnail = imageName;
	}
	
}
