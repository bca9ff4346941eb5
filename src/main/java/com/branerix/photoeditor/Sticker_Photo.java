/*
 * Serializable holder of one image's id, category id, name and thumbnail string, each read and
 * written through plain getters and setters.
 */
package com.branerix.photoeditor;

import java.io.Serializable;

public class Sticker_Photo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String imageid;
	private String categoryid;
	private String imagename;
	private String imagethumbnail;
	
	public String getImageId() {
		return imageid;
	}
	public void setImageId(String imageID) {
		imageid = imageID;
	}
	public String getCategoryId() {
		return categoryid;
	}
	/**
	 * Writes the category id that getCategoryId returns.
	 */
	public void setId(String categoryId) {
		categoryid = categoryId;
	}
	public String getImageName() {
		return imagename;
	}
	public void setImageName(String imageName) {
		imagename = imageName;
	}

	public String getImageThumbnail() {
		return imagethumbnail;
	}
	/**
	 * Despite the parameter name, this stores the thumbnail value returned by getImageThumbnail.
	 */
	public void setImageThumbnail(String imageName) {
		imagethumbnail = imageName;
	}
	
}
