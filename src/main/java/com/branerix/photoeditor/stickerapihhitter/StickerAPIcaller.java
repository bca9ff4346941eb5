/*
 * Shows the copied photo under a tabbed pager of sticker categories, lets the user drop a
 * downloaded sticker onto the photo, and hands the combined picture to StickerActivity. The
 * pager's page count comes from the shared Controller.stickerLists, which onCreate fills through
 * StickerListLoader only when it is empty. The activity implements BackgroundAdapter's click
 * listener, so a picked sticker URL arrives in onItemClick, where Glide loads it and the
 * CollageItem layer places it. The save button snapshots captureLayout into static fields that
 * StickerActivity's side reads, so they are set before that activity starts.
 */
package com.branerix.photoeditor.stickerapihhitter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branerix.photoeditor.BackgroundAdapter;
import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.StickerActivity;
import com.branerix.photoeditor.collage.StickerFragment;
import com.branerix.photoeditor.sticker.CollageItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;
import com.bramerel.basic.BitmapHolder;

public class StickerAPIcaller extends FragmentActivity implements BackgroundAdapter.OnItemClickListener {
    /**
     * Snapshot of captureLayout taken by the save button; static, so it outlives this activity,
     * and it is also copied into BitmapHolder.
     */
    public static Bitmap savedBitmap;
    /**
     * Becomes true once a snapshot has been saved; nothing in this class sets it back to false.
     */
    public static boolean stickerSaved = false;
    /**
     * Tab titles are indexed by pager position. This array must have at least as many entries as
     * Controller.stickerLists, or getPageTitle() throws ArrayIndexOutOfBoundsException. The spelling shows
     * upper-cased in the tabs.
     */
    public static String[] categories = {"Love", "Party", "Emoji", "Flower", "Celebraion", "Cartoon", "Cristmas", "Holi", "Hallowbeen", "Mask", "Local", "Word", "Sticker"};

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    ConstraintLayout captureLayout;
    private CollageItem controlPanel;
    ViewPager viewPager;
    TabLayout tabLayout;
    private ImageView previewImage;
    private ImageView saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_main);

        AnimationUtils.loadAnimation(this, R.anim.rotate_indefinitely);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null network info counts as offline. finish() only schedules the close, so onCreate
        // carries on and still builds all the views below.
        if (!(activeNetwork != null && activeNetwork.isConnectedOrConnecting())) {
            Toast.makeText(StickerAPIcaller.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            finish();
        }

        this.viewPager = findViewById(R.id.pagerXY);
        // getCount reads Controller.stickerLists each time it is asked, so the number of pages
        // follows that shared list.
        this.viewPager.setAdapter(new StickerPagerAdapter(getSupportFragmentManager()));
        this.tabLayout = findViewById(R.id.containerX);
        // Mode 0 is TabLayout.MODE_SCROLLABLE, so the thirteen category tabs scroll sideways
        // instead of being squeezed to fit.
        this.tabLayout.setTabMode(0);
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.captureLayout = findViewById(R.id.captureLayout);
        this.previewImage = findViewById(R.id.previewImage);
        this.saveButton = findViewById(R.id.save_btn);
        // The sticker layer over the photo; it takes the picked sticker and lets it move and scale.
        this.controlPanel = new CollageItem(this, 0, 0, this, 0, 0);
        // Filling the whole capture area puts the sticker layer over the preview, so the save
        // button's snapshot of captureLayout includes it.
        this.captureLayout.addView(this.controlPanel, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        if (Controller.stickerLists.isEmpty()) {
            // Runs only while the shared list is empty, so categories fetched on an earlier visit
            // are reused; the loader is given categories.length and the pager's adapter.
            StickerListLoader.load(Controller.stickerLists, categories.length, this.viewPager.getAdapter());
        }
        // Shows whatever StickerFragment.copiedBitmap holds when this screen opens.
        this.previewImage.setImageBitmap(StickerFragment.copiedBitmap);
        this.previewImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StickerAPIcaller.this.controlPanel.setControlItemsHidden(true);
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StickerAPIcaller.this.previewImage.getRootView();
                // The drawing cache renders the layout with the sticker layer on top; createBitmap
                // copies it because turning the cache off on the next line releases it.
                StickerAPIcaller.this.captureLayout.setDrawingCacheEnabled(true);
                StickerAPIcaller.savedBitmap = Bitmap.createBitmap(StickerAPIcaller.this.captureLayout.getDrawingCache());
                StickerAPIcaller.this.captureLayout.setDrawingCacheEnabled(false);
                stickerSaved = true;
                // StickerActivity reads the result through these BitmapHolder fields, so they are
                // set before it starts.
                BitmapHolder.bitmap = savedBitmap;
                BitmapHolder.collageBitmap = savedBitmap;
                startActivity(new Intent(StickerAPIcaller.this, StickerActivity.class));
                // Finishing takes this screen off the back stack, so Back from StickerActivity
                // does not return here.
                StickerAPIcaller.this.finish();
            }
        });
    }

    /**
     * Places the tapped sticker in the middle of the photo, a third of its size.
     */
    @Override
    public void onItemClick(String bitmapUrl) {
        Glide.with(this).asBitmap().load(bitmapUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Worked example: a 900x1200 layout gives width 300; a 200x100 sticker then gets
                // height round(300*100/200f) = 150 and is placed at (300, 525), the centre.
                int width = Math.min(captureLayout.getWidth(), captureLayout.getHeight()) / 3;
                int height = Math.round(width * resource.getHeight() / (float) resource.getWidth());
                controlPanel.placeBitmap(resource, (captureLayout.getWidth() - width) / 2, (captureLayout.getHeight() - height) / 2, width, height, 0);
                // Shows the handles so the new sticker can be moved and scaled at once.
                controlPanel.setControlItemsHidden(false);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Builds one StickerGridFragment per entry of Controller.stickerLists, titled from categories
     * at the same index.
     */
    class StickerPagerAdapter extends FragmentPagerAdapter {


        public StickerPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            return Controller.stickerLists.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            return categories[position].toUpperCase();
        }

        @Override
        public Fragment getItem(int position) {
            // The context given here is not kept by the fragment; only the list is.
            return (StickerGridFragment.newInstance(getApplicationContext(), Controller.stickerLists.get(position)));
        }
    }
}
