/*
 * Creates, finds and cleans image files on external storage for the editor. Temporary and saved
 * images live in two subfolders of ROOT_APP_DIRECTORY, which getTempDir and getSaveDir create on
 * demand and mark with a .nomedia file. The create methods refuse to run unless storage is
 * mounted. cleanTmpDir later prunes old temporary JPEGs, isFileInTmpFolder checks whether a path
 * sits in the temporary folder, and saveBitmapPNG writes a bitmap to a given path. getArtworks
 * separately scans a pictures folder for groups of sibling images that share a base name.
 */
package com.branerix.photoeditor.Util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FileUtils {
	
	public static final String IMAGE_EXTENSION_JPEG = ".jpeg";
	
	public static final String IMAGE_EXTENSION_PNG = ".png";

	public final static String PREFIX = "PhotoEditorPro";
	
	public final static String PREFIX_SHARE = "PhotoEditorProShare";
	
	private static final String ROOT_APP_DIRECTORY = "Photo Editor Pro";
	
	private static final String SAVE_IMAGE_DIR = "PhotoEditorSaved";

	private static final String TMP_IMAGE_DIR = "PhotoEditorProTmp";
	
	/**
	 * Deletes only files ending in IMAGE_EXTENSION_JPEG that were last modified more than 5 * 60 *
	 * 1000 = 300000 ms ago. A file touched 6 minutes earlier (360000 ms) is removed, and one
	 * touched 4 minutes earlier stays. PNG files made by createFileForOriginalBitmapState are
	 * never removed here.
	 */
	public static void cleanTmpDir() {
		File tmpDir = getTempDir();
		if (tmpDir != null && tmpDir.exists()) {
			File[] listFiles = tmpDir.listFiles();
			for (File currentFile : listFiles) {
				if (currentFile.exists() && currentFile.getName().endsWith(IMAGE_EXTENSION_JPEG)) {
					Log.d("timestamp", "timestamp " + (System.currentTimeMillis() - currentFile.lastModified()));
					if (System.currentTimeMillis() - currentFile.lastModified() > (5 * 60 * 1000)) {
						currentFile.delete();
					}
				}
			}
		}
	}
	
	/**
	 * Resolves path against the external storage root and creates every missing parent folder.
	 * Returns true if the folder already existed or was created, and false only when mkdirs fails.
	 */
	public static boolean createDirIfNotExists(String path) {
		boolean ret = true;

		File file = new File(Environment.getExternalStorageDirectory(), path);
		if (!file.exists()) {
			if (!file.mkdirs()) {
		
				Log.e("ColorEverything :: ", "Problem creating folder");
				ret = false;
			}
		}
		return ret;
	}
	
	/**
	 * Makes a uniquely named PNG in the temporary folder: PREFIX, a yyyyMMdd_HHmmss timestamp and
	 * an underscore, then a random part added by File.createTempFile, so two calls in the same
	 * second still get different files. Throws IOException when external storage is not mounted.
	 */
	public static File createFileForOriginalBitmapState() throws IOException {
		if (!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			throw new IOException("MEDIA UNMOUNTED");
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = PREFIX + timeStamp + "_";
		File image = File.createTempFile(imageFileName, IMAGE_EXTENSION_PNG,
				getTempDir());
		return image;
	}
	
	/**
	 * Builds the name as PREFIX + key + IMAGE_EXTENSION_PNG, so key "7" gives PREFIX followed by
	 * "7.png" in the save folder. An existing file with that name is returned as is, so saving
	 * twice with the same key reuses the same file.
	 */
	public static File createImageFileForSave(String key) throws IOException {

		if (!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			throw new IOException("MEDIA UNMOUNTED");
		}
		Log.d("### key", " key="+key);
		String imageFileName = PREFIX + key + IMAGE_EXTENSION_PNG;
		
		Log.d("### imageFileName", " imageFileName="+imageFileName);
		File image = new File(getSaveDir(), imageFileName);
		if(image!=null && !image.exists()) {
			image.createNewFile();
		}
		return image;
	}
	
	/**
	 * Same as createTmpImageFile(false): a non-share temporary JPEG.
	 */
	public static File createTmpImageFile() throws IOException {
		
		return createTmpImageFile(false);
	}
	
	public static File createTmpImageFile(boolean share) throws IOException {
		if (!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			throw new IOException("MEDIA UNMOUNTED");
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String dirPrefix = PREFIX;
		// With share set, PREFIX_SHARE replaces PREFIX so shared copies can be told apart by name.
		// Both kinds end in IMAGE_EXTENSION_JPEG, so cleanTmpDir prunes either one.
		if (share) {
			dirPrefix = PREFIX_SHARE;
		}
		String imageFileName = dirPrefix + timeStamp + "_";
		File image = File.createTempFile(imageFileName, IMAGE_EXTENSION_JPEG,
				getTempDir());
		return image;
	}
	
	/**
	 * Returns an empty list when the folder is absent. Otherwise it returns one Artwork per file
	 * whose name contains "_original" and whose three siblings all exist.
	 */
	public static ArrayList<Artwork> getArtworks() {
		ArrayList<Artwork> out = new ArrayList<Artwork>();
		
		File saveDir = new File(Environment.getExternalStorageDirectory(), "Pictures/Snapseem");
		
		if (saveDir == null || !saveDir.isDirectory()) {
			return out;
		}
		
		File[] listFiles = saveDir.listFiles();
		
		for (File currentFile : listFiles) {
			if (!currentFile.getName().contains("_original")) {
				continue;
			}
			// Siblings are found by replacing every "_original" in the full path, so
			// "a_original.png" looks for "a_canvas.png", "a_originalborder.png" and
			// "a_foreground.png". A file named "a_originalborder.png" also passes the filter, but
			// its siblings would be "a_canvasborder.png" and so on, so it is listed only if those
			// exist.
			File currentCanvasFile = new File(currentFile.getAbsolutePath().replace("_original", "_canvas"));
			File currentOriginalWithBorderFile = new File(currentFile.getAbsolutePath().replace("_original", "_originalborder"));
			File currentForegroundFile = new File(currentFile.getAbsolutePath().replace("_original", "_foreground"));

			
			if (currentCanvasFile.exists() && currentOriginalWithBorderFile.exists() && currentForegroundFile.exists()) {
				Artwork artwork = new Artwork();
				artwork.setCanvasImagePath(currentCanvasFile.getAbsolutePath());
				artwork.setOriginalImagePath(currentFile.getAbsolutePath());
				artwork.setOriginalWithBorderImagePath(currentOriginalWithBorderFile.getAbsolutePath());
				artwork.setForegroundImagePath(currentForegroundFile.getAbsolutePath());
				out.add(artwork);
			}
		}
		
		return out;
	}
	
	/**
	 * Asks the content resolver for the media store DATA column of contentUri and returns that
	 * column from the first row, which is the file path the media store recorded.
	 */
	public static String getRealPathFromURI(Uri contentUri, Activity context) {
	        String[] proj = { MediaStore.Images.Media.DATA };
	        Cursor cursor = context.managedQuery(contentUri, proj, null, null, null);
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        cursor.moveToFirst();
	        return cursor.getString(column_index);
	}
	
	/**
	 * Returns null when the folder cannot be created, and the caller gets no other sign of the
	 * failure.
	 */
	private static File getSaveDir() {	
		File file = null;
	
		String applicationTmpDirName = ROOT_APP_DIRECTORY + "/" + SAVE_IMAGE_DIR;
		if (createDirIfNotExists(applicationTmpDirName)) {
			file = new File(Environment.getExternalStorageDirectory(), applicationTmpDirName);
			// The empty .nomedia file tells the Android media scanner not to index this folder,
			// which keeps working images out of the gallery.
			File nomediaFile = new File(file, ".nomedia");
			if (!nomediaFile.exists()) {
				try {
					nomediaFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
		        
		    }
		}
		return file;
	}
	
	/**
	 * Same layout as getSaveDir but for TMP_IMAGE_DIR, and it also returns null on failure.
	 * File.createTempFile treats a null folder as the default system temporary folder.
	 */
	private static File getTempDir() {
		File file = null;
	
		String applicationTmpDirName = ROOT_APP_DIRECTORY + "/" + TMP_IMAGE_DIR;
		if (createDirIfNotExists(applicationTmpDirName)) {
			file = new File(Environment.getExternalStorageDirectory(), applicationTmpDirName);
			File nomediaFile = new File(file, ".nomedia");
			if (!nomediaFile.exists()) {
				try {
					nomediaFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
		        
		    }
		}
		return file;
	}
	
	/**
	 * True only if the file exists and its immediate parent folder is named TMP_IMAGE_DIR. Only
	 * the folder name is compared, not the full path.
	 */
	public static boolean isFileInTmpFolder(String filePath) {
		boolean out = false;
		File file = new File(filePath);
		if (file.exists()) {
			File directory = file.getParentFile();
			if (directory.exists() && directory.getName().equals(TMP_IMAGE_DIR)) {
				Log.d("CE", "Ok posso cancellare il file.");
				out = true;
			}
		}
		return out;
	}
	
	/**
	 * Deletes any existing file, creates it again and writes the bitmap compressed as JPEG at
	 * quality 90. Returns true only when delete, create and compress all succeeded. A null name or
	 * bitmap returns false without touching the disk.
	 */
	public static boolean saveBitmapPNG(String strFileName, Bitmap bitmap) {
		boolean bRet = false;
		if ((strFileName != null) && (bitmap != null)) {
			boolean bSuccess1 = false, bSuccess2 = false, bSuccess3 = false;
			File fSaveFile = new File(strFileName);
			if (fSaveFile.exists()) {
				bSuccess1 = fSaveFile.delete();
			} else {
				bSuccess1 = true;
			}
			if (bSuccess1) {
				try {
					bSuccess2 = fSaveFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				OutputStream stream = null;
				try {
					stream = new FileOutputStream(fSaveFile);
					
					bSuccess3 = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);

				} catch (Exception e) {
					e.printStackTrace();
					bSuccess3 = false;
				} finally {
					if (stream != null) {
						try {
							stream.flush();
							stream.close();
							stream = null;
						} catch (IOException e) {
							e.printStackTrace();
							bSuccess3 = false;
							try {
								stream.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					}
				}
			}
			if (bSuccess1 && bSuccess2 && bSuccess3) {
				bRet = true;
			}
		}
		return bRet;
	}
}
