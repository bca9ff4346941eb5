/*
 * Runs email and password sign-in, a password-reset request and the jump to registration. A login
 * tap checks the network, then attemptLogin validates the fields and starts a background request
 * carrying the GCM registration id. On success the task callback creates the session and calls
 * updateDatabase. That fires two independent requests that copy followed user ids and liked image
 * ids into local tables. Only the like-list callback leaves this screen, from its finally block,
 * and the UserObject singleton's flag picks where it goes.
 */
package com.branerix.photoeditor.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.MainActivity;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.Util.AsyncBackgroundTask;
import com.branerix.photoeditor.Util.AsyncBackgroundTaskForImage;
import com.branerix.photoeditor.Util.UserObject;
import com.branerix.photoeditor.Util.UserSession;
import com.branerix.photoeditor.Util.Util;
import com.branerix.photoeditor.database.DbHelper;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.jaldeno.tool.gcm.UserSessionGCM;
import com.util.interfacepackage.OnImageDetailsTaskCompleted;
import com.util.interfacepackage.OnTaskCompleted;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginActivity extends AppCompatActivity {

	/**
	 * Snapshot of the form fields taken at the start of the most recent login attempt.
	 */
	String s_Email, s_Password;
	Button mLogin;
	EditText mEmail, mPassword;
	TextView mRegistration,bt_forgetPassword;
	UserSession _Session;
	UserSessionGCM _SessionGCM;
	UserObject _object;
	/**
	 * Created in onCreate; both sync callbacks write through it, so it must exist before any login
	 * starts.
	 */
	DbHelper dbHelper;
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds a dialog with one text input. Submit sends the typed text to the reset service
	 * through AsyncBackgroundTaskForImage, and forget_listener reports the reply. Empty input only
	 * shows a toast, and Cancel just closes the dialog.
	 */
	private void attempToForgetPassword() {
		
		 AlertDialog.Builder alert = new AlertDialog.Builder(this);
		 alert.setMessage("Give your email address to reset password");
		 final  EditText editText = new EditText(this);
		  // ViewGroup.LayoutParams takes raw pixel sizes, so this box is 200 by 30 pixels whatever
		  // the screen density.
		  editText.setLayoutParams(new ViewGroup.LayoutParams(200 , 30 ));
		 alert.setView(editText);
		 
		 alert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int whichButton) 
		 {
			 String emailId = editText.getText().toString();
			 // Only emptiness is checked here, unlike the "@" check used for login.
			 if(emailId.length()>0)
			 new AsyncBackgroundTaskForImage(LoginActivity.this, forget_listener, "http://api.photoapp.example/photoeditorpro/api/xml_forgotpassword.aspx?email=", emailId).execute();
			 else
			 Toast.makeText(getApplicationContext(), "Insert Email", 1000).show();
		  }
		 });

		 alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		   
		  }
		 });
		 alert.show();
	}
	

	/**
	 * Validates both fields, showing an inline error on each bad one, and starts the login request
	 * only when both pass.
	 */
	private void attemptLogin() {

		// Reset errors.
		mEmail.setError(null);
		mPassword.setError(null);

		// Store values at the time of the login attempt.
		s_Email = mEmail.getText().toString();
		s_Password = mPassword.getText().toString();

		boolean cancel = false;
		View focusView = null;
		if (TextUtils.isEmpty(s_Email)) {
			mEmail.setError("Please fill email here");
			focusView = mEmail;
			cancel = true;
		} else if (!s_Email.contains("@")) {
			mEmail.setError("Invalid Email");
			focusView = mEmail;
			cancel = true;
		}

		// The password checks run after the email checks, so when both fields fail focus lands on
		// the password. For example, an empty email with password "ab" ends with focus on the
		// password field.
		if (TextUtils.isEmpty(s_Password)) {
			mPassword.setError("Please Enter Password");
			focusView = mPassword;
			cancel = true;
		} else if (s_Password.length() < 3) {
			mPassword.setError("Password is too short");
			focusView = mPassword;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt login and focus the
			// form field with an error.
			focusView.requestFocus();
		} else {
			// Show a progress spinner, and kick off a background task to
			// perform the user login attempt.

			 mLogin.setEnabled(false);
			// login with asyncbackgroundtask
			new AsyncBackgroundTask(LoginActivity.this, task, "Login", s_Email,
					s_Password, _SessionGCM.getUserDetails().get(
							"ridgcm")).execute();

			// The spinner takes the button's place while the login and the following sync run.
			circleBar1.setVisibility(View.VISIBLE);
			mLogin.setVisibility(View.GONE);

		}
	}

	ProgressBarCircularIndeterminate circleBar1;
	/**
	 * Handles the login reply. An empty result list means no usable answer, so the user is told to
	 * retry and the button is restored. Otherwise only the first row is read, and a missing or
	 * empty "Message" counts as success.
	 */
	private OnTaskCompleted task = new OnTaskCompleted() {
		@Override
		public void onTaskCompleted(ArrayList<HashMap<String, String>> results) {

			
			if (results.size() == 0) {
				Toast.makeText(getApplicationContext(), "Try Again",
						Toast.LENGTH_SHORT).show();
				mLogin.setVisibility(View.VISIBLE);
				mLogin.setEnabled(true);
			} else {
				HashMap<String, String> getLoginDetails = results.get(0);
				String Error = getLoginDetails.get("Message");

				// For example, Message "" leads to a session and the sync, while any non-empty
				// text gives a generic "Error" toast and the server's text is not shown.
				if (Error == null || Error.equals("")) {
					// create session for the user with details in getLoginDeatils
					_Session.createLoginSession(
							getLoginDetails.get("Name"),
							getLoginDetails.get("Email"),
							getLoginDetails.get("UserId"),
							getLoginDetails.get("Password"));
					// show message for successfully logged in
					Toast.makeText(getApplicationContext(),
							"You are now Logged in", Toast.LENGTH_SHORT)
							.show();
				

					updateDatabase(getLoginDetails.get("UserId"));// call update
																	// Database
																	// methods
				} else {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_SHORT).show();
					mLogin.setVisibility(View.VISIBLE);
					mLogin.setEnabled(true);
				}
			}
		}
	};

	/**
	 * Starts both sync requests at once; nothing orders their completions, so the follow list may
	 * still be loading when navigation happens.
	 */
	private void updateDatabase(String userId) {
		Log.i("userid", userId);
		new AsyncBackgroundTask(LoginActivity.this, taskfollowed,
				"http://api.photoapp.example/PhotoEditorPro/API/xml_getFollowing.aspx?userid=", userId).execute();

		new AsyncBackgroundTask(LoginActivity.this, taskLikeList,
				"http://api.photoapp.example/photoeditorpro/api/xml_imagelikeuserid.aspx?uid=", userId).execute();

	}

	/**
	 * Adds each reply row's "UserId" to the FOLLOW table and skips empty ids. Any exception ends
	 * the loop and is only printed, so rows after a bad one are not stored.
	 */
	private OnTaskCompleted taskfollowed = new OnTaskCompleted() {
		@Override
		public void onTaskCompleted(ArrayList<HashMap<String, String>> results) {
			try {

				if (results.size() != 0) {
					for (HashMap<String, String> map : results) {
						String user_id = map.get("UserId");
						if (!user_id.isEmpty() && user_id.length() > 0) {
							dbHelper.addImages(DbHelper.TABLE.FOLLOW.name(),
									user_id);
							Log.i("userid of followed", user_id);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Stores each row's "ImageId" in the LIKE table; the variable user_id holds an image id here.
	 */
	private OnTaskCompleted taskLikeList = new OnTaskCompleted() {
		@Override
		public void onTaskCompleted(ArrayList<HashMap<String, String>> results) {
			try {

				if (results.size() != 0) {

					for (HashMap<String, String> map : results) {
						String user_id = map.get("ImageId");
						if (!user_id.isEmpty() && user_id.length() > 0) {
							dbHelper.addImages(DbHelper.TABLE.LIKE.name(),
									user_id);

						}

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// The finally block navigates whether or not the like rows were stored. When the
				// shared UserObject flag is "from_main_activity", UploadActivity opens and this
				// screen is not finished.
				if (_object.getIsFromMainActivity().equals("from_main_activity"))
				{
					Intent i = new Intent(LoginActivity.this,
							UploadActivity.class);
					startActivity(i);
					circleBar1.setVisibility(View.GONE);
				}
				else 
				{
					
					// Otherwise MainActivity is started only when Controller reports a first run.
					// FLAG_ACTIVITY_CLEAR_TOP drops any screens above an existing MainActivity,
					// and this screen then finishes either way.
					if (Controller.getInstance().isFirstTime()) {
						Intent intent = new Intent(getApplicationContext(),
								MainActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
				
								}
					finish();
					circleBar1.setVisibility(View.GONE);
				}
				 
				
			}
		}
	};

	/**
	 * Every view, session and helper field is assigned here before the listeners are attached,
	 * because the click handlers and task callbacks use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ColorDrawable colorDrawable = new ColorDrawable(getResources()
				.getColor(R.color.background_color));
		getSupportActionBar().setBackgroundDrawable(colorDrawable);

		dbHelper = new DbHelper(this);
		setContentView(R.layout.activity_login);

		mEmail = (EditText) findViewById(R.id.et_loginemail);
		mPassword = (EditText) findViewById(R.id.et_loginpassword);
		mLogin = (Button) findViewById(R.id.bt_login);
		mRegistration = (TextView) findViewById(R.id.bt_register);
		bt_forgetPassword = (TextView) findViewById(R.id.bt_forgetPassword);
		circleBar1 = (ProgressBarCircularIndeterminate) findViewById(R.id.progressBarCircularIndetermininate1);
		_Session = new UserSession(this);

		_SessionGCM = new UserSessionGCM(this);

		// Shared singleton whose flag later decides the destination after login.
		_object = UserObject.getInstance();
		
		TextView T_C= (TextView) findViewById(R.id.tandc);
		  T_C.setClickable(true);
		  // LinkMovementMethod makes the anchor inside the Html text tappable; without it the link
		  // would only be styled text.
		  T_C.setMovementMethod(LinkMovementMethod.getInstance());
		  String url = "http://api.photoapp.example/PhotoEditorPro/Admin/TermsAndConditions.html";
		  String text = "By clicking, you are agree with our<a href='"+url+"'> Terms and Conditions </a>";
		  T_C.setText(Html.fromHtml(text));


		mRegistration.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All three buttons check the network first and show an error dialog instead of
				// acting when it is unavailable.
				if (!Util.isNetworkAvailable(LoginActivity.this)) {

					Util.showNetworkErrorDialog(LoginActivity.this);
				} else {
					// The button is disabled so repeated taps do not open several registration
					// screens, and this screen finishes first so backing out of registration does
					// not come back to login.
					mRegistration.setEnabled(false);
					finish();
					Intent i = new Intent(LoginActivity.this,
							RegistrationActivity.class);
					startActivity(i);

				}
			}
		});

		mLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Util.isNetworkAvailable(LoginActivity.this)) {

					Util.showNetworkErrorDialog(LoginActivity.this);
				} else {
					attemptLogin();
				}
			}
		});
		
		bt_forgetPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!Util.isNetworkAvailable(LoginActivity.this)) {

					Util.showNetworkErrorDialog(LoginActivity.this);
				} else {
					attempToForgetPassword();
				}
				
			}
		});

	}
	
	/**
	 * A null reply shows nothing. An exact "Success" shows a confirmation, and any other text is
	 * shown to the user as-is. The Method and position arguments are not used here.
	 */
	protected OnImageDetailsTaskCompleted forget_listener = new OnImageDetailsTaskCompleted() 
	{
	
	public void onTaskCompleted(String results , String Method , int position) 
	 {
	  if(results!=null){ 
	  if(results.contentEquals("Success"))
	  {
		  Toast.makeText(getApplicationContext(), "Password sent to your email address", 1000).show();
		 
	  }
	  else 
	  {
		  Toast.makeText(getApplicationContext(), results, 1000).show();  
	  }
	  
	 }
	 }

	};

}
