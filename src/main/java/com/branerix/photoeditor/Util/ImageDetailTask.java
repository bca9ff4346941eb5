/*
 * Handles actions on a shared photo: downloading it, reporting it for abuse and sharing its link,
 * plus folder helpers for storing pictures. downloadImage and reportImage first check the session
 * and send a logged-out user to LoginActivity instead. A download runs in the inner DownloadImage
 * task, which shows a progress dialog and fetches the bitmap over HTTP on a background thread. It
 * then hands the bitmap, or null, to the OnImageDownload listener together with the image id. The
 * context field is shared with that inner task and must be set before the task is built.
 */
package com.branerix.photoeditor.Util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.fragment.ToolFragment;
import com.branerix.photoeditor.login.LoginActivity;
import com.jaldeno.tool.view.PhotoItem;
import com.util.interfacepackage.OnImageDetailsTaskCompleted;
import com.util.interfacepackage.OnImageDownload;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageDetailTask {

	/**
	 * Subfolder that createFolders makes under the base pictures folder.
	 */
	private static final String FOLDER_NAME = "Snapseem";
	
	Context context;

	/**
	 * Uses the public pictures folder on API levels from FROYO up, and the storage root below
	 * that. Falls back to the external storage root when the base is null or the subfolder cannot
	 * be made, so callers still get a folder in those cases.
	 */
	public static File createFolders() {
		File baseDir;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}

		if (baseDir == null) {
			return Environment.getExternalStorageDirectory();
		} else {
			Log.d("VIEW_IMAGE_CLOUD", "Pictures folder: " + baseDir.getAbsolutePath());
		}

		File aviaryFolder = new File(baseDir, FOLDER_NAME);

		if (aviaryFolder.exists()) {
			return aviaryFolder;
		}
		if (aviaryFolder.mkdirs()) {
			return aviaryFolder;
		}
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * Names the file with a fixed prefix, the current time in milliseconds and .jpg, so calls at
	 * least one millisecond apart get different names. createFolders runs up to three times here,
	 * once per use. Returns null only when the folder is null or missing.
	 */
	public static File getNextFileName() {
		// Create a media file name
		return ((createFolders() != null) && createFolders().exists()) ? new File(createFolders(), "SNAPSEEM_" + System.currentTimeMillis() + ".jpg") : null;
	}
	
	/**
	 * When ToolFragment.galleryItems has entries, that same list object is returned rather than a
	 * copy, so changes made by the caller show up there. Otherwise a new empty list is returned.
	 */
	public static List<PhotoItem> getRecentImages() {
		List<PhotoItem> arrayList_gallery = new ArrayList<PhotoItem>();
		if (ToolFragment.galleryItems.size()>0) {
			arrayList_gallery = ToolFragment.galleryItems;
		}
		return arrayList_gallery;
	}
	
	/**
	 * The dialog cannot be cancelled by the back key or an outside touch; only the Ok button
	 * closes it.
	 */
	public static void showDialog(Context mContext) {
        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(mContext);
		alertDialogBuilder2.setTitle(Html.fromHtml("<font color='#a0a0e0'>Report Submitted</font>"));
		alertDialogBuilder2.setMessage(Html
				.fromHtml("<font color='#C0F0C0'>Dear user, Thanks for notify us about this SPAM. We will take a step on this soon</font>"))
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
					
				});

		final AlertDialog alertDialog2 = alertDialogBuilder2.create();
		alertDialog2.show();
	}
	
	/**
	 * Asks the media scanner to index the file so it appears to gallery apps. The scan runs
	 * asynchronously and has no callback.
	 */
	public static void updateMedia(Context context, String filepath) {
        Log.i("CANVAS", "updateMedia: " + filepath);
        MediaScannerConnection.scanFile(context, new String[] { filepath }, null, null);
    }
	
	public void downloadImage(UserSession session, Context context, String mImageLink,String ImageId, OnImageDownload downlaod){
		
		// Must come before new DownloadImage, because that task's ProgressDialog field is built
		// from this context when the task is constructed.
		this.context = context;
		if(session.isLoggedIn()){
			new DownloadImage(mImageLink,ImageId,downlaod).execute();	
		}else{
			Intent intent = new Intent(context,LoginActivity.class);
			context.startActivity(intent);
		}
	}
	
	
	public void reportImage(UserSession session,Context context,String mImageLink,OnImageDetailsTaskCompleted  Imagetask,String mImageID){
		
		if(session.isLoggedIn()){	
			
			// Read once here and captured by the click listener, so the id stays fixed while the
			// dialog is open.
			final String LoginId = session.getUserDetails().get("id");
			final String ImageID = mImageID;	
			
		// Wraps the context so the list dialog uses AlertDialogTheme.
		ContextThemeWrapper cw = new ContextThemeWrapper(context, R.style.AlertDialogTheme);
	 
		AlertDialog.Builder builder = new AlertDialog.Builder(cw);
		builder.setItems(R.array.Report, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Maps the list position from R.array.Report to a reason code sent with
				// "Report_Abuse". Positions 0, 1, 3 and 4 send "1", "2", "3" and "4", and position
				// 2 sends "5". Any other position sends nothing.
				switch(which) {
				case 0:
				new AsyncBackgroundTaskForImage(context, Imagetask, "Report_Abuse",ImageID, LoginId, "1", 0).execute();
					break;
				case 1:
					new AsyncBackgroundTaskForImage(context, Imagetask, "Report_Abuse",ImageID, LoginId, "2", 0).execute();
					break;
				case 2:
					new AsyncBackgroundTaskForImage(context, Imagetask, "Report_Abuse",ImageID, LoginId, "5", 0).execute();
					break;
				case 3:
					new AsyncBackgroundTaskForImage(context, Imagetask, "Report_Abuse",ImageID, LoginId, "3", 0).execute();
					break;
				case 4:
					new AsyncBackgroundTaskForImage(context, Imagetask, "Report_Abuse",ImageID, LoginId, "4", 0).execute();
					break;
				default:
					break;
				}      
		}});
			builder.show();
		}else{
			Intent intent = new Intent(context,LoginActivity.class);
			context.startActivity(intent);
		}
	}
	
	public void shareImage(Context context, String mImageLink){
		
		// Shares only text with the link inside it, not the image bytes. The chooser lets the user
		// pick the app.
		String shareBody = "Download this cool Image from Snapseem Android app from \n "+mImageLink ;
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		context.startActivity(Intent.createChooser(sharingIntent, "Share App Via"));
	}
	
	/**
	 * Takes its URL and image id from the constructor; the ImageView arguments passed to execute
	 * are ignored.
	 */
	public class DownloadImage extends AsyncTask<ImageView,Void,Bitmap> {
		String URL,ImageId;
		private OnImageDownload task;
		boolean saved;
		/**
		 * Built during construction from the outer context field, so the outer instance must
		 * already have context set.
		 */
		ProgressDialog dialog = new ProgressDialog(context);
		public DownloadImage(String url,String ImageId,OnImageDownload listner){
			this.URL = url;
			this.ImageId = ImageId;
			this.task = listner;
		}
		
		/**
		 * Returns null on a non-200 status, a missing body or any exception, and aborts the
		 * request on an exception. The decoded bitmap can also be null if the body is not an
		 * image.
		 */
		private Bitmap downloadBitmap(String url) {
			 
	        // initilize the default HTTP client object
	        final DefaultHttpClient client = new DefaultHttpClient();
		        
	 
	        //forming a HttoGet request 
	        final HttpGet getRequest = new HttpGet(url);
	        try {
	 
	            HttpResponse response = client.execute(getRequest);
	 
	            //check 200 OK for success
	            final int statusCode = response.getStatusLine().getStatusCode();
	 
	            if (statusCode != HttpStatus.SC_OK) { 
	                Log.w("ImageDownloader", "Error " + statusCode + 
	                        " while retrieving bitmap from " + url); 
	                return null;
	            }
	 
	            final HttpEntity entity = response.getEntity();
	            if (entity != null) {
	                InputStream inputStream = null;
	                try {
	                    // getting contents from the stream 
	                    inputStream = entity.getContent();
	 
	                    // decoding stream data back into image Bitmap that android understands
	                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
	                   return bitmap;
	                } finally {
	                    // This finally block closes the stream and consumes the entity so the
	                    // connection is released even when decoding fails.
	                    if (inputStream != null) {
	                        inputStream.close();  
	                    }
	                    entity.consumeContent();
	                }
	            }
	        } catch (Exception e) {
	            getRequest.abort();
	            Log.e("ImageDownloader", "Something went wrong while" +
	                    " retrieving bitmap from " + url +e.toString());
	        }
	 
	        return null;
	        
	    }

		@Override
		protected Bitmap doInBackground(ImageView... params) {
			return downloadBitmap(URL);
		}
		
		/**
		 * Runs on the UI thread after the download. It dismisses the dialog and always calls the
		 * listener, passing null when the download failed.
		 */
		@Override
        protected void onPostExecute(Bitmap result) {
			 super.onPostExecute(result);
			 dialog.dismiss();
		     task.onBitmapDownloaded(result,ImageId);
        }
		/**
		 * Without a network it shows the error dialog and no progress dialog, but the background
		 * download still starts.
		 */
		@Override
       	protected void onPreExecute() {
			if(!Util.isNetworkAvailable(context)){
				Util.showNetworkErrorDialog(context);
			}else{
				dialog.setMessage("Downloding Image");
				dialog.setCancelable(false);
				dialog.show();
			}
		}
		
	}

}
