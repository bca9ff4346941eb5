/*
 * Shows the photos of one Facebook album in a grid and hands a tapped photo's full-size source
 * link to the collage screen. onCreateView reads ALBUM_ID, opens the session and, once user_photos
 * is granted, requests that album's photos. setPhotoAlbums stores each photo's thumbnail link and
 * id in contactList for ImageAdapter. A tap saves the photo id in mPhotoId, and getPhotoId goes
 * through the session again to fetch that photo. setPhotoinfo then reads its source link, stores
 * it in UserObject and, inside Collage_MainActivity, passes it to attachFacebook on the
 * content_frame fragment.
 */
package com.branerix.photoeditor.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.Collage_MainActivity;
import com.branerix.photoeditor.collage.fragment.SlidingBase_Fragment;
import com.branerix.photoeditor.Util.UserObject;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceBookGetPhotosFragment extends Fragment{
	private static final String TAG_DATA = "data";
	private static final String TAG_ID = "id";
	private static final String FROM_FACEBOOK = "1";
	GridView mGalleryList;
	JSONArray mPhotoAlbumsArray;
	String mAlbum_Id;
	/**
	 * Source link of the last fetched photo, set only by setPhotoinfo.
	 */
	String mPhotoLink;
	/**
	 * Id of the last tapped photo. getPhotoId builds its request path from this when its session
	 * callback runs, so the click handler must set it first.
	 */
	String mPhotoId;
	ProgressBar  mProgress;
	ArrayList<HashMap<String, String>> contactList;
	UserObject _userDetail;
	
	/**
	 * Key for each photo's thumbnail URL, used both when reading the reply and in the maps that
	 * ImageAdapter reads.
	 */
	static final String TAG_LINK = "picture";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View mView = inflater.inflate(R.layout.facebookgallery, container, false);
		_userDetail=UserObject.getInstance();
		// The fragment must be created with arguments, as FaceBookGalleryFragment does with
		// ALBUM_ID; with no arguments this line throws.
		mAlbum_Id=getArguments().getString("ALBUM_ID");
		
		contactList = new ArrayList<HashMap<String, String>>();
		
		mGalleryList = (GridView)mView.findViewById(R.id.gridView);
		mProgress = (ProgressBar)mView.findViewById(R.id.progressBar1);
		
		
		// Passing true lets the SDK show its login UI when needed.
		Session.openActiveSession(getActivity(), true, new Session.StatusCallback() {
			
			// Returns true only if the active session lists user_photos; it assumes an active
			// session exists.
			private boolean hasPhotoPermissions(){
				Session session = Session.getActiveSession();
						     
			    List<String> permissions = session.getPermissions();
			
			    if (!permissions.contains("user_photos")) {
			        return false;

			    }
			    return true;
			    
			}
			
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if(session.isOpened()){
					
					// When the permission is missing, only the request for it is made; the photos
					// request waits for a later callback in which the permission is present.
					if (!hasPhotoPermissions()) {
		                session.requestNewReadPermissions(new Session.NewPermissionsRequest(getActivity(), "user_photos"));
		            } 
					
					else{
					// The path is the album id followed by /photos, and the reply goes to
					// setPhotoAlbums.
					GraphBackend.executeAsync(new Request(
				            session, 
				            "/"+mAlbum_Id+"/photos", 
				            null, 
				            HttpMethod.GET, 
				            new Request.Callback() {
				          	
							@Override
							public void onCompleted(Response response) {

								Log.e("Message", ""+response);
								 // Any exception while reading the reply, such as one from a
								 // missing graph object, is printed; nothing is added and the
								 // progress bar stays.
								 try{
									 
									 setPhotoAlbums(response.getGraphObject().getInnerJSONObject());
									 
								 }catch(Exception e){
									 e.printStackTrace();
								 }
						      
						       }
						     }));
					 
					}
				}
			}
		});
		
		mGalleryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The cell's map holds the photo id under "id", and getPhotoId needs it in
				// mPhotoId before it runs.
				HashMap<String, String> o = (HashMap<String, String>) (mGalleryList.getItemAtPosition(position));
				mPhotoId=o.get("id");
				getPhotoId();
				
			}
		});
		

		return mView;
	}
	/**
	 * Calls openActiveSession again and, once user_photos is present, requests the single photo at
	 * mPhotoId, whose reply goes to setPhotoinfo. If the permission is missing, it only asks for
	 * it and fetches nothing in that callback.
	 */
	private void getPhotoId(){
		Session.openActiveSession(getActivity(), true, new Session.StatusCallback() {
			
			private boolean hasPhotoPermissions(){
				Session session = Session.getActiveSession();
						    
			    List<String> permissions = session.getPermissions();
			    if (!permissions.contains("user_photos")) {
			        return false;
			    }
			    return true;
			    
			}
			
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if(session.isOpened()){
					if (!hasPhotoPermissions()) {
		                session.requestNewReadPermissions(new Session.NewPermissionsRequest(getActivity(), "user_photos"));
		            }
					else{
					// The path is just the photo id, so the reply describes that one photo.
					GraphBackend.executeAsync(new Request(
				            session, 
				            "/"+mPhotoId, 
				            null, 
				            HttpMethod.GET, 
				            new Request.Callback() {
					          	
								@Override
								public void onCompleted(Response response) {
									Log.e("Message", ""+response);
									 try{
										 setPhotoinfo(response.getGraphObject().getInnerJSONObject());
										 
									 }catch(Exception e){
										 e.printStackTrace();
									 }
							      
							       }
						     }));
					 
					}
				}
			}
		}); 
	}
	
	
						 
						  
         /**
          * Expects a string "source" in the reply. Without it the JSONException is swallowed, so
          * nothing is stored or attached and the progress bar stays.
          */
         private void setPhotoinfo(JSONObject innerJSONObject) {
		
			try {
				JSONObject json_data = new JSONObject(innerJSONObject.toString());
				 mPhotoLink = json_data.getString("source");
				 // Stores the link in the UserObject instance that onCreateView fetched with
				 // getInstance.
				 _userDetail.setPhotoLink(mPhotoLink);
				    mProgress.setVisibility(View.GONE);
				    
				    if(getActivity() instanceof Collage_MainActivity) {
			        	  Collage_MainActivity activity =(Collage_MainActivity)getActivity();
			        	  
			              // Assumes content_frame holds a SlidingBase_Fragment; any other fragment
			              // there fails the cast.
			              SlidingBase_Fragment _fragment=(SlidingBase_Fragment)activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
			              _fragment.attachFacebook(mPhotoLink);
			             
			            }
				      
				    
	          
			} catch (JSONException e) {
				
			}
	  
		
	}

		

	/**
	 * Each element of "data" must have string "picture" and "id"; for example
	 * {"data":[{"picture":"p1","id":"9"}]} adds {picture=p1, id=9}. Entries are appended without
	 * clearing. A missing key ends the loop through an ignored JSONException, leaving the progress
	 * bar shown and no adapter set.
	 */
	public  void setPhotoAlbums(JSONObject photosObject){
		try{
			mPhotoAlbumsArray = photosObject.getJSONArray(TAG_DATA);
			for(int i = 0; i < mPhotoAlbumsArray.length(); i++) {
				JSONObject c = mPhotoAlbumsArray.getJSONObject(i);
			      
			      // Storing each json item in variable
				      String link = c.getString(TAG_LINK);
				      String id = c.getString(TAG_ID);
				      
				    
			      // Organize elements intro HashMap
			      HashMap<String, String> contact = new HashMap<String, String>();
			      contact.put(TAG_LINK, link);
			      contact.put(TAG_ID, id);
		
			      // Adding contact to contactList
			      contactList.add(contact);
				}
			     // Hidden only after the whole array has been parsed.
			     mProgress.setVisibility(View.GONE);
			      
			      ImageAdapter adapter = new ImageAdapter(getActivity(), contactList);
			      // The adapter wraps contactList itself, not a copy.
			      mGalleryList.setAdapter(adapter);
			      
		
		}catch(JSONException e){
			
		}
		
	}

	public class ImageAdapter extends BaseAdapter {
		 
	    private Activity activity;
	    private ArrayList<HashMap<String, String>> Data;
	    private LayoutInflater inflater=null;

	    public ImageAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
	        activity = a;
	        Data=d;
	        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    }

	    @Override
	    public int getCount() {
	        return Data.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return Data.get(position  );
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	    

		@Override
		  public View getView(int position, View convertView, ViewGroup parent) {
			View vi=convertView;
	        if(convertView==null)
	            vi = inflater.inflate(R.layout.faceboomalbumname, null);
	        TextView mImage = (TextView) vi.findViewById(R.id.textView1);
	        // Photo cells show only the image; the text view from the album cell layout is hidden.
	        mImage.setVisibility(View.GONE);
	        
	        ImageView mCover = (ImageView)vi.findViewById(R.id.mfacebookcover);
	      
	        HashMap<String, String> song = new HashMap<String, String>();
	        // The cell's map gives the thumbnail URL under "picture". Picasso loads it through
	        // BackendConfig.url, showing bgsquare while loading and ic_action_undo_t on failure.
	        song = Data.get(position);
	        
	       
	        // Setting all values in listview
	     
	        Picasso.with(getActivity()).load(BackendConfig.url(song.get(TAG_LINK))).placeholder(R.drawable.bgsquare)
	        .error(R.drawable.ic_action_undo_t).into(mCover);
			return vi;
		}
	    
			
	}

}
