/*
 * Holds one frame fetched from the server by PIP_Parser: its image id, category id, thumbnail,
 * full image and mask as strings, plus a public coordinate string. Implementing Serializable lets
 * it travel in Intent extras or Bundles, and the fixed serialVersionUID keeps serialized copies
 * readable as long as the fields stay the same.
 */
package com.branerix.photoeditor.pip_module.parser;

import java.io.Serializable;

public class PIP_Photo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String imageid;
	private String imagethumbnail;
	private String imageFull;
	private String categoryid;
	private String maskImage;
	/**
	 * Public and assigned directly by PIP_Parser; it has no getter or setter.
	 */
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

	public void setCategoryId(String categoryId) {
		this.categoryid = categoryId;
	}

	public String getImageThumbnail() {
		return imagethumbnail;
	}

	public void setImageThumbnail(String imageThumbnail) {
		this.imagethumbnail = imageThumbnail;
	}

	public String getImage() {
		return imageFull;
	}

	public void setImage(String imageName) {
		this.imageFull = imageName;
	}

	public void setMaskImage(String mask) {
		this.maskImage = mask;
	}

	public String getMaskImage() {
		return maskImage;
	}
}
