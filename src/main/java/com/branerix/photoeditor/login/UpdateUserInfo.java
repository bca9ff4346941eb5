/*
 * Lets a signed-in user change the name and password held in UserSession. onCreate reads id, name
 * and password from the session and prefills the form. Submit is gated on network availability; it
 * validates the fields and sends the user id, name and confirmation text through
 * AsyncBackgroundTaskForImage. When the task reports back, the session is updated with the typed
 * name and password and the screen closes.
 */
package com.branerix.photoeditor.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import androidx.appcompat.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.Util.AsyncBackgroundTaskForImage;
import com.branerix.photoeditor.Util.UserSession;
import com.branerix.photoeditor.Util.Util;
import com.util.interfacepackage.OnImageDetailsTaskCompleted;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateUserInfo extends AppCompatActivity {

    // Activity request codes (used for onActivityResult)
    private static final int ACTION_REQUEST_GALLERY_FOR_PROFILE = 10;
    private static final int IMAGE_CAPTURE_FOR_PROFILE = 11;
    private static final String TEMP_PHOTO_FILE = "temporary_holder.jpg";
    EditText mName;
    EditText mPassword;
    EditText mCnfPassword;
    Button mRegistration_Submit;
    String imagePath;
    /**
     * User id read from the session key id in onCreate and sent with the update.
     */
    String s_UserId;
    String s_Name;
    String s_Password;
    String s_Email;
    String s_cnfPassword;
    boolean saved;
    private String mCurrentPhotoPath;
    private String mUserIdFromSession;
    private String mOutputFilePath;
    UserSession _Session;

    /**
     * Filled in onCreate from TelephonyManager, or from ANDROID_ID when that gives nothing.
     */
    private String identifier = null;

    /**
     * results, Method and position are not read here; the session takes the name and password
     * typed locally rather than any values from the response.
     */
    private OnImageDetailsTaskCompleted task = new OnImageDetailsTaskCompleted() {


        @Override
        public void onTaskCompleted(String results, String Method, int position) {
            _Session.updateLoginSession(s_Name, s_Password);
            Toast.makeText(getApplicationContext(), "Data Updated", Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    //************************** Attempts to Netwrok Class  ************************/
    private void attemptRegistration() {

        // Reset errors
        mName.setError(null);
        mPassword.setError(null);
        mCnfPassword.setError(null);

        // Saving Data in Temporary variable to Pass it to Our Asynctask
        s_Name = mName.getText().toString();
        // Name and password stay untrimmed while the confirmation is trimmed; the 4-character
        // minimum applies to the password as typed.
        s_Password = mPassword.getText().toString();
        s_cnfPassword = mCnfPassword.getText().toString().trim();

        // Each check runs in turn and focusView ends on the last failing field, e.g. an empty name
        // with a 2-character password focuses the password field.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid Name.
        if (TextUtils.isEmpty(s_Name)) {
            mName.setError("Name can't be empty");
            focusView = mName;
            cancel = true;
        }
        
        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(s_Password)) {
            mPassword.setError("Password can't be empty");
            focusView = mPassword;
            cancel = true;
        } else {
            if (s_Password.length() < 4) {
                mPassword.setError("Please enter atleast 4 character password");
                focusView = mPassword;
                cancel = true;
            }
        }


        // A mismatch takes precedence: only the toast shows, no request is sent and focus does not
        // move; equality is tested on the raw texts.
        if (!mCnfPassword.getText().toString().equals(mPassword.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Passwords do not match", Toast.LENGTH_LONG).show();

        } else if (cancel) {
            // focusView was set by whichever check set cancel.
            focusView.requestFocus();

        } else {
            
            // Calling Async Background task
            mRegistration_Submit.setEnabled(false);

            /*** Time Zone Stuff ***/
            TimeZone tz = TimeZone.getDefault();
            String mobileTimeZone = tz.getDisplayName(false, TimeZone.SHORT);
            String country = tz.getID();

            // The base address is passed with s_UserId, s_Name and the trimmed confirmation text
            // as the password value; the outcome is reported to task.
            new AsyncBackgroundTaskForImage(this, task, "http://api.photoapp.example/photoeditorpro/api/xml_updateuserinfo.aspx?name=", s_UserId, s_Name, s_cnfPassword
            ).execute();
        }
    }

     /**********************Checking Input Email is Valid OR Not***************************
     **************************************************************************************/

    public boolean isEmail(String name) {
        name = name.trim();
        boolean checkResult = false;
        if (name.equalsIgnoreCase(""))
            return checkResult;
        if (Character.isLetter(name.charAt(0))) {
            Pattern p1 = Pattern.compile("^\\.|^\\@ |^_");
            Matcher m1 = p1.matcher(name.toString());
            boolean b1 = m1.matches();
            Pattern p = Pattern.compile("^[a-zA-z0-9._-]+[@]{1}+[a-zA-Z0-9]+[.]{1}+[a-zA-Z]{2,4}$");
            Matcher m = p.matcher(name.toString());
            boolean b = m.matches();
            if (b) {
                String hostName = "";
                StringTokenizer st = new StringTokenizer(name, ".");
                while (st.hasMoreTokens()) {
                    hostName = st.nextToken();
                }
                if (hostName.length() >= 2 && name.length() - 1 != hostName.length() && !b1)
                    return true;
                else
                    return false;
            }
        } else
            return false;

        return checkResult;
    }

    /******************Checking Email Id End**********************/


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.background_color));
        actionBar.setBackgroundDrawable(colorDrawable);

        setContentView(R.layout.activity_updateprofile);

        mName = (EditText) findViewById(R.id.et_name);
        mPassword = (EditText) findViewById(R.id.et_password);
        mCnfPassword = (EditText) findViewById(R.id.et_confirmpassword);
        mRegistration_Submit = (Button) findViewById(R.id.bt_register);

        _Session = new UserSession(this);
        // Session keys id, name and password prefill the form; both password fields get the stored
        // password, so an unchanged submit passes the match check.
        HashMap<String, String> user_data = _Session.getUserDetails();

        s_UserId = user_data.get("id");

        mName.setText(user_data.get("name"));
        mPassword.setText(user_data.get("password"));
        mCnfPassword.setText(user_data.get("password"));

        /*******************Device Identifier*******************/

        // Use the device id from TelephonyManager; fall back to ANDROID_ID when it is missing

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (null != tm) {
                // tm may be null and getDeviceId may throw SecurityException; either way the
                // ANDROID_ID fallback below fills identifier.
                identifier = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            // newer Android keeps the device id from apps: ANDROID_ID below
        }
        if (null == identifier || 0 == identifier.length()) {
            identifier = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        /**************End of Device Identifier**************/

        mRegistration_Submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no network the dialog is shown and validation is skipped.
                if (!Util.isNetworkAvailable(UpdateUserInfo.this)) {
                    Util.showNetworkErrorDialog(UpdateUserInfo.this);
                } else {
                    attemptRegistration();
                }
            }
        });

        Intent intent = getIntent();
        String profilepicLink = intent.getStringExtra("profilepicLink");// link to the profile picture
        profilepicLink.length();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow finishes the screen without sending anything.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
