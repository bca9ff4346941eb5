/*
 * Shows a prompt whose tappable text opens the login screen and then closes this prompt, so this
 * prompt is not left behind login in the back stack.
 */
package com.branerix.photoeditor.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branerix.photoeditor.R;

public class AskForLoginActivity extends Activity {

	TextView login_signUp;
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.fragment_askforlogin);
	  
	  login_signUp= (TextView) findViewById(R.id.login_signUp);
	  
	  login_signUp.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(AskForLoginActivity.this, LoginActivity.class);
		    startActivityForResult(intent,0);
		    // Finishing right after the start removes this prompt, so backing out of login does
		    // not come back here.
		    finish();
		}
	});


	 }

}
