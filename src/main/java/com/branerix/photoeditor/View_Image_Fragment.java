/*
 * Shows one full-size image with a progress spinner and the thumbnail as a placeholder, taking the
 * image links from an ImageDetailItem passed in the arguments. onCreateView reads the arguments
 * and starts a Picasso load into the target field. Once the bitmap arrives, a PhotoViewAttacher is
 * put on the view, and tapping the photo shows or hides a detail frame owned by the host activity.
 */
package com.branerix.photoeditor;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.branerix.photoeditor.model.ImageDetailItem;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import uk.co.senab.photoview.PhotoViewAttacher;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class View_Image_Fragment extends Fragment  {

	ImageView mImageView;
	ProgressBarCircularIndeterminate circleBar1;
	String mUserId,UserName;
	String mImageLink,mImageID,mThumnailLink;
	RelativeLayout frame_imageDetail;
	ImageDetailItem item;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
	                         final Bundle savedInstanceState) {
	
		View root = inflater.inflate(R.layout.fragment_viewimage, container, false);
		
		// This is looked up in the activity's views, not in root, so the host layout must contain
		// frame_imageDetail or a later tap fails.
		frame_imageDetail = (RelativeLayout) getActivity().findViewById(R.id.frame_imageDetail);
			
		mImageView = (ImageView) root.findViewById(R.id.mImageView);
		circleBar1 = (ProgressBarCircularIndeterminate) root
				.findViewById(R.id.progressBarCircularIndetermininate1);
		try {
			Bundle extras = getArguments();
				// If there are no arguments or no item, the throw is caught below, leaving all
				// three links null.
				if(!extras.equals(null)) {
				item = (ImageDetailItem) extras.getSerializable("ImageDetailItem");
				mImageID = item.ImageId;
				mImageLink = item.OrgImage;
				mThumnailLink =  item.ThumbImage;				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		try {
			circleBar1.setVisibility(View.VISIBLE);
			// If the load never starts, the spinner stays visible.
			Picasso.with(getActivity()).load(mImageLink).into(target);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return root;
	}
	
	
	/**
	 * Picasso keeps only a weak reference to a Target, so holding it in this field keeps the
	 * callbacks alive until the load ends.
	 */
	private Target target = new Target() {

		@Override
		public void onPrepareLoad(Drawable arg0) {
		
			// Show the thumbnail while the full image loads
			Picasso.with(getActivity()).load(mThumnailLink).noFade().into(mImageView);		
			mImageView.invalidate();
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

			circleBar1.setVisibility(View.GONE);
			mImageView.setImageBitmap(bitmap);
			
			 // The attacher is made only after the bitmap is set, so zoom and tap work on the full
			 // image rather than the placeholder.
			 mAttacher = new PhotoViewAttacher(mImageView);
			 mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

		          @Override
		          public void onPhotoTap(View arg0, float arg1, float arg2) {
		             
		              if(frame_imageDetail.getVisibility()==View.VISIBLE)
		              {
		            	  frame_imageDetail.setVisibility(View.GONE);
		              }
		              else
		              {
		            	  frame_imageDetail.setVisibility(View.VISIBLE);
		              }
		              	
		          }

		     });
						
		}

		@Override
		public void onBitmapFailed(Drawable arg0) {

			circleBar1.setVisibility(View.GONE);
			// A late failure can arrive after the fragment has left its activity, so the toast is
			// skipped then.
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "Failded", Toast.LENGTH_SHORT).show();
			}
		}

	};
	PhotoViewAttacher mAttacher;
	
	
	public View_Image_Fragment() {
		
	}
		
}
