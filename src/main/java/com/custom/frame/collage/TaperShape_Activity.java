package com.custom.frame.collage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.branerix.photoeditor.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Screen that shows the collage pages in a ViewPager, with tabs linked to the pages.
 */
public class TaperShape_Activity extends AppCompatActivity {
    private CollagePagerAdapter collagePagerAdapter;
    private ImageView ivBack;
    private ViewPager simpleViewPager;

    private void setupListeners() {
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
        // 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or the
        // platform throws.
        requestWindowFeature(1);
        // 1024 is FLAG_FULLSCREEN, and 128 below is FLAG_KEEP_SCREEN_ON.
        getWindow().setFlags(1024, 1024);
        getWindow().addFlags(128);
        setContentView(R.layout.activity_taper_);
        // Views exist only after setContentView. setupListeners needs the ivBack reference that
        // initViews assigns.
        initViews();
        setupListeners();
    }
}
