/*
 * Titles itself from the ImageData singleton and puts RecentFragment into content_frame on a fresh
 * start. The caller must fill ImageData before starting this screen, because nothing arrives
 * through the intent.
 */
package com.branerix.photoeditor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branerix.photoeditor.Util.ImageData;
import com.branerix.photoeditor.fragment.RecentFragment;

/**
 * All pictures of one category or tag: the list url, tag and title the caller put in ImageData, shown page by page by
 * RecentFragment.
 */
public class SeeAllActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seeall);
        setTitle(ImageData.getInstance().getTitle());
        // On a re-creation the fragment manager restores RecentFragment, so it is only added here
        // once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new RecentFragment()).commit();
        }
    }
}
