/*
 * Shows a full-screen, keep-awake page with a back button and tabs over a ViewPager whose pages
 * come from CollagePagerAdapter; TabLayout takes its tabs from that pager.
 */
package com.custom.frame.collage;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.branerix.photoeditor.R;
import com.google.android.material.tabs.TabLayout;

public class TaperShape_Activity extends AppCompatActivity {
    private CollagePagerAdapter collagePagerAdapter;
    private ImageView ivBack;
    private ViewPager simpleViewPager;

    private void setupListeners() {
        // A back tap goes through onBackClicked to the normal back handling.
        this.ivBack.setOnClickListener(view -> onBackClicked(view));
    }

    private void initViews() {
        this.ivBack = (ImageView) findViewById(R.id.iv_back);
        this.simpleViewPager = (ViewPager) findViewById(R.id.simple_viewpager);
        this.collagePagerAdapter = new CollagePagerAdapter(getSupportFragmentManager(), 1);
        this.simpleViewPager.setAdapter(this.collagePagerAdapter);
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(this.simpleViewPager);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window flags hide the status bar and keep the display on while this screen is
        // showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_taper_);
        // initViews must run first, since setupListeners uses the ivBack it looks up.
        initViews();
        setupListeners();
    }
}
