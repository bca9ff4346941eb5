/*
 * Full-screen activity that shows frame subcategories as tabs, one FrameFragment page per entry in
 * the shared Controller.categories list. When that list is empty it shows a rotating progress view
 * and, if frame selection is enabled, passes the list to CategoryLoader.loadCategories with this
 * activity as the FrameLoadListener. onLoaded then refreshes the pager and hides the progress
 * view. The pager adapter reads Controller.categories on every call, so tab count and titles
 * follow whatever the list holds when it is notified.
 */
package com.branerix.photoeditor.frameapihitter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.frame_module.FrameActivity;
import com.google.android.material.tabs.TabLayout;

public class FrameAPIcaller extends FragmentActivity implements FrameLoadListener {

    ViewPager viewPager;
    FramePagerAdapter pagerAdapter;
    TabLayout tabs;
    //Animation
    Animation rotateAnimation;
    ConstraintLayout progressContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before any content is set; here it also runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.frame_api_caller);

        progressContainer = (ConstraintLayout) findViewById(R.id.progressBar);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_indefinitely);

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, and that case counts
        // as offline.
        boolean connected = netInfo != null && netInfo.isConnectedOrConnecting();

        if (!connected) {
            Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            // finish does not return from onCreate, so the rest of the setup still runs before the
            // activity closes.
            finish();
        }

        // With frame selection disabled no load is started, so the spinner stays until something
        // else calls onLoaded.
        if (Controller.categories.size() < 1) {
            progressContainer.setVisibility(View.VISIBLE);
            progressContainer.startAnimation(rotateAnimation);
            if(FrameActivity.frameSelectionEnabled) {
                CategoryLoader.loadCategories(Controller.categories, this);
            }
        }
        //add the fragments
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter = new FramePagerAdapter(getSupportFragmentManager()));
        tabs = (TabLayout) findViewById(R.id.container);
        tabs.setupWithViewPager(viewPager);

        // Categories already held from an earlier visit skip the spinner entirely.
        if (Controller.categories.size() > 0) {
            progressContainer.clearAnimation();
            progressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaded() {
        // The notify call makes the pager re-read getCount, adding one tab per loaded category.
        pagerAdapter.notifyDataSetChanged();
        progressContainer.clearAnimation();
        progressContainer.setVisibility(View.GONE);
    }


    class FramePagerAdapter extends FragmentPagerAdapter {

        public FramePagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return Controller.categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // value is the category name stored in KeyValue; it must be non-null, since it is
            // upper-cased for the tab title.
            return Controller.categories.get(position).value.toUpperCase();
        }

        @Override
        public Fragment getItem(int position) {
            // key identifies the subcategory; the fragment shares Controller.xmlCache, so a
            // subcategory already fetched is parsed from memory instead of requested again.
            return FrameFragment.newInstance(Controller.categories.get(position).key, Controller.xmlCache);
        }


    }
}
