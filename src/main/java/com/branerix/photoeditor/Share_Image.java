/*
 * Fragment that shows the image at the path passed as ARG_IMAGEPATH and, when the share icon is
 * tapped, offers it to other apps through an ACTION_SEND chooser as a JPEG file Uri. Without
 * arguments nothing is loaded and the share icon gets no listener.
 */
package com.branerix.photoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

public class Share_Image extends Fragment {
	
	/**
	 * Argument key under which SavedArtworkActivity passes the original image's path.
	 */
	public static final String ARG_IMAGEPATH = "ImagePath";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.share_image, container, false);
		
		ImageView mShare = (ImageView) view.findViewById(R.id.shareimage);
		 ImageView mPic = (ImageView) view.findViewById(R.id.shareImage);
		Bundle args = getArguments( );
		
		if ( args != null ) {
		
			final String index = args.getString( ARG_IMAGEPATH );
			
		 File imgFile = new  File(index);
         
         // A missing file leaves the preview empty, but the share listener is still attached.
         if(imgFile.exists()){

              Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

              mPic.setImageBitmap(myBitmap);

         }
        
         
		mShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
		    Intent shareIntent = new Intent();
		    
		    shareIntent.setAction(Intent.ACTION_SEND);	
		    // The file Uri is built from the path when the icon is tapped.
		    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(index)));
		    shareIntent.setType("image/jpeg");
		    // Asks the receiving app to be granted read access to the shared Uri.
		    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		    startActivity(Intent.createChooser(shareIntent, "send")); 
		}
		});
	}	
		return view;
	}

}
