/*
 * Plain holder for three image URL strings: full, thumbnail and medium.
 */
package com.jaldeno.tool.view;

public class ImageInfo {

	public String url_link;
	public String url_link_thumb;
	public String url_medium;

}
