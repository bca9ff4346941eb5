/*
 * Shows one user's profile. onCreate binds the header views and starts a background
 * "get_user_details" request for the USER_ID extra; on a fresh start it also shows the uploads
 * tab. The three tab buttons share onClick, which swaps the fragment in profile_content. The
 * request's callback fills the header once the answer arrives, on its own schedule relative to the
 * tabs.
 */
package com.branerix.photoeditor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.branerix.photoeditor.Util.AsyncBackgroundTask;
import com.branerix.photoeditor.Util.CircularImageView;
import com.branerix.photoeditor.fragment.FollowingFollowerFragment;
import com.branerix.photoeditor.fragment.ShowImagesFromProfileFragment;
import com.squareup.picasso.Picasso;
import com.util.interfacepackage.OnTaskCompleted;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One user's profile (extra USER_ID): picture, name and counts from the server, and tabs with the user's uploads,
 * followers and the people the user follows.
 */
public class UserProfile extends AppCompatActivity implements View.OnClickListener {

    /**
     * Null when the extra is missing. It is passed unchanged to the request and to every tab
     * fragment.
     */
    private String userId;
    private CircularImageView userImage;
    private TextView userName, uploadCount, followersCount, followingCount, likeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        userId = getIntent().getStringExtra("USER_ID");
        userImage = (CircularImageView) findViewById(R.id.profile_userImage);
        userName = (TextView) findViewById(R.id.profile_userName);
        uploadCount = (TextView) findViewById(R.id.profile_uploadCount);
        followersCount = (TextView) findViewById(R.id.profile_followersCount);
        followingCount = (TextView) findViewById(R.id.profile_followingCount);
        likeCount = (TextView) findViewById(R.id.profile_likeCount);
        ((Button) findViewById(R.id.profile_tab_uploads)).setOnClickListener(this);
        ((Button) findViewById(R.id.profile_tab_followers)).setOnClickListener(this);
        ((Button) findViewById(R.id.profile_tab_following)).setOnClickListener(this);
        // The request starts on every onCreate, including re-creations, because this activity
        // keeps none of the header values between instances.
        new AsyncBackgroundTask(this, taskUserDetails, "get_user_details", userId).execute();
        // The fragment manager restores the shown tab after a re-creation, so the uploads tab is
        // only added on a fresh start.
        if (savedInstanceState == null) {
            showTab(R.id.profile_tab_uploads);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked button's id picks the tab.
        showTab(v.getId());
    }

    private void showTab(int tabId) {
        Fragment fragment;
        // Followers is mode 1 and following is mode 2 of FollowingFollowerFragment. Any other id,
        // including the uploads button, falls through to the user's uploads.
        if (tabId == R.id.profile_tab_followers) {
            fragment = FollowingFollowerFragment.newInstance(1, userId);
        } else if (tabId == R.id.profile_tab_following) {
            fragment = FollowingFollowerFragment.newInstance(2, userId);
        } else {
            fragment = new ShowImagesFromProfileFragment();
            Bundle args = new Bundle();
            // The uploads fragment reads the user from the argument key "userId".
            args.putString("userId", userId);
            fragment.setArguments(args);
        }
        // replace removes the previous tab's fragment, so profile_content only ever holds one tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.profile_content, fragment).commit();
    }

    /**
     * Runs when the request finishes. The first map of the results describes the user.
     */
    private final OnTaskCompleted taskUserDetails = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(ArrayList<HashMap<String, String>> results) {
            // A null or empty result means the request gave nothing, and a non-empty Message field
            // marks an error answer. Either way, the header keeps the values from the layout.
            if (results == null || results.isEmpty() || !results.get(0).get("Message").isEmpty()) {
                Toast.makeText(UserProfile.this, "Try Again", Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String, String> user = results.get(0);
            userName.setText(user.get("Name"));
            uploadCount.setText(user.get("UploadCount"));
            followersCount.setText(user.get("FollowersCount"));
            followingCount.setText(user.get("FollowingCount"));
            likeCount.setText(user.get("LikeCount"));
            // The user_image drawable shows while the picture loads and stays if the load fails.
            Picasso.with(UserProfile.this).load(user.get("UserImage")).placeholder(R.drawable.user_image)
                    .error(R.drawable.user_image).into(userImage);
        }
    };
}
