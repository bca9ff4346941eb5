/*
 * Shows a settings screen whose rows open the DMCA, terms and privacy pages in WebPageActivity,
 * share an install link, and log out after confirmation. Each web row puts the page title in the
 * shared ImageData holder and the address in the intent's "url" extra. A UserSession made in
 * onResume decides whether the logout row is shown and is reused by the logout dialog. A gallery
 * result for request code 10 is turned into a file path, stored in UserObject and handed on to
 * UploadActivity.
 */
package com.branerix.photoeditor.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.branerix.photoeditor.MainActivity;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.Util.FileUtils;
import com.branerix.photoeditor.Util.ImageData;
import com.branerix.photoeditor.Util.UserObject;
import com.branerix.photoeditor.Util.UserSession;
import com.branerix.photoeditor.WebPageActivity;
import com.branerix.photoeditor.login.UploadActivity;

import java.io.File;

public class SettingFragment extends Fragment implements View.OnClickListener {
    RelativeLayout mDMCA, mTERMSCONDI, mShare, mPrivacyPolicy, mLogOut;
    UserSession _Session;
    /**
     * Request code that onActivityResult matches for a picked gallery image.
     */
    private static final int ACTION_REQUEST_GALLERY = 10;
    boolean saved;
    String imagePath;
    private static final String TEMP_PHOTO_FILE = "temporary_holder.jpg";
    private String mCurrentPhotoPath;
    private String mOutputFilePath;
    private String mUserIdFromSession;


    public SettingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery request code is handled; any other code does nothing.
        switch (requestCode) {
            case ACTION_REQUEST_GALLERY:
                // Cancelled picks and other non-OK results are ignored.
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImage = data.getData();
                    // Turns the content Uri into a file path; a null path skips the upload without
                    // any message.
                    imagePath = FileUtils.getRealPathFromURI(selectedImage,getActivity());
                    Log.d("image path", "image path= " + imagePath);
                    if (imagePath != null) {
                        // A path that points to no existing file shows a toast, and break leaves
                        // the switch.
                        if (!new File(imagePath).exists()) {
                            Toast.makeText(getActivity(), "Impossible to find image.", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        Uri u = Uri.parse(imagePath);
                        if (u != null) {
                            // The path reaches UploadActivity through the UserObject singleton
                            // rather than the intent; any exception while starting it is printed
                            // instead of thrown.
                            try {
                                UserObject.getInstance().setFileLocation(imagePath);
                                Intent intent = new Intent(getActivity(), UploadActivity.class);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Each row found here sends its clicks to onClick, which tells them apart by view id.
        mDMCA = (RelativeLayout) view.findViewById(R.id.mDMCA);
        mTERMSCONDI = (RelativeLayout) view.findViewById(R.id.mTERMSCONDI);
        mShare = (RelativeLayout) view.findViewById(R.id.mShare);
        mPrivacyPolicy = (RelativeLayout) view.findViewById(R.id.mPrivacyPolicy);
        mLogOut = (RelativeLayout) view.findViewById(R.id.mLogOut);
        mDMCA.setOnClickListener(this);
        mTERMSCONDI.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mPrivacyPolicy.setOnClickListener(this);
        mLogOut.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mDMCA:
                // The title travels through the shared ImageData holder rather than the intent and
                // is set before the activity starts.
                ImageData data1 = ImageData.getInstance();
                data1.setTitle(getResources().getString(R.string.dmca));
                Intent browserIntent = new Intent(getActivity(), WebPageActivity.class);
                browserIntent.putExtra("url", "http://api.photoapp.example/PhotoEditorPro/Admin/DMCA.html");
                startActivity(browserIntent);
                break;
            case R.id.mTERMSCONDI:
                ImageData data2 = ImageData.getInstance();
                data2.setTitle(getResources().getString(R.string.termconditions));
                Intent browserIntent2 = new Intent(getActivity(), WebPageActivity.class);
                browserIntent2.putExtra("url", "http://api.photoapp.example/PhotoEditorPro/Admin/TermsAndConditions.html");
                startActivity(browserIntent2);
                break;
            case R.id.mShare:
                // Implicit ACTION_SEND with text/plain; the chooser lets the user pick the app
                // that sends the link.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "I just love PhotoApp and hope you will love it too! Install it for free from Google Play Store http://play.google.com/store/apps/details?id=com.example.photoapp ");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share PhotoApp"));
                break;
            case R.id.mPrivacyPolicy:
                ImageData data3 = ImageData.getInstance();
                data3.setTitle(getResources().getString(R.string.privavy_policy));
                Intent browserIntent3 = new Intent(getActivity(), WebPageActivity.class);
                browserIntent3.putExtra("url", "http://api.photoapp.example/PhotoEditorPro/admin/PrivacyPolicy.html");
                startActivity(browserIntent3);

                break;
            case R.id.mLogOut:
                // Logout happens only after the user confirms; No just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Do You Want To LogOut!");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // _Session comes from onResume, which has run before the row can be
                        // tapped; if the user is already logged out, nothing happens.
                        if (_Session.isLoggedIn()) {
                            _Session.logoutUser();
                            Toast.makeText(getActivity(), "You are LogOut", 1000).show();
                            // The cast requires the host to be MainActivity; any other host throws
                            // ClassCastException here.
                            MainActivity activity = (MainActivity) getActivity();
                            activity.onCallofLogOut();
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            // CLEAR_TOP removes activities above an existing MainActivity in the
                            // task, so the user lands back on it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getActivity().startActivity(intent);
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        _Session = new UserSession(getActivity());
        if (_Session.isLoggedIn()) {
            mLogOut.setVisibility(View.VISIBLE);
        } else {
            mLogOut.setVisibility(View.GONE);
        }
    }
}
