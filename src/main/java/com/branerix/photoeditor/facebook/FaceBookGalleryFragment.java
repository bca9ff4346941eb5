/*
 * Shows the signed-in Facebook user's photo albums in a grid and opens an album's photos when one
 * is tapped. onCreateView opens the active session. Once the session is open, the status callback
 * asks for user_photos if it is missing and requests the album list. setPhotoAlbums turns the
 * reply into one map per album in contactList, and ImageAdapter draws each map as the album name
 * plus a cover image loaded by Picasso. A tap writes the album id into two static fields and,
 * inside Collage_MainActivity, adds a FaceBookGetPhotosFragment that carries that id as ALBUM_ID.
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
import android.widget.Toast;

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

public class FaceBookGalleryFragment extends Fragment{
	private static final String TAG_NAME = "name";
	private static final String TAG_DATA = "data";
	private static final String TAG_COVER = "cover_photo";
	/**
	 * The album id is stored under the key "id", which the click handler and getView read back
	 * directly as "id".
	 */
	private static final String TAG_LINK = "id";
	GridView mGalleryList;
	JSONArray mPhotoAlbumsArray;
	String userID;
	ProgressBar  mProgress;
	/**
	 * Holds one map per album with keys "id" and "name". It is created in onCreateView, so
	 * setPhotoAlbums must not run before the view exists.
	 */
	ArrayList<HashMap<String, String>> contactList;
	UserObject _userDetail;
	ArrayList<String> coverPhotosArr;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View mView = inflater.inflate(R.layout.facebookgallery, container, false);
		contactList = new ArrayList<HashMap<String, String>>();
		_userDetail=UserObject.getInstance();
		
		mGalleryList = (GridView)mView.findViewById(R.id.gridView);
		mProgress = (ProgressBar)mView.findViewById(R.id.progressBar1);
		
		
		// Missing arguments only show a toast; loading goes on and userID stays null.
		Bundle mGetdata = getArguments();
		if(null == mGetdata){
			Toast.makeText(getActivity(), "Nothing to get", Toast.LENGTH_SHORT).show();
		}else{
			userID = mGetdata.getString("USER_ID");
		
		}
		
		
		
		// Passing true lets the SDK show its login screen when there is no usable session; the
		// callback runs again as the session state changes.
		Session.openActiveSession(getActivity(), true, new Session.StatusCallback() {
			
			
			// Reads the permissions of the currently active session, so it assumes one is set when
			// the callback runs; it returns true only when user_photos is among them.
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
				// Callbacks for sessions that are not open do nothing, and the exception argument
				// is never inspected.
				if(session.isOpened()){
					Log.e("Session", "Opened");
					// A missing permission triggers a request for it, but the album request below
					// is still sent in the same callback.
					if (!hasPhotoPermissions()) {
		                session.requestNewReadPermissions(new Session.NewPermissionsRequest(getActivity(), "user_photos"));
		            } 
					
					
					
					  // Each callback that arrives with an open session sends another request.
					  // Each reply replaces the contents of contactList, so albums show up once.
					  GraphBackend.executeAsync(new Request(
					            session, 
					            "/me/albums", 
					            null, 
					            HttpMethod.GET, 
					            new Request.Callback() {
					          	
					   // Any exception while reading the reply, such as one thrown when the reply
					   // has no graph object, is printed, and the grid and progress bar stay as
					   // they were.
					   public void onCompleted(Response response) {
						   try{
							   Log.e("Permission", ""+response);
							   setPhotoAlbums(response.getGraphObject().getInnerJSONObject());
							   
						   }catch(Exception e){
							   e.printStackTrace();
						   }
					       }
					     }));
					  
					 
				}
			}
		});
		
		mGalleryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// getItemAtPosition returns the adapter's map for that cell, so o.get("id") is the
				// album id.
				HashMap<String, String> o = (HashMap<String, String>) (mGalleryList.getItemAtPosition(position));
				// Both static fields get the same album id, whichever activity hosts this
				// fragment.
				GetPhotosLayoutAdFree.data=o.get("id");
				GetPhotosLayout.data=o.get("id");
				// Outside Collage_MainActivity a tap only updates the static fields and opens
				// nothing.
				if(getActivity() instanceof Collage_MainActivity) {
		        	Collage_MainActivity activity =(Collage_MainActivity)getActivity();
		            SlidingBase_Fragment _fragment=(SlidingBase_Fragment)activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		                  FaceBookGetPhotosFragment mFaceBookGalleryFragment = new FaceBookGetPhotosFragment();
		                  
		                  Bundle mPassArgument = new Bundle();
		                  // FaceBookGetPhotosFragment reads this key in onCreateView to build its
		                  // photos request path.
		                  mPassArgument.putString("ALBUM_ID", o.get("id"));
		                  mFaceBookGalleryFragment.setArguments(mPassArgument);
		                  
		                  // The photo grid is added into slide_base on top of what is already
		                  // there; this fragment is not removed.
		                  activity.getSupportFragmentManager().beginTransaction().add(R.id.slide_base, mFaceBookGalleryFragment).commit();
		          }
				
			}
		});
		

		return mView;
	}
	
	/**
	 * Expects a "data" array whose elements each have string "id" and "name"; for example
	 * {"data":[{"id":"5","name":"Trip"}]} yields one map {id=5, name=Trip}. A missing key throws
	 * JSONException out of the loop, so the progress bar stays and no new adapter is set.
	 */
	public  void setPhotoAlbums(JSONObject photosObject){
		try{
			mPhotoAlbumsArray = photosObject.getJSONArray(TAG_DATA);
			contactList.clear();
			for(int i = 0; i < mPhotoAlbumsArray.length(); i++) {
				JSONObject c = mPhotoAlbumsArray.getJSONObject(i);
			      
			      // Storing each json item in variable
			      String link = c.getString(TAG_LINK);

			      String name = c.getString(TAG_NAME);
			      
			      
			      // Organize elements intro HashMap
			      HashMap<String, String> contact = new HashMap<String, String>();
			      contact.put(TAG_LINK, link);
			      contact.put(TAG_NAME, name);
			      
			      
			      // Adding contact to contactList
			      contactList.add(contact);
			}
			
			
			
			// The progress bar is hidden only after every album has been parsed.
			mProgress.setVisibility(View.GONE);
			
			 // Getting adapter by passing the album ArrayList
	        ImageAdapter adapter = new ImageAdapter(getActivity(), contactList);
	        // Each reply sets a new adapter, but it wraps the same contactList object.
	        mGalleryList.setAdapter(adapter);
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		
	}
	//=========================================================
	//    IMAGE ADAPTER WITH LAZY LOADING
	//=========================================================
	public class ImageAdapter extends BaseAdapter {
		  
	    private Activity activity;
	    /**
	     * Refers to the list passed in, not a copy, so later changes to contactList change what
	     * getCount and getView see.
	     */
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
	        // Item ids are just positions; albums get no stable id here.
	        return position;
	    }
	    

		@Override
		  public View getView(int position, View convertView, ViewGroup parent) {
			View vi=convertView;
	        // A recycled cell is reused as is. A new cell is inflated without a parent, so the
	        // layout parameters of the XML root are not applied.
	        if(convertView==null)
	            vi = inflater.inflate(R.layout.faceboomalbumname, null);
	        TextView mImage = (TextView) vi.findViewById(R.id.textView1);
	        ImageView mCover = (ImageView)vi.findViewById(R.id.mfacebookcover);
	      
	        HashMap<String, String> song = new HashMap<String, String>();
	        song = Data.get(position);
	        
	       
	        // Setting all values in listview
	        mImage.setText(song.get(TAG_NAME));
	        // The cover comes from the Graph picture endpoint for the album id, with type=album
	        // and the app access token string resource, passed through BackendConfig.url. bgsquare
	        // shows while loading and ic_action_undo_t on failure. getActivity and getResources
	        // belong to the enclosing fragment, not to the adapter's activity field.
	        Picasso.with(getActivity()).load(BackendConfig.url("https://graph.facebook.com/"+song.get("id")+"/picture?type=album&access_token="+getResources().getString(R.string.app_access_token))).placeholder(R.drawable.bgsquare)
	        .error(R.drawable.ic_action_undo_t).into(mCover);
			return vi;
		}
	    
			
	}

}
