/*
 * Hosts a WebPageFragment, handing it the "url" extra from the launching intent. The action bar
 * gets a colored background, an Up arrow and a title from the ImageData singleton. Pressing Up
 * closes the activity.
 */
package com.branerix.photoeditor;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;

import com.branerix.photoeditor.Util.ImageData;

public class WebPageActivity  extends AppCompatActivity
	

	{	
	
	
		 @SuppressWarnings("deprecation")
		@Override
		    protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);		        
		        
		     getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		     
		     ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.background_color));	     
	 		 getSupportActionBar().setBackgroundDrawable(colorDrawable);
		      
		     // The layout must be set before the transaction, because content_frame has to exist
		     // to receive the fragment.
		     setContentView(R.layout.activity_seeall);
		     
		     // Pass the requested url on to the fragment that shows the page
		     WebPageFragment webFragment = new WebPageFragment();
		        Bundle bundle = new Bundle();
		        
		        // A missing extra puts a null url in the bundle.
		        bundle.putString("url", getIntent().getStringExtra("url"));
		        webFragment.setArguments(bundle);
		        getSupportFragmentManager().beginTransaction()
		            .replace(R.id.content_frame, webFragment)
		            .commit();
   			     
		        // The title comes from the shared ImageData instance, not from the intent.
		        ImageData imagedata = ImageData.getInstance();
			     getSupportActionBar().setTitle(imagedata.getTitle());			    		         
		    }	 
		 
		 
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	         
	        switch (item.getItemId()) {
	 
	            // The Up arrow just finishes, returning to whatever screen launched this one.
	            case android.R.id.home:                  
	                finish();            
	            return true;
	 
	            default:
	            return super.onOptionsItemSelected(item);
	        }
	    }	
}
