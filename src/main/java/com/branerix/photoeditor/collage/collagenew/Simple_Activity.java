/*
 * Sets up a pager of collage templates joined to a tab strip, plus a back button. The tabs and
 * their pages come from CollagePagerAdapter, which works on the support fragment manager.
 */
package com.branerix.photoeditor.collage.collagenew;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.branerix.photoeditor.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Template collage start: one tab of template thumbnails per photo count (2 to 8 pictures). A
 * tapped template opens the photo picker for that many photos.
 */
public class Simple_Activity extends AppCompatActivity {
    private ImageView backButton;
    private ViewPager templatePager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple);
        backButton = (ImageView) findViewById(R.id.iv_back);
        templatePager = (ViewPager) findViewById(R.id.simple_viewpager);
        // The adapter must be set before the TabLayout is linked on the next line, because linking
        // builds one tab per adapter page and keeps tab and page selection in step.
        templatePager.setAdapter(new CollagePagerAdapter(getSupportFragmentManager(), 1));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(templatePager);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back replays the system back action, so it behaves like the device back key.
                onBackPressed();
            }
        });
    }
}
