/*
 * A single static album value shared between screens; no instance is ever needed.
 */
package com.branerix.photoeditor.facebook;

/**
 * The Facebook album last chosen in the ad-free album list (FaceBookGalleryFragmentAdFree).
 */
public class GetPhotosLayoutAdFree {
	public static String data;
}
