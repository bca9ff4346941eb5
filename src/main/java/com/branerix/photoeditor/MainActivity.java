/*
 * The app's social area: three tabs and an upload button. Each tab click builds a fresh fragment,
 * replaces the content area with it and collapses the comment panel. For the feed tab, it asks
 * UserSession at that moment whether to show the feed or a login prompt. The panel is held in a
 * static field so the feed can open it. The upload button goes through the gallery picker and
 * hands the chosen file's path to UploadActivity through the UserObject singleton.
 */
package com.branerix.photoeditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.branerix.photoeditor.Util.FileUtils;
import com.branerix.photoeditor.Util.UserObject;
import com.branerix.photoeditor.Util.UserSession;
import com.branerix.photoeditor.fragment.AskForLoginFragment;
import com.branerix.photoeditor.fragment.NewsFeedFragment;
import com.branerix.photoeditor.fragment.SettingFragment;
import com.branerix.photoeditor.login.LoginActivity;
import com.branerix.photoeditor.login.UploadActivity;
import com.melnykov.fab.FloatingActionButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * The social home: explore, the news feed of followed users (a login prompt when logged out) and the settings, with
 * a sliding comment panel (dragcommentView, edit_Post, btnPost) that the feed opens, and a button to upload a
 * picture.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int ACTION_REQUEST_GALLERY = 10;

    /** The comment panel; the feed expands it for the picture whose comments it shows. */
    public static SlidingUpPanelLayout mLayoutComment;

    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_main);
        // Assigned on every onCreate, so the static field always points at the panel of the most
        // recently created MainActivity.
        mLayoutComment = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout_comment);
        findViewById(R.id.tab_explore).setOnClickListener(this);
        findViewById(R.id.tab_feed).setOnClickListener(this);
        findViewById(R.id.tab_settings).setOnClickListener(this);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);
        // After recreation, the fragment manager restores the shown fragment itself, so the
        // explore tab is only put in on a fresh start.
        if (savedInstanceState == null) {
            showTab(R.id.tab_explore);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab) {
            upload();
        } else {
            showTab(v.getId());
        }
    }

    private void showTab(int tabId) {
        Fragment fragment;
        if (tabId == R.id.tab_feed) {
            fragment = new UserSession(this).isLoggedIn() ? new NewsFeedFragment() : new AskForLoginFragment();
        } else if (tabId == R.id.tab_settings) {
            fragment = new SettingFragment();
        } else {
            fragment = new ExploreFragment();
        }
        currentTab = tabId;
        // Any open comment panel is closed whenever a tab is shown, including when the same tab is
        // shown again.
        mLayoutComment.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        // replace() removes whatever fragment sits in social_content, so only one tab's fragment
        // exists there at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.social_content, fragment).commit();
    }

    /** Picks a picture to upload; a logged-out user logs in first and goes on to the upload. */
    private void upload() {
        if (new UserSession(this).isLoggedIn()) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.setType("image/*");
            startActivityForResult(pick, ACTION_REQUEST_GALLERY);
        } else {
            // The marker is stored in UserObject before LoginActivity starts; no picker is opened
            // on this path.
            UserObject.getInstance().setIsFromMainActivity("from_main_activity");
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a Uri is ignored.
        if (requestCode == ACTION_REQUEST_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri selectedImage = data.getData();
            // The path travels through the UserObject singleton rather than the intent, so
            // UploadActivity must read it from there. A Uri that cannot be resolved to a path
            // starts nothing.
            String imagePath = FileUtils.getRealPathFromURI(selectedImage, this);
            if (imagePath != null) {
                UserObject.getInstance().setFileLocation(imagePath);
                startActivity(new Intent(this, UploadActivity.class));
            }
        }
    }

    /** After a logout: the comment panel closes and the feed tab turns back into the login prompt. */
    public void onCallofLogOut() {
        ((EditText) findViewById(R.id.edit_Post)).setText("");
        // The panel collapses after its comment box has been emptied, so no half-typed comment
        // survives the logout.
        mLayoutComment.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        // Only the feed tab chooses its fragment by login state, so other tabs are left as they
        // are.
        if (currentTab == R.id.tab_feed) {
            showTab(R.id.tab_feed);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded or anchored comment panel, and only in any other panel
        // state does it go back as usual.
        if (mLayoutComment.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                || mLayoutComment.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
            mLayoutComment.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }
}
