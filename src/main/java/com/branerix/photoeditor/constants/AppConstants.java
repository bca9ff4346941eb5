/*
 * Declares two public static int codes named for image capture and gallery selection.
 */
package com.branerix.photoeditor.constants;

public class AppConstants {
	

	
	public static int IMAGE_CAPTURE=13031984;
	public static int GALLERY_IMAGE=23031984;
}
