/*
 * Holds integer codes and string tags in an interface, whose fields are implicitly public, static
 * and final, so any class implementing it can use them without qualification.
 */
package com.branerix.photoeditor.collage;

public interface Constant {

	/**
	 * These five codes are distinct consecutive integers from 10001 to 10005.
	 */
	public static final int REQUESTED_CODE_FACEBOOK=10001;
	public static final int REQUESTED_CODE_INSTAGRAM=10002;
	public static final int REQUESTED_CODE_FLICKER=10003;
	public static final int REQUESTED_CODE_CAMERA=10004;
	public static final int REQUESTED_CODE_AVIARY=10005;
	
	public static final String FACEBOOK="facebook";
	public static final String INSTAGRAM="instagram";
	public static final String FLICKER="flicker";
	
	public static final String GALLERY_DEVICE="g_device";
	public static final String CAMERA="camera";
	
	public static final String INSERT="insert";
	public static final String UPDATE="update";
	public static final String GALLERY="gallery";
	
}
