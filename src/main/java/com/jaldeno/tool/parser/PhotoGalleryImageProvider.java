package com.jaldeno.tool.parser;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import androidx.loader.content.CursorLoader;
import android.util.Log;

import com.jaldeno.tool.view.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is for retrieving the photo uris from the phone.
 */
public class PhotoGalleryImageProvider {

	// The Constant Camera-Image-Bucket-Name
	public final static String CAMERA_IMAGE_BUCKET_NAME = Environment
			.getExternalStorageDirectory().toString() + "/DCIM/Camera";

	// The Constant Camera-Bucket-ID
	public final static String CAMERA_IMAGE_BUCKET_ID = getBucketId(CAMERA_IMAGE_BUCKET_NAME);

	public static final int IMAGE_RESOLUTION = 15;

	/**
	 * Decodes the image file at the given path.
	 * 
	 * @param strURI
	 *            path of the image file
	 * @return the decoded bitmap, or null if the file does not exist
	 */
	public static Bitmap bitmapFromPath(String strURI) {
		Bitmap bitmap = null;
		File file = new File(strURI);
		if (file.exists()) {
			// A sample size of 1 decodes at full resolution, with no downsampling.
			int inSampleSize = 1;
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = inSampleSize;
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
					options);
		}
		return bitmap;

	}

	/**
	 * Builds items for the 20 newest images in the external Files table, newest first. The query
	 * runs on the calling thread.
	 */
	public static List<PhotoItem> get20AlbumThumbnails(Context mContext) {
		ArrayList<PhotoItem> result = new ArrayList<PhotoItem>();

		String[] projection = { MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.DATE_ADDED,
				MediaStore.Files.FileColumns.MEDIA_TYPE,
				MediaStore.Files.FileColumns.MIME_TYPE,
				MediaStore.Files.FileColumns.TITLE };
		// Restricts the Files table to image rows, so video and audio entries are left out.
		String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "="
				+ MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
		Uri uri = MediaStore.Files.getContentUri("external");

		// The row cap travels inside the sort-order string because CursorLoader takes no separate
		// limit argument.
		CursorLoader cursorLoader = new CursorLoader(mContext, uri, projection,
				selection, null,
				MediaStore.Files.FileColumns.DATE_ADDED + " DESC   LIMIT 20   ");
		Cursor cursor = cursorLoader.loadInBackground();

		int column_index = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
		// With no rows the list comes back empty, and the cursor is still closed.
		if (cursor.moveToFirst())// general loop
		{
			do {
				int imageID = cursor.getInt(column_index);
				String fullPath = cursor.getString(imageID);
				Uri uriFullImage = Uri.parse(fullPath);
				uriFullImage = uriToFullImage(fullPath, mContext);
				Log.i("fullImageUri", uriFullImage.toString());
				Cursor fd = MediaStore.Images.Thumbnails.queryMiniThumbnail(mContext.getContentResolver(),
						Integer.parseInt(fullPath), MediaStore.Images.Thumbnails.MINI_KIND, null);
				PhotoItem newItem = new PhotoItem(uriFullImage, uriFullImage,
						Integer.parseInt(fullPath));
				// ThumbURI is set only when MediaStore holds a mini thumbnail. Otherwise it stays
				// as the constructor left it.
				if (fd != null && fd.getCount() > 0) {
					fd.moveToFirst();
					int thumb_Column_Id = fd.getColumnIndex(MediaStore.Images.Media.DATA);
					String strImage = fd.getString(thumb_Column_Id);
					newItem.ThumbURI = strImage;
				}
				if (fd != null) {
					fd.close();
				}
				result.add(newItem);

			} while (cursor.moveToNext());

		}
		cursor.close();
		return result;
	}

	/**
	 * Returns a list of album thumbnails.
	 * 
	 * @param mContext
	 */
	public static List<PhotoItem> getAlbumThumbnails(Context mContext) {

		// Same steps as get20AlbumThumbnails, but with up to 500 of the newest images.
		ArrayList<PhotoItem> result = new ArrayList<PhotoItem>();

		String[] projection = { MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.DATE_ADDED,
				MediaStore.Files.FileColumns.MEDIA_TYPE,
				MediaStore.Files.FileColumns.MIME_TYPE,
				MediaStore.Files.FileColumns.TITLE };
		String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "="
				+ MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
		Uri uri = MediaStore.Files.getContentUri("external");

		CursorLoader cursorLoader = new CursorLoader(mContext, uri, projection,
				selection, null,
				MediaStore.Files.FileColumns.DATE_ADDED + " DESC LIMIT 500  ");
		Cursor cursor = cursorLoader.loadInBackground();

		int column_index = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
		if (cursor.moveToFirst())// general loop
		{
			do {
				int imageID = cursor.getInt(column_index);
				String fullPath = cursor.getString(imageID);
				Uri uriFullImage = Uri.parse(fullPath);
				uriFullImage = uriToFullImage(fullPath, mContext);
				Log.i("fullImageUri", uriFullImage.toString());
				Cursor fd = MediaStore.Images.Thumbnails.queryMiniThumbnail(mContext.getContentResolver(),
						Integer.parseInt(fullPath), MediaStore.Images.Thumbnails.MINI_KIND, null);
				PhotoItem newItem = new PhotoItem(uriFullImage, uriFullImage,
						Integer.parseInt(fullPath));
				if (fd != null && fd.getCount() > 0) {
					fd.moveToFirst();
					int thumb_Column_Id = fd.getColumnIndex(MediaStore.Images.Media.DATA);
					String strImage = fd.getString(thumb_Column_Id);
					newItem.ThumbURI = strImage;
				}
				if (fd != null) {
					fd.close();
				}
				result.add(newItem);

			} while (cursor.moveToNext());

		}
		cursor.close();
		return result;

	}

	/**
	 * Returns a list of album thumbnails.
	 * 
	 * @param mContext
	 */
	public static List<PhotoItem> getAlbumThumbnailsPreHonecomb(Context mContext) {
		// Reads the Thumbnails table directly, highest IMAGE_ID first. Each item pairs a thumbnail
		// URI with the full image looked up by IMAGE_ID.
		String[] projection = {
				MediaStore.Images.Thumbnails.DATA,
				MediaStore.Images.Thumbnails.IMAGE_ID };

		Cursor thumbnailsCursor = mContext.getContentResolver()
				.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
						projection, null, null, MediaStore.Images.Thumbnails.IMAGE_ID + " DESC ");

		int thumbnailColumnIndex = thumbnailsCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
		// The list is sized from the cursor count, so it holds one item per thumbnail row.
		ArrayList<PhotoItem> result = new ArrayList<PhotoItem>(
				thumbnailsCursor.getCount());
		if (thumbnailsCursor.moveToFirst()) {
			do {
				int thumbnailImageID = thumbnailsCursor
						.getInt(thumbnailColumnIndex);
				String thumbnailPath = thumbnailsCursor
						.getString(thumbnailImageID);
				Uri thumbUri = Uri.parse(thumbnailPath);
				int fullImageId = thumbnailsCursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
				String imageId = thumbnailsCursor.getString(fullImageId);
				// Gives an empty Uri when no image row matches the id.
				Uri uriFullImage = uriToFullImage(imageId, mContext);
				PhotoItem newItem = new PhotoItem(thumbUri, uriFullImage);
				result.add(newItem);
			} while (thumbnailsCursor.moveToNext());
		}
		thumbnailsCursor.close();
		return result;
	}

	/**
	 * File paths of the 20 newest images, newest first, for the home page.
	 */
	public static ArrayList<String> getAlbumThumbnailsforHomePage(Context mContext) {
		return newestImagePaths(mContext, 20);
	}

	public static ArrayList<String> getAlbumThumbnailsForHomepagePreHonecomb(Context mContext) {
		return newestImagePaths(mContext, 20);
	}

	private static ArrayList<String> newestImagePaths(Context mContext, int limit) {
		ArrayList<String> result = new ArrayList<String>();
		Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return result;
		}
		while (result.size() < limit && cursor.moveToNext()) {
			result.add(cursor.getString(0));
		}
		cursor.close();
		return result;
	}

	/**
	 * Helper method to get the corresponding bucket_id for a given path.
	 * 
	 * @param path
	 *            representing either a full path to a file or the full path to
	 *            the containing directory.
	 * @return the string bucket_id equivalent of the path.
	 */
	public static String getBucketId(String path) {
		// The id is the decimal String hashCode of the lower-cased path. Paths that differ only in
		// case, such as "/DCIM/Camera" and "/dcim/camera", get the same id.
		return String.valueOf(path.toLowerCase().hashCode());
	}

	/**
	 * Helper method to convert an image id into its corresponding Uri.
	 * 
	 * @param imageId
	 *            returned from a query to the MediaStore Images content
	 *            provider
	 * @param context
	 *            that can access the appropriate ContentResolver
	 * @return Uri corresponding to a full sized image.
	 */
	private static Uri uriToFullImage(String imageId, Context context) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		// Runs one query per call against the Images.Media _ID column.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn,
				BaseColumns._ID + "=?", new String[] { imageId }, null);
		// The cursor is closed on both branches. A null cursor or no matching row gives
		// Uri.parse("") rather than null.
		if (cursor != null && cursor.moveToFirst()) {
			int idCol = cursor.getColumnIndex(filePathColumn[0]);
			String pathImg = cursor.getString(idCol);
			cursor.close();
			return Uri.parse(pathImg);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			return Uri.parse("");
		}
	}

	/**
	 * Helper method to convert an image id into the path of its image file.
	 * 
	 * @param imageId
	 *            returned from a query to the MediaStore Images content
	 *            provider
	 * @param context
	 *            that can access the appropriate ContentResolver
	 * @return path of the full sized image, or an empty string if not found.
	 */
	public static String uriToFullImageFromThumnailId(String imageId,
			Context context) {
		String retPath = "";
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		// The id is matched against Images.Media _ID, the same lookup as uriToFullImage, but the
		// path is returned as plain text.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn,
				BaseColumns._ID + "=?", new String[] { imageId }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int idCol = cursor.getColumnIndex(filePathColumn[0]);
			retPath = cursor.getString(idCol);
			cursor.close();

		} else {
			if (cursor != null) {
				cursor.close();
			}
			return "";
		}
		return retPath;
	}
}
