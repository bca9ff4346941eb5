/*
 * Hosts the collage save screen: it decodes the image named by the "path" argument into a
 * ZoomAdjuster layer, lets the user add stickers on top, and writes a snapshot of the base layout
 * to the gallery folder. Stickers arrive three ways: a list click loads a URL through Picasso into
 * target2, onResume loads the static path into target, and addStricker decodes resource ids queued
 * in Collage_MainActivity.StickerList. Whichever sticker arrives first clears the shared
 * TransferBitmap layer list and counter once, guarded by the first flag. save() starts SaveImage1,
 * which snapshots the layout on the UI thread, writes the file in the background, triggers a media
 * scan, then opens FinalSaveActivity.
 */
package com.branerix.photoeditor.collage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.SuperAwesomeCardFragmentnew;
import com.branerix.photoeditor.collage.adapter.StickerGridAdapter;
import com.branerix.photoeditor.collage.view.CollageFrameView;
import com.branerix.photoeditor.collage.view.ZoomAdjuster;
import com.branerix.photoeditor.stickerapihhitter.StickerAPIcaller;
import com.jaldeno.tool.view.BitmapCollection;
import com.branerix.photoeditor.Util.FileUtils;
import com.branerix.photoeditor.utils.HorizontalListView;
import com.branerix.photoeditor.utils.BitmapSampler;
import com.branerix.photoeditor.easyanimation.DottedProgressBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SaveNewFragment extends Fragment implements View.OnClickListener
														, AdapterView.OnItemClickListener {
	protected static final int IMAGE_CAPTURE = 0;
	ImageView imageView, deleteImageView,downloader;
	LinearLayout img_btn_delete;

	private BitmapSampler utils;

	private boolean isDesignVisible;
	ImageButton mDelete;
	RelativeLayout baseLayout;
	DottedProgressBar dottedBar;
	
	private View txt_show_text;
	private boolean isBG_layout_visible, isFrameList_visible;
	int which=1;
	int selected_frame_id = -1;
	ViewGroup.LayoutParams layoutParams;
	
	 ArrayList<HashMap<String, String>> mframeList;	    
	 ArrayList<ArrayList<HashMap<String, String>>> mframes;
	 
	 HorizontalListView stickerSelector;
	 StickerGridAdapter adapter;

	private File mGalleryFolder;
	 int size;
	 ArrayList<BitmapCollection>arrayList_bitmap=new ArrayList<BitmapCollection>();
	 protected static String mCurrentPhotoPath;
	 private int displayWidth;
     private int displayHeight;
     
     DisplayMetrics displayMetrics ;
     
     ArrayList<CollageFrameView>customFrameLayouts;
     
     Boolean saved;
     
     /**
      * Static hand-off slot, read and cleared in onResume, so each value set here triggers at most
      * one load.
      */
     public static String path=null;
     String mTempImagePath;
     String mOutputFilePath;
     // sticker state is reset on the first sticker added
     boolean first=true;
     InterstitialAd interstitialAd;
 	ZoomAdjuster sticker_text_Layout;
     

 	/**
 	 * Kept in a field because Picasso holds only a weak reference to a Target; a local target
 	 * could be collected before the load completes.
 	 */
 	Target target=new Target() {
 		
 		@Override
 		public void onPrepareLoad(Drawable arg0) {
 			
 		}
 		
 		@Override
 		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
 			dottedBar.stop();
 	 		dottedBar.setVisibility(View.INVISIBLE);
 			if(first){
 				TransferBitmap.zoomAdjstrArray.clear();
 				TransferBitmap.arrayListId=0;
 				first=false;
 			}
 			// Passes true, unlike target2, which passes false for stickers chosen from the list.
 			sticker_text_Layout.addBitmap(bitmap,true);
 			sticker_text_Layout.setVisibility(View.VISIBLE);
 			sticker_text_Layout.invalidate();
 			path=null;
 		}
 		
 		@Override
 		public void onBitmapFailed(Drawable arg0) {
 			Toast.makeText(getActivity(),"Internet Connection Problem Occured",Toast.LENGTH_SHORT).show();
 	 		dottedBar.stop();
 	 		dottedBar.setVisibility(View.INVISIBLE);
 		}
 	};

     /**
      * Returns true only if a load was showing the progress bar. It cancels only requests into
      * target, so a list-click load into target2 keeps running and still adds its sticker.
      */
     public boolean stopDialog(){
    	 boolean temp=false;
    	 Log.d("abcd", "Showing");
    	 if(dottedBar.getVisibility()==View.VISIBLE){
    		 Picasso.with(getActivity()).cancelRequest(target);
    		 dottedBar.stop();
    		 dottedBar.setVisibility(View.INVISIBLE);
    		 temp=true;
    	 }
    	 return temp;
     }
     
     @Override
    public void onResume() {
    	super.onResume();
    	// Clearing path after starting the load stops a later resume from adding the same sticker
    	// again.
    	if(path!=null){
			if(StickerGridAdapter.stickers.size()>0)
	     		stickerSelector.setVisibility(View.VISIBLE);
    		// Highlights the first list entry for a sticker that arrived through path.
    		adapter.selectedPosition=0;
	   		adapter.notifyDataSetChanged();
	   		dottedBar.setVisibility(View.VISIBLE);
	   		dottedBar.start();
	   		Picasso.with(getActivity()).load(path).placeholder(R.drawable.ic_launcher).into(target);
    		path=null;
    	}	
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		 View view = inflater.inflate(R.layout.fragment_save, container, false);
		 Log.d("abcd", ""+getId());	
		
		
		// Empties the shared category caches each time the view is created, so their data is
		// rebuilt rather than reused.
		Controller.categoryValue.clear();
    	Controller.perCategorydata.clear();
		
		deleteImageView=(ImageView)view.findViewById(R.id.delete_sticker);
    	deleteImageView.setOnClickListener(deleteClickListener);
    	
		downloader=(ImageView)view.findViewById(R.id.download);
	    downloader.setOnClickListener(this);
	    
	    dottedBar=(DottedProgressBar)view.findViewById(R.id.progress);
	    		
			// May yield null, in which case getNextFileName returns null and saving fails with a
			// toast.
			mGalleryFolder = SuperAwesomeCardFragmentnew.createFolders();
			
		displayMetrics = getActivity().getResources().getDisplayMetrics();
        displayWidth = displayMetrics.widthPixels;
        displayHeight = displayMetrics.heightPixels;
        
              stickerSelector=(HorizontalListView)view.findViewById(R.id.stickerlistView);
              stickerSelector.setAdapter(adapter=new StickerGridAdapter(getActivity()));
              stickerSelector.setOnItemClickListener(this);
        
		// Loading starts here so the ad can already be ready when SaveImage1 finishes; if it is
		// not loaded by then it is simply skipped.
		interstitialAd = new InterstitialAd(getActivity());
		  interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		  
		  // Create ad request.
		  AdRequest adRequest = new AdRequest.Builder().build();
		  
		  // Begin loading your interstitial.
		  interstitialAd.loadAd(adRequest);
        
        utils = new BitmapSampler(getActivity());
		
		baseLayout = (RelativeLayout)view.  findViewById(R.id.base_layout);
		sticker_text_Layout=(ZoomAdjuster)view.findViewById(R.id.m_collage);
		// finished stays true until a sticker is picked from the list in onItemClick.
		sticker_text_Layout.finished=true;
        // Requires a "path" argument; decodeFile returns null for an unreadable file, so the layer
        // can start without a bitmap.
        mTempImagePath=getArguments().getString("path");
        Bitmap bitmap = BitmapFactory.decodeFile(getArguments().getString("path"));
        TransferBitmap.bmpdraw=bitmap;
        sticker_text_Layout.setBitmap(bitmap);

	    try {
	         RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	         lp.addRule(RelativeLayout.CENTER_IN_PARENT);
	        
	         // A missing "doit" extra falls back to 1111. Cases 1111, 3333 and 4444 all apply the
	         // same centred match-parent params; any other value keeps the layout's own params.
	         switch(getActivity().getIntent().getIntExtra("doit", 1111)){
	 	     
	 		case 1111:      
	 			baseLayout.setLayoutParams(lp);
	 			break;
	 		
	 		case 3333:      
	 			baseLayout.setLayoutParams(lp);
	 			break;
	 			
	 		case 4444:      
	 			baseLayout.setLayoutParams(lp);
	 			break;

	 		default:
	 			break;
	 		}
	         
	    } catch (Exception e) {
	              e.printStackTrace();
	         }
	  
	    
		return view;
	}
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.download:
			
				Intent i = new Intent(getActivity(), StickerAPIcaller.class);		
				startActivity(i);

			break;
		}
		
	}
	/**
	 * Each queued resource id is decoded and added as a layer. The queue is cleared afterwards so
	 * the same stickers are not added twice on the next call.
	 */
	public void addStricker(){
		if(first){
			TransferBitmap.zoomAdjstrArray.clear();
			
			TransferBitmap.arrayListId=0;
			first=false;
		}
		for(int k=0;k<Collage_MainActivity.StickerList.size();k++){
	     	  Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Collage_MainActivity.StickerList.get(k));
	     	  sticker_text_Layout.addBitmap(bitmap, true);
	      }
		Collage_MainActivity.StickerList.clear();
	}
	/**
	 * Reloads the shared bitmap only into the frame whose id matches selected_frame_id; with the
	 * initial -1, no frame matches.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		for(CollageFrameView customFrameLayout:customFrameLayouts){

			if(customFrameLayout.getFrame_id()==selected_frame_id){

				customFrameLayout.loadSharedBitmap();
				
			}

		}
		
	}

	/**
	 * Clears the first visible panel flag, checked in the order background, design, frame list,
	 * and returns false. Returns true only when none of these flags was set.
	 */
	public boolean onBackPress() {
		
		boolean isActionBar=false;
		
	
		if(isBG_layout_visible){
			
			isBG_layout_visible=false;
			
		}
		else if(isDesignVisible){
					
			isDesignVisible=false;
	     	
			}else if(isFrameList_visible){
				
				isFrameList_visible=false;
				
			}
				else{
					
					isActionBar=true;
					
				}
		

		return isActionBar;
	}
	
	public void setBackground(BitmapDrawable BGDrawable) {

		baseLayout.setBackgroundDrawable(BGDrawable);
		
	}
	
	
	public void setBackgroundColor(int id) {
		
		// The argument is passed straight to setBackgroundColor, so it must be a colour value
		// rather than a resource id.
		baseLayout.setBackgroundColor(id);
		
	}

	
	/**
	 * longPressed is set before SaveImage1 takes its snapshot of the base layout.
	 */
	public void save(){
		sticker_text_Layout.longPressed=true;
		sticker_text_Layout.invalidate();
			new SaveImage1( baseLayout).execute();
        
	}
	
	/**
	 * Returns null when the gallery folder is missing. Names use the current time in milliseconds,
	 * so two saves within the same millisecond would get the same name.
	 */
	private File getNextFileName() {
        if (mGalleryFolder != null && mGalleryFolder.exists()) {
            File f = new File(mGalleryFolder, "aviary_" + System.currentTimeMillis() + ".jpg");
            
            return f;
        }
        return null;
    }
	
	/**
	 * Works in three steps: onPreExecute snapshots the view on the UI thread, doInBackground
	 * writes the file and scans it, and onPostExecute reports the outcome and navigates on
	 * success.
	 */
	public class SaveImage1 extends AsyncTask<Void, Void, Void> {
		Bitmap bmp=null;
	    /**
	     * Created and shown as the task is constructed, so the task must be built on the UI thread
	     * while the fragment is attached.
	     */
	    private ProgressDialog dialog = ProgressDialog.show(
	    		getActivity(), 
                getString(R.string.saving_title), 
                getString(R.string.saving_to_sd), 
                true);
	    boolean SAVEWITHTEXT=false;
		private View mView;
		
		public SaveImage1(View v) {
			mView=v;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
			
				dialog.show();
				mView.setDrawingCacheEnabled(true);
				
			// Copied because the cache is destroyed on the next line. If getDrawingCache returns
			// null, the exception is caught, bmp stays null, and onPostExecute reports failure.
			bmp = mView.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
			mView.destroyDrawingCache();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				mView.setDrawingCacheEnabled(false);
				
			}
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			// Reset first, so an earlier success cannot leak into this run's result.
			saved = false;
			
			if(!SAVEWITHTEXT){
				try {
			           File f = getNextFileName();
			           if (f != null) {
	                    
			               // Stays as the previous value, or null, when no file could be created;
			               // the save below then fails or throws, which is caught.
			               mOutputFilePath = f.getAbsolutePath();
			               
			           } else {
	                    Toast.makeText(getActivity(), "Failed to create the file", Toast.LENGTH_LONG).show();
	                }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
            try {
		
		            saved = FileUtils.saveBitmapPNG(mOutputFilePath,  bmp);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
                
                // Runs in finally, so a scan is requested even when writing failed.
                updateMedia(mOutputFilePath);
				
			}
			

		return null;
		}

		
		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			dialog.dismiss();
			// Boolean.TRUE.equals treats a null saved as failure without unboxing.
			if (bmp == null || !Boolean.TRUE.equals(saved)) {
				Toast.makeText(getActivity(), "Failed to save the image", Toast.LENGTH_LONG).show();
				return;
			}
			// The input image is deleted only after a successful save, so a failed save leaves it
			// in place for a retry.
			File mFile=new File(mTempImagePath);
			mFile.delete();
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();}
			Intent i = new Intent(getActivity(),FinalSaveActivity.class);
			i.putExtra("FILE_NAME", mOutputFilePath);
			startActivity(i);

		}
	}
	void updateMedia(String path) {
		MediaScannerConnection.scanFile(getActivity(),
                new String[]{path}, null, null);
	}

	private boolean isNetworkAvailable() {
		 ConnectivityManager connectivityManager = 
	                (ConnectivityManager)  getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		 // isConnectedOrConnecting also counts a connection still being set up as available.
		 return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
		
	}
	
	 
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		
		// Clears the flag that onCreateView set, marking that a sticker has been picked.
		sticker_text_Layout.finished=false;
		boolean nwIsConnected=isNetworkAvailable();
		if(nwIsConnected){

			dottedBar.setVisibility(View.VISIBLE);
	 		dottedBar.start();
			// The selection highlight moves only when a load actually starts; when offline it
			// stays on the previous item.
			Picasso.with(getActivity()).load(StickerGridAdapter.getStickerUrl(pos)).noFade().into(target2);
			adapter.selectedPosition=pos;
			adapter.notifyDataSetChanged();
		}else{
			Toast.makeText(getActivity(),"Internet Connection is not Working Properly",Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Unlike target, this one does not clear path, and it hides the progress bar only after the
	 * layer has been added.
	 */
	Target target2=new Target() {
 		
 		@Override
 		public void onPrepareLoad(Drawable arg0) {
 			
 		}
 		
 		@Override
 		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
 			if(first){
				TransferBitmap.zoomAdjstrArray.clear();
				TransferBitmap.arrayListId=0;
				first=false;
 			}
 			sticker_text_Layout.addBitmap(bitmap, false);
			sticker_text_Layout.setVisibility(View.VISIBLE);
			sticker_text_Layout.invalidate();

 			dottedBar.stop();
 			dottedBar.setVisibility(View.INVISIBLE);
 		}
 		
 		@Override
 		public void onBitmapFailed(Drawable arg0) {
 			Toast.makeText(getActivity(),"Internet Connection Problem Occured",Toast.LENGTH_SHORT).show();
 			dottedBar.stop();
 			dottedBar.setVisibility(View.INVISIBLE);
 		}
 	};
 	
 	
 	View.OnClickListener deleteClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
		}
	};
}
