/*
 * Holds one image entry parsed from the XML API: its id, category, thumbnail name, full image name
 * and mask name, plus a public coordinate string. The class is Serializable, so instances can be
 * written with Java serialization.
 */
package com.branerix.photoeditor.magzine_module.parser;

import java.io.Serializable;

public class Magzine_Photo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String imageid;
	private String categoryid;
	private String imagethumbnail;
	private String imageFull;
    private String maskImage;
    /**
     * Public field that Magzine_Parser sets directly rather than through a setter.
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

	public void setImageThumbnail(String imageName) {
		this.imagethumbnail = imageName;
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
    
    public String getMaskImage(){
        return maskImage;
    }
	
}
