/*
 * Runs the sign-up screen: it checks the name, email and password fields, then sends them with the
 * device identifier, time zone, location and a stored push id through AsyncBackgroundTask. The
 * OnTaskCompleted callback field receives the server's reply, creates a login session and opens
 * the next screen, or re-enables the submit button on failure. onCreate must run first, because it
 * creates the GPS tracker, the session objects and the view references that attemptRegistration
 * and the callback use. Gallery and camera helpers can also launch image pickers under two request
 * codes.
 */
package com.branerix.photoeditor.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.appcompat.widget.PopupMenu;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.GPSTracker;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.Util.AsyncBackgroundTask;
import com.branerix.photoeditor.Util.FileUtils;
import com.branerix.photoeditor.Util.UserSession;
import com.branerix.photoeditor.Util.Util;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.jaldeno.tool.gcm.UserSessionGCM;
import com.util.interfacepackage.OnTaskCompleted;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistrationActivity extends AppCompatActivity {

    // Activity request codes (used for onActivityResult)
    private static final int ACTION_REQUEST_GALLERY_FOR_PROFILE = 10;
    private static final int IMAGE_CAPTURE_FOR_PROFILE = 11;
    /**
     * Name of a file created at the root of external storage by getTempFile, where the gallery
     * picker is asked to write its cropped JPEG.
     */
    private static final String TEMP_PHOTO_FILE = "temporary_holder.jpg";

    EditText mName;
    EditText mEmail;
    EditText mPassword;
    EditText mCnfPassword;
    Button mRegistration_Submit;
    String imagePath;

    /**
     * Snapshot of the form taken in attemptRegistration. Email and confirm password are trimmed,
     * while name and password keep their spaces.
     */
    String s_Name;
    String s_Password;
    String s_Email;
    String s_cnfPassword;
    boolean saved;

    /**
     * Absolute path of the temporary file handed to the camera app, kept so the captured image can
     * be found when the result comes back.
     */
    private String mCurrentPhotoPath;
    private String mUserIdFromSession;
    private String mOutputFilePath;
    UserSession _Session;
    UserSessionGCM _SessionGCM;
    GPSTracker gps;
    ProgressBarCircularIndeterminate circleBar1;

    /**
     * Device identifier from TelephonyManager, or ANDROID_ID when that is null, empty or refused;
     * sent with the registration request.
     */
    private String identifier = null;

    /**
     * Stay 0 when the GPS tracker cannot give a location, so the request then carries 0,0.
     */
    double latitude = 0;
    double longitude = 0;


    /**
     * Callback from AsyncBackgroundTask. Each branch hides the progress circle shown before the
     * call, and each failure branch re-enables the submit button that attemptRegistration
     * disabled.
     */
    private OnTaskCompleted task = new OnTaskCompleted() {

        @Override
        public void onTaskCompleted(ArrayList<HashMap<String, String>> results) {

            // After having Result
            circleBar1.setVisibility(View.GONE);  // hiding progress

            // An empty result list is how a failed network call is reported, so the user can
            // simply press submit again.
            if (results.size() == 0) {   // IF ANY ERROR During Network Call
                Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
                mRegistration_Submit.setEnabled(true);   // enable it after get Response

            } else {
                // Only the first map is read. A null or empty "Message" value means success; any
                // other text is treated as a server-side error.
                HashMap<String, String> getLoginDetails = results.get(0);   // for manuplating
                String Error = getLoginDetails.get("Message");

                // No error message: log in; otherwise toast the error and stay on the form
                if (Error == null || Error.equals("")) {
                    // Stores name, email, user id and password from the server reply, so later
                    // screens see a logged-in user.
                    _Session.createLoginSession(getLoginDetails.get("Name"),
                            getLoginDetails.get("Email"),
                            getLoginDetails.get("UserId"),
                            getLoginDetails.get("Password"));

                    Toast.makeText(getApplicationContext(), "You are now Logged in", Toast.LENGTH_SHORT).show();

                    // Start Next Activity
                    if (Controller.getInstance().isFirstTime()) {
                        Intent mIntent = new Intent(getApplicationContext(), PeopleYouMayKnowactivity.class);
                        // CLEAR_TOP removes activities above an existing instance of the target
                        // from the back stack instead of stacking another copy.
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mIntent);

                    } else {
                        Intent intent = new Intent(getApplicationContext(), PeopleYouMayKnowactivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                    if (saved) {
                        mUserIdFromSession = getLoginDetails.get("UserId");
                    }
                    // Closes the form so Back from the next screen does not return to
                    // registration.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                    mRegistration_Submit.setEnabled(true);   // enable it after get Response

                }
            }
        }
    };


    //************************** Attempts to Netwrok Class  ************************/
    private void attemptRegistration() {

        // Check for Current Location
        if (gps.canGetLocation()) {
            // Location is read before validation, so the settings alert can appear even when the
            // form then fails.
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

        } else {
            // can't get location, GPS or Network is not enabled, ask the user to enable it
            gps.showSettingsAlert();
        }

        // Reset errors
        mName.setError(null);
        mPassword.setError(null);
        mEmail.setError(null);
        mCnfPassword.setError(null);

        // Saving Data in Temporary variable to Pass it to Our Asynctask
        s_Name = mName.getText().toString();
        s_Password = mPassword.getText().toString();
        s_Email = mEmail.getText().toString().trim();
        s_cnfPassword = mCnfPassword.getText().toString().trim();

        // Each failed check overwrites focusView, so focus goes to the last failing field. The
        // email is checked twice: for an empty email isEmail fails first ("Email is not Valid"),
        // then the empty check replaces that with "Email can't be empty".
        boolean cancel = false;
        View focusView = null;

        // Check for a valid Name.
        if (TextUtils.isEmpty(s_Name)) {
            mName.setError("Name can't be empty");
            focusView = mName;
            cancel = true;
        }
        // Checking for Valid Email Address
        if (!isEmail(mEmail.getText().toString())) {
            mEmail.setError("Email is not Valid");
            focusView = mEmail;
            cancel = true;
        }

        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(s_Password)) {
            mPassword.setError("Password can't be empty");
            focusView = mPassword;
            cancel = true;
        } else {
            // Passwords need at least 4 characters: "abc" is rejected, "abcd" passes.
            if (s_Password.length() < 4) {
                mPassword.setError("Please enter atleast 4 character password");
                focusView = mPassword;
                cancel = true;
            }
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(s_Email)) {
            mEmail.setError("Email can't be empty");
            focusView = mEmail;
            cancel = true;
        } else if (!s_Email.contains("@")) {
            mEmail.setError("Invalid Email address");
            focusView = mEmail;
            cancel = true;
        }

        // The match test runs before the cancel check and compares the raw, untrimmed texts. With
        // a mismatch only the toast appears; field errors are still set but focus is not moved.
        if (!mCnfPassword.getText().toString().equals(mPassword.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Passwords do not match", Toast.LENGTH_LONG).show();

        } else if (cancel) {
            // focusView is non-null here, because every path that sets cancel also assigns it.
            focusView.requestFocus();

        } else {
            
            // Calling Async Background task
            mRegistration_Submit.setEnabled(false);
            // Submit stays disabled and the circle visible until the callback runs, which blocks
            // duplicate submissions.
            circleBar1.setVisibility(View.VISIBLE);

            /*** Time Zone Stuff ***/
            TimeZone tz = TimeZone.getDefault();
            // Short standard-time display name of the device zone, for example "IST", while getID
            // gives the region id such as "Asia/Kolkata"; the id is sent as the country.
            String mobileTimeZone = tz.getDisplayName(false, TimeZone.SHORT);
            String country = tz.getID();

            // The third argument tags this call as a registration. The push registration id comes
            // from the GCM session under "ridgcm", and the server reply arrives in the task
            // callback.
            new AsyncBackgroundTask(this, task, "RegistrationActivity", s_Email, s_Password, s_Name, country, mobileTimeZone, identifier, latitude, longitude, _SessionGCM.getUserDetails().get("ridgcm")
            ).execute();
        }
    }

    /*****************Method for Taking One Registerd account from Device********/

    private static Account getAccount(AccountManager accountManager) {

        // Only accounts of the given type are asked for; the first one found is returned, or null
        // when there are none.
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }
    /*****************End of Account Code*****************/

    /*****************Start of Image Uploading Methods*****************/

    private File getTempFile() {
        File file = null;
        // The file is made only when external storage is mounted; otherwise null is returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE);
            try {
                // createNewFile returns false if the file already exists. An IOException is
                // ignored, so the File is returned whether or not it could be created.
                file.createNewFile();
            } catch (IOException ignored) {
            }
        }
        return file;
    }

    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());

    }

    private void pickFromGallery() throws IOException {

        final Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        // These extras ask the picking app to crop, then write a JPEG to the temp file.
        intent.putExtra("crop", "true");
        intent.putExtra("output", getTempUri());
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, ACTION_REQUEST_GALLERY_FOR_PROFILE);
    }

    private void showPopUpMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(getApplicationContext(), view);
        MenuInflater menuInflater = popupMenu.getMenuInflater();

        menuInflater.inflate(R.menu.upload_picture_menu, popupMenu.getMenu());

        // The listener is set after show(), which still works because items can only be clicked
        // after this method returns.
        popupMenu.show();

        //Popup Menu Listener
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem arg0) {

                switch (arg0.getItemId()) {

                    case R.id.fromcamera:
                        // Determine Uri of camera image to  save.
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        try {
                            // The camera app gets a content Uri from FileProvider, whose authority
                            // string must match the provider declared for the app.
                            File f = FileUtils.createTmpImageFile();
                            mCurrentPhotoPath = f.getAbsolutePath();
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(RegistrationActivity.this, getString(R.string.file_provider_authority), f));
                            startActivityForResult(takePictureIntent, IMAGE_CAPTURE_FOR_PROFILE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Unable to create file!", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case R.id.fromgallery:
                        try {
                            pickFromGallery();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;
                }
                // Returning false reports the click as not consumed; both actions have already
                // started by then.
                return false;
            }
        });
    }

    /*****************End of Image Uploading Methods*****************/

    /**********************Checking Input Email is Valid OR Not***************************
     **************************************************************************************/

    public boolean isEmail(String name) {
        // The input is trimmed, and blank input returns false. The rest of the checks run only
        // when the first character is a letter.
        name = name.trim();
        boolean checkResult = false;
        if (name.equalsIgnoreCase(""))
            return checkResult;
        if (Character.isLetter(name.charAt(0))) {
            // b1 is true only when the whole string matches one of these short prefixes; a true b1
            // makes the result false.
            Pattern p1 = Pattern.compile("^\\.|^\\@ |^_");
            Matcher m1 = p1.matcher(name.toString());
            boolean b1 = m1.matches();
            // Requires a local part, a single '@', one or more dotted domain labels and a final
            // label of at least two letters.
            Pattern p = Pattern.compile("^[a-zA-z0-9._-]+[@]{1}+[a-zA-Z0-9-]+([.][a-zA-Z0-9-]+)*[.]{1}+[a-zA-Z]{2,}$");
            Matcher m = p.matcher(name.toString());
            boolean b = m.matches();
            if (b) {
                String hostName = "";
                // Splits on dots so hostName ends up as the text after the last dot, for example
                // "com" from a name ending ".com".
                StringTokenizer st = new StringTokenizer(name, ".");
                while (st.hasMoreTokens()) {
                    hostName = st.nextToken();
                }
                // Rejects a last segment shorter than 2, and the case where that segment plus one
                // character is the whole string.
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
        // The Up arrow shown here is handled in onOptionsItemSelected, which closes the activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.background_color));
        actionBar.setBackgroundDrawable(colorDrawable);

        setContentView(R.layout.activity_registration);

        // The tracker is created here, because attemptRegistration reads it on every submit.
        gps = new GPSTracker(RegistrationActivity.this);

        mName = (EditText) findViewById(R.id.et_name);
        mEmail = (EditText) findViewById(R.id.et_email);
        mPassword = (EditText) findViewById(R.id.et_password);
        mCnfPassword = (EditText) findViewById(R.id.et_confirmpassword);
        mRegistration_Submit = (Button) findViewById(R.id.bt_register);
        circleBar1 = (ProgressBarCircularIndeterminate) findViewById(R.id.progressBarCircularIndetermininate1);

        _Session = new UserSession(this);
        _SessionGCM = new UserSessionGCM(this);

        /*******************Device Identifier*******************/

        // Use the device id from TelephonyManager; fall back to ANDROID_ID when it is missing

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (null != tm) {
                // getDeviceId can throw SecurityException. The catch leaves identifier null, and
                // the fallback below then uses ANDROID_ID.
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

        // *******************Account Picker Chooser******************//

        AccountManager accountManager = AccountManager.get(getApplicationContext());
        // Prefills the email field with the first matching device account, which the user can
        // still edit.
        Account current = getAccount(accountManager);

        if (current != null) {
            String Email = current.name;
            mEmail.setText(Email);
        }

        mRegistration_Submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without a network only a dialog is shown, and no validation or request happens.
                if (!Util.isNetworkAvailable(RegistrationActivity.this)) {
                    Util.showNetworkErrorDialog(RegistrationActivity.this);
                } else {
                    attemptRegistration();
                }
            }
        });

        /***********************Getting Text View T & C*******************/
        TextView T_C = (TextView) findViewById(R.id.termcondition);
        T_C.setClickable(true);
        // LinkMovementMethod makes the anchor in the HTML text open its link when tapped.
        T_C.setMovementMethod(LinkMovementMethod.getInstance());

        String url = "http://api.photoapp.example/PhotoEditorPro/Admin/TermsAndConditions.html";
        String text = "By clicking, you are agree with our<a href='"+ url +"'> Terms and Conditions </a>";

        // Html.fromHtml turns the anchor markup into a clickable span, so only "Terms and
        // Conditions" is a link.
        T_C.setText(Html.fromHtml(text));
        /*******************Finished*********************/

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // The action bar Up arrow just closes this screen; other items go to the default
            // handling.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
