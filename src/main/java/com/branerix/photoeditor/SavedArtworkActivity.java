/*
 * Fragment that lists saved artworks from FileUtils.getArtworks in a ListView. Each row decodes
 * its foreground and canvas images at reduced size on its own thread and hands them to a
 * main-thread Handler, which drops them if the row has since been rebound to another artwork. A
 * button sets the artwork's original image as the wallpaper, and tapping the original image adds a
 * Share_Image fragment on the back stack. A "no saved work" image stays visible unless at least
 * one artwork is found.
 */
package com.branerix.photoeditor;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branerix.photoeditor.Util.Artwork;
import com.branerix.photoeditor.manager.ApplicationManager;
import com.branerix.photoeditor.Util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SavedArtworkActivity extends Fragment {

	private static final String TAG = "SavedArtworkActivity";
   
    
    View view;
	ImageView noSavedImage;
	/**
	 * Display density, read in onCreateView; 1.0 until then.
	 */
	float DENSITY = 1.0F;
	ArtworkAdapter myAdapter ;
    
    /**
     * When the static marker in ApplicationManager is null, the host activity is finished and true
     * is returned.
     */
    private boolean checkApplicationKilled() {
        if (ApplicationManager.APPLICATION_KILLED_BY_SYSTEM == null) {
        	getActivity().finish();
            return true;
        } else {
            return false;
        }
    }
    
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		

		 view = inflater.inflate(R.layout.savedwork, container, false);

			
		// The return value is ignored, so the view is still built and returned even while the
		// activity finishes.
		checkApplicationKilled();

		
		DENSITY = getActivity().getResources().getDisplayMetrics().density;

        final ListView lv = (ListView) view.findViewById(R.id.artwork_list);
		
       
        noSavedImage = (ImageView)view.findViewById(R.id.image_nosaved); 
        // Shown first and hidden by _displayContent only when artworks exist.
        noSavedImage.setVisibility(ImageView.VISIBLE);
        
        
        TextView mHomeText = (TextView) view.findViewById(R.id.home_heading);
        TextView mInterestingText = (TextView) view.findViewById(R.id.interesting_heading);
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"fonts/roboto_condensed.ttf");
        mHomeText.setTypeface(type);
        mInterestingText.setTypeface(type);
        
        
        // The same list object feeds both the placeholder check and the adapter.
        ArrayList<Artwork> artworks = FileUtils.getArtworks();
        _displayContent(artworks);
        
        myAdapter = new ArtworkAdapter(getActivity(),  R.layout.list_item, artworks);
        lv.setAdapter(myAdapter);
        lv.setTextFilterEnabled(true);
        
        
		return view ;
	}
	
	
	/**
	 * Keeps its own reference to the list handed to ArrayAdapter, and getItem and getView read
	 * that list directly.
	 */
	private class ArtworkAdapter extends ArrayAdapter<Artwork>
     {

            private ArrayList<Artwork> items = new ArrayList<Artwork>();

          
            public ArtworkAdapter(Context context, int textViewResourceId, ArrayList<Artwork> items)
            {
                    super(context, textViewResourceId, items);
                    this.items = items;
            }
            
            
            @Override
			public Artwork getItem(int pos) {
			    // Out-of-range positions give null instead of throwing.
			    if (pos >= 0 && pos < items.size()) return items.get(pos);
			    return null;
			}
            
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                    View v = convertView;
                    final ListView view = (ListView) SavedArtworkActivity.this.view.findViewById(R.id.artwork_list);
                    
                    if (v == null)
                    {
                    	
                    	LayoutInflater vi = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            v = vi.inflate(R.layout.list_item, null);
                            
                    }
                   // Rows for null entries are returned without binding any images or listeners.
                   final Artwork o = items.get(position);
                    
                    
                    if (o != null)
                    {
                    	     final ImageView originalImage = (ImageView)v.findViewById(R.id.original);
                    	     final ImageView canvasImage = (ImageView)v.findViewById(R.id.userdrawing);
                    	     
                    	     Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"fonts/roboto_condensed.ttf");
                    	     
                    	     Button setWallpspaper = (Button) v.findViewById(R.id.setas);
                    	     setWallpspaper.setTypeface(type);
                    	     
                    		 setWallpspaper.setOnClickListener(new View.OnClickListener() {
                    			
                    			@Override
                    			public void onClick(View v) {
                    				try {
                    					
                    					// The wallpaper uses the full-resolution original image,
                    					// not the downsampled row bitmaps; an undecodable file
                    					// shows an error toast and leaves the wallpaper unchanged.
                    					WallpaperManager  wpm = WallpaperManager.getInstance(getActivity());
                    					 
                    					String index = o.getOriginalImagePath();
                    					
                    					File imgFile = new  File(index);
                    					String path = imgFile.getAbsolutePath();
                    					
                    		            Bitmap myBitmap = BitmapFactory.decodeFile(path);
                    		            if (myBitmap == null) {
                    		                Toast.makeText(getActivity(), "Error Occured", Toast.LENGTH_SHORT).show();
                    		                return;
                    		            }

                    		             wpm.setBitmap(myBitmap);
                  					
                    					Toast.makeText(getActivity(), "Wallpaper has been set", Toast.LENGTH_SHORT).show();
                    					
                    				} catch (MalformedURLException e) {
										
                    					e.printStackTrace();
                    	                Toast.makeText(getActivity(), "Error Occured", Toast.LENGTH_SHORT).show();

									} catch (IOException e) {

										e.printStackTrace();
									Toast.makeText(getActivity(), "Error Occured", Toast.LENGTH_SHORT).show();

									}
                    					
                    			}
                    		});
                    	
                    		 
                    		 originalImage.setOnClickListener(new View.OnClickListener() {
                    			
                    			@Override
                    			public void onClick(View v) {
                    	
                    				// The path goes in as ARG_IMAGEPATH; the fragment is added
                    				// over the list rather than replacing it, and back pops it
                    				// off.
                    				Share_Image newFragment = new Share_Image();
                    		        Bundle args = new Bundle();
                    		        args.putString(Share_Image.ARG_IMAGEPATH, o.getOriginalImagePath() );
                    		        newFragment.setArguments(args);
                    		        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                    		        // Add this fragment to the content frame,
                    		        // and add the transaction to the back stack
                    		        transaction.add(R.id.content_frame, newFragment);
                    		        transaction.addToBackStack(null);

                    		        // Commit the transaction
                    		        transaction.commit();
                    				}
                    				});
                    		 
                    	     
                    		 // Tagging the view with this artwork lets the handler detect that a
                    		 // recycled view now shows another artwork.
                    		 originalImage.setTag(o);
                    		 // Created in getView on the main thread, so handleMessage runs on the
                    		 // main thread and may touch the views.
                    		 final Handler handler = new Handler() {
                                 @Override
                                 public void handleMessage(Message message) 
                                 {
                         	      try {
                                     // Identity check: if the row was rebound to another artwork
                                     // before decoding finished, these stale bitmaps are
                                     // discarded.
                                     if (originalImage.getTag() != o) return;
                                     // The map keys match the ones the worker thread writes:
                                     // "foreground" and "canvas".
                                     originalImage.setImageBitmap((Bitmap) ((Map<String,Object>)message.obj).get("foreground")); 
                                     canvasImage.setImageBitmap((Bitmap) ((Map<String,Object>)message.obj).get("canvas"));
                         	      }catch(Exception e) {
                         	       e.printStackTrace(); 
                         	      }

                                 }
                                 
                     			};
                    		 
                    		 // Each bind starts a new thread, so scrolling back over a row decodes
                    		 // its images again.
                    		 Thread thread = new Thread() {
                                 @Override
                                 public void run() {
                                	 
                                     BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                                     bmOptions.inJustDecodeBounds = false;
                                     // A sample size of 4 decodes a quarter of the width and
                                     // height: a 2000x1600 file becomes 500x400, one sixteenth of
                                     // the pixels.
                                     bmOptions.inSampleSize = 4;
                                     bmOptions.inPurgeable = false;

                                     Bitmap bitmap = BitmapFactory.decodeFile(o.getForegroundImagePath(), bmOptions);
                                     Bitmap bitmapCanvas = BitmapFactory.decodeFile(o.getCanvasImagePath(),bmOptions);
                                     Map<String,Bitmap> map = new HashMap<String,Bitmap>();
                                     map.put("foreground", bitmap);
                                     map.put("canvas", bitmapCanvas);
                                     // The message's what is 1 and its obj is the two-bitmap map
                                     // read by handleMessage.
                                     Message message = handler.obtainMessage(1, map);
                                     handler.sendMessage(message);
                                     
                                 }
                                };
                                thread.start();
                    	}
              
                    return v;
            }
            
    }
	
	
	
	/**
	 * Only hides the placeholder, and only for a non-null, non-empty list once the image view has
	 * been found; it never shows it again.
	 */
	private void _displayContent(ArrayList<Artwork> artworks)
	{
		if(artworks != null && artworks.size() > 0 && noSavedImage != null)
		       noSavedImage.setVisibility(ImageView.INVISIBLE);
	}
	
}
