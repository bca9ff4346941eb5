/*
 * Hosts PeopleMayYouKnowFragment in the content_frame of the activity_seeall layout, under an
 * action bar titled "People You May Know" with an up button that closes the screen.
 */
package com.branerix.photoeditor.login;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.Util.ImageData;
import com.branerix.photoeditor.fragment.PeopleMayYouKnowFragment;

public class PeopleYouMayKnowactivity extends AppCompatActivity {
	
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  
	  getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ColorDrawable colorDrawable=new ColorDrawable(getResources().getColor(R.color.background_color));
		getSupportActionBar().setBackgroundDrawable(colorDrawable);
	  
	  setContentView(R.layout.activity_seeall);
	  // Using replace rather than add leaves exactly one fragment in the frame, even when the
	  // activity is recreated and its old fragment is restored first.
	  getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new PeopleMayYouKnowFragment()).commit();
	  ImageData.getInstance();
	  getSupportActionBar().setTitle("People You May Know");
	 }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return true;		

		}
		return super.onOptionsItemSelected(item);
	}
}
