/*
 * Loads the device's album thumbnails on a separate thread started when the service is created,
 * and stores them in the static galleryItems list of Collage_MainActivity. The worker thread
 * prepares a Looper, runs the load, logs the list size and then loops, so the thread stays alive
 * after loading.
 */
package com.branerix.photoeditor;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.branerix.photoeditor.collage.Collage_MainActivity;
import com.jaldeno.tool.parser.PhotoGalleryImageProvider;

public class GalleryService extends Service implements Runnable
	{
		@Override
		public IBinder onBind(Intent intent) 
		{
			// Returning null means the service can be started but not bound.
			return null;
		}
		@Override
		public void onCreate() 
		{
			super.onCreate();
		Thread mythread = new Thread(this);
		mythread.start();
		}
    
		@Override
		public void run() 
		{
			Looper.prepare();
				       
	try
	  {
		  myddownloadmethod();
		  Log.i("Gallery Size", Collage_MainActivity.galleryItems.size()+"");
	} catch (Exception e1) {
		e1.printStackTrace();
	}
	Looper.loop();

}
			
		
		private void myddownloadmethod()
		{
			// Honeycomb and later use getAlbumThumbnails, older releases the pre-Honeycomb
			// variant; both overwrite the same static field.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			 {
		            Collage_MainActivity.galleryItems=PhotoGalleryImageProvider.getAlbumThumbnails(getApplicationContext());
		        } 
			 else 
		        {
			 	Collage_MainActivity.galleryItems=PhotoGalleryImageProvider.getAlbumThumbnailsPreHonecomb(getApplicationContext());
		        }
	
	}
	}
