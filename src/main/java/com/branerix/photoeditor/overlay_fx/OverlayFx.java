/*
 * Shows the current photo from SharedData inside a container whose background is a blurred copy of
 * SharedData's sticker bitmap. The user can recolor the surrounding layout black or white, shrink
 * the container with a border slider, re-blur the background with a blur slider, send a cropped
 * copy out for editing, and save. One click handler swaps the tool panels (main menu, border
 * controls, blur slider) in and out, and menuOpen records whether the tool set is open. Editing
 * passes bitmaps through BitmapHolder with request code 10005. Saving snapshots mainLayout in
 * SaveTask and hands the image to SaveActivity through a static holder.
 */
package com.branerix.photoeditor.overlay_fx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branerix.photoeditor.ChangeActivityOther;
import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.utils.CustomRelativeLayout;
import com.branerix.photoeditor.utils.SharedData;
import com.branerix.photoeditor.utils.StackBlur;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.basic.BitmapHolder;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class OverlayFx extends Activity implements View.OnClickListener {
    /**
     * True once any tool panel has been opened. The setting button reads it to decide between
     * opening and closing the tools.
     */
    boolean menuOpen = false;

    /**
     * The border slider scales this container, and its background is the blurred sticker bitmap.
     */
    CustomRelativeLayout imageContainer;
    ImageViewTouch imageView;
    ImageView backButton, saveButton, settingButton, borderButton, blurButton, editButton;
    ImageView whiteButton, blackButton;

    DiscreteSeekBar blurSeekBar, borderSeekBar;
    /**
     * Its background color is switched by the black and white buttons, and it is the view captured
     * when saving.
     */
    RelativeLayout mainLayout;
    ConstraintLayout borderLayout, menuLayout, toolsPanel;
    SpinKitView progressView;
    /**
     * These two Animation objects are shared by every panel that slides in or fades out.
     */
    Animation slideInAnimation, fadeInAnimation;
    private FirebaseAnalytics analytics;

    // Crops the bitmap to the bounds of its non-transparent pixels.
    public Bitmap cropToContent(Bitmap bitmap) {
        // outWidth and outHeight start at the full size and shrink to the smallest x and y with
        // content. inWidth and inHeight start at 0 and grow to the largest.
        int outWidth = bitmap.getWidth();
        int outHeight = bitmap.getHeight();
        int inWidth = 0;
        int inHeight = 0;
        // Scans column by column and calls getPixel for every pixel, so the cost grows with width
        // times height, and it runs on the calling thread.
        for (int i = 0; i < bitmap.getWidth(); i++) {
            for (int j = 0; j < bitmap.getHeight(); j++) {
                if (bitmap.getPixel(i, j) != 0) {
                    if (outHeight > j) {
                        outHeight = j;
                    }
                    if (inHeight < j) {
                        inHeight = j;
                    }
                    if (outWidth > i) {
                        outWidth = i;
                    }
                    if (inWidth < i) {
                        inWidth = i;
                    }
                }
            }
        }
        // Example: content from x 10 to 50 and y 20 to 80 gives a 41×61 crop at (10,20). With no
        // content, or content only one pixel wide or high, the input bitmap is returned unchanged.
        if ((inWidth - outWidth) > 0 && (inHeight - outHeight) > 0) {

            return Bitmap.createBitmap(bitmap, outWidth, outHeight, (inWidth - outWidth) + 1, (inHeight - outHeight) + 1);
        }

        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10005 is the request code used for ChangeActivityOther in iv_changeEdit. The edited
        // image comes back in BitmapHolder.outputBitmap, where the editor leaves it, not in the
        // Intent.
        if (requestCode == 10005) {
            if (resultCode == RESULT_OK) {
                // SharedData is updated first, so a later edit (iv_changeEdit) starts from the
                // edited image, not the old one.
                SharedData.setPhotoBitmap(BitmapHolder.outputBitmap);
                imageView.setImageBitmap(SharedData.getPhotoBitmap());

            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back closes the innermost open panel first: the border controls, then the blur slider.
        // Only when neither is open does it ask before leaving.
        if (borderLayout.getVisibility() == View.VISIBLE) {
            borderLayout.setVisibility(View.INVISIBLE);
        } else if (blurSeekBar.getVisibility() == View.VISIBLE) {
            blurSeekBar.setVisibility(View.INVISIBLE);
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage(getResources().getString(R.string.duwte));
            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                }

            });

            builder.setNegativeButton(getResources().getString(R.string.no), null);
            builder.show();
            // After the dialog, control returns here, so the menu slide-in below runs only when a
            // panel was closed.
            return;
        }
        // Brings the main menu back in place of the panel that was just closed.
        menuLayout.setVisibility(View.VISIBLE);
        menuLayout.startAnimation(slideInAnimation);
    }

    @Override
    public void onClick(View v) {

        // One handler serves the color, border, blur, edit and setting buttons registered in
        // onCreate. Save and back have their own listeners.
        switch (v.getId()) {
            case R.id.iv_black:
                // The chosen color button gets the highlight color, and the other is reset to its
                // own color.
                mainLayout.setBackgroundColor(Color.BLACK);
                whiteButton.setBackgroundColor(Color.parseColor("#ffffff"));
                blackButton.setBackgroundColor(Color.parseColor("#ffce76"));
                break;

            case R.id.iv_white:
                mainLayout.setBackgroundColor(Color.WHITE);
                blackButton.setBackgroundColor(Color.parseColor("#000000"));
                whiteButton.setBackgroundColor(Color.parseColor("#ffce76"));
                break;

            case R.id.iv_changeBorder:
                // Swaps the main menu out for the border controls. menuOpen stays true, so the
                // setting button will close them.
                menuLayout.startAnimation(fadeInAnimation);
                menuLayout.setVisibility(View.INVISIBLE);
                borderLayout.setVisibility(View.VISIBLE);
                borderLayout.startAnimation(slideInAnimation);
                menuOpen = true;
                break;

            case R.id.iv_changeBlur:
                // Same swap as the border case, but it brings in the blur slider.
                menuLayout.startAnimation(fadeInAnimation);
                menuLayout.setVisibility(View.INVISIBLE);
                blurSeekBar.setVisibility(View.VISIBLE);
                blurSeekBar.startAnimation(slideInAnimation);
                menuOpen = true;
                break;

            case R.id.iv_changeEdit:
                // The photo is copied as a mutable ARGB_8888 bitmap before cropping, so
                // SharedData's bitmap is not changed. The result travels in
                // BitmapHolder.inputBitmap, not in the Intent.
                BitmapHolder.inputBitmap = cropToContent(SharedData.getPhotoBitmap().copy(Bitmap.Config.ARGB_8888, true));
                startActivityForResult(new Intent(this, ChangeActivityOther.class), 10005);
                break;

            case R.id.iv_setting:
                // Closed state: all panels are reset, the tool set is shown, and the main menu
                // slides in.
                if (!menuOpen) {
                    menuLayout.setVisibility(View.INVISIBLE);
                    borderLayout.setVisibility(View.INVISIBLE);
                    blurSeekBar.setVisibility(View.INVISIBLE);
                    toolsPanel.setVisibility(View.VISIBLE);
                    menuLayout.setVisibility(View.VISIBLE);
                    menuLayout.startAnimation(slideInAnimation);
                    menuOpen = true;
                } else {

                    // Open state: only the first visible panel is faded out, checked in the order
                    // menu, border, blur.
                    if (menuLayout.getVisibility() == View.VISIBLE) {
                        menuLayout.startAnimation(fadeInAnimation);
                        menuLayout.setVisibility(View.INVISIBLE);
                    } else if (borderLayout.getVisibility() == View.VISIBLE) {
                        borderLayout.startAnimation(fadeInAnimation);
                        borderLayout.setVisibility(View.INVISIBLE);
                    } else if (blurSeekBar.getVisibility() == View.VISIBLE) {
                        blurSeekBar.startAnimation(fadeInAnimation);
                        blurSeekBar.setVisibility(View.INVISIBLE);
                    }

                    // The tool set goes GONE 500 ms later rather than at once, which gives the
                    // fade started above time to show before its parent disappears.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            toolsPanel.setVisibility(View.GONE);
                        }
                    }, 500L);

                    menuOpen = false;
                }
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.overlayfx_activity);
        progressView = (SpinKitView) findViewById(R.id.spin_kit);
        progressView.setVisibility(View.INVISIBLE);

        imageContainer = (CustomRelativeLayout) this.findViewById(R.id.imageviewcontainer_rl);
        imageView = (ImageViewTouch) this.findViewById(R.id.image);
        // FIT_TO_SCREEN scales the photo to fit the view at first, so the whole image shows.
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        backButton = (ImageView) this.findViewById(R.id.back_btn);
        saveButton = (ImageView) this.findViewById(R.id.save_btn);

        menuLayout = (ConstraintLayout) findViewById(R.id.showMenu);

        blurSeekBar = (DiscreteSeekBar) findViewById(R.id.seekBarforblur);
        blurSeekBar.setVisibility(View.INVISIBLE);
        // The blur slider covers 0 to 40 and starts at 12. Its value is used only when a drag
        // ends.
        blurSeekBar.setMax(40);
        blurSeekBar.setProgress(12);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        toolsPanel = (ConstraintLayout) findViewById(R.id.collectionOfTool);
        borderLayout = (ConstraintLayout) findViewById(R.id.rl_changeBorder);

        settingButton = (ImageView) findViewById(R.id.iv_setting);
        settingButton.setOnClickListener(this);

        whiteButton = (ImageView) findViewById(R.id.iv_white);
        whiteButton.setOnClickListener(this);

        blackButton = (ImageView) findViewById(R.id.iv_black);
        blackButton.setOnClickListener(this);

        borderButton = (ImageView) findViewById(R.id.iv_changeBorder);
        borderButton.setOnClickListener(this);

        blurButton = (ImageView) findViewById(R.id.iv_changeBlur);
        blurButton.setOnClickListener(this);

        editButton = (ImageView) findViewById(R.id.iv_changeEdit);
        editButton.setOnClickListener(this);

        borderSeekBar = (DiscreteSeekBar) this.findViewById(R.id.seekBar_Border);
        // The border slider covers 0 to 100. Its starting value of 11 matches the initial 0.97
        // scale set just below.
        borderSeekBar.setMax(100);
        borderSeekBar.setProgress(11);

        // The initial scale equals what the border listener gives for progress 11, so the
        // container does not jump on the first drag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            imageContainer.setScaleX(0.97f);
            imageContainer.setScaleY(0.97f);
        }

        borderSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                Log.e("abcd", "inside border SeekBar");
                // progress / 3 is integer division before the float conversion. For example, 11
                // gives 3, so the scale is (100 - 3) / 100 = 0.97. The maximum of 100 gives 33, so
                // the scale is 0.67. Progress 0 gives full size.
                float val = progress / 3;
                float value1 = (100 - val) / 100f;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    imageContainer.setScaleX(value1);
                    imageContainer.setScaleY(value1);
                }
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

        });

        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_in);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

        // Records a screen view with the app's analytics tracker and logs a select-content event
        // to Firebase Analytics, both with the same screen name.
        Tracker mTracker;
        Controller application = (Controller) getApplication();
        mTracker = application.getTracker(Controller.TrackerId.APP_TRACKER);
        mTracker.enableAdvertisingIdCollection(true);

        mTracker.setScreenName("Overlay Effects Screen");
        com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder hitBuilder = new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder();
        mTracker.send(hitBuilder.build());

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Overlay Effects Screen");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // The starting background is the sticker bitmap blurred with radius 20. setBackground is
        // used on newer APIs and setBackgroundDrawable on older ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageContainer.setBackground(new BitmapDrawable(getResources(),
                    StackBlur.blur(SharedData.getStickerBitmap(), 20)));
        } else {
            imageContainer.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    StackBlur.blur(SharedData.getStickerBitmap(), 20)));
        }


        // Shows the photo stored in SharedData; onActivityResult later replaces it with the edited
        // version.
        imageView.setImageBitmap(SharedData.getPhotoBitmap());

        blurSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // The blur is recomputed only when the drag ends, using the slider's current value
                // as the radius, so dragging itself does no blurring.
                imageContainer.setBackgroundDrawable(new BitmapDrawable(getResources(),
                        StackBlur.blur(SharedData.getStickerBitmap(), seekBar.getProgress())));
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The save button stays unclickable until onPostExecute re-enables it, so a second
                // tap cannot start another save while one is running.
                saveButton.setClickable(false);
                new SaveTask(true).execute();
            }
        });

        // Same steps as onBackPressed, for the on-screen back button.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (borderLayout.getVisibility() == View.VISIBLE) {
                    borderLayout.setVisibility(View.INVISIBLE);
                } else if (blurSeekBar.getVisibility() == View.VISIBLE) {
                    blurSeekBar.setVisibility(View.INVISIBLE);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(OverlayFx.this);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setMessage(getResources().getString(R.string.duwte));
                    builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }

                    });

                    builder.setNegativeButton(getResources().getString(R.string.no), null);
                    builder.show();
                    return;
                }
                menuLayout.setVisibility(View.VISIBLE);
                menuLayout.startAnimation(slideInAnimation);
            }
        });

        // On first creation menuOpen is false, so the activity opens with the tool set and the
        // main menu sliding in, the same as tapping the setting button.
        if (!menuOpen) {
            menuLayout.setVisibility(View.INVISIBLE);
            borderLayout.setVisibility(View.INVISIBLE);
            blurSeekBar.setVisibility(View.INVISIBLE);
            toolsPanel.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.VISIBLE);
            menuLayout.startAnimation(slideInAnimation);
            menuOpen = true;
        }
    }


    /**
     * Inner class, so it reads the activity's views and saveButton directly. The capture happens
     * in onPreExecute and the hand-off in onPostExecute, both on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    class SaveTask extends AsyncTask<Void, Void, Void> {

        /**
         * The captured bitmap. It stays null if the capture throws.
         */
        Bitmap result = null;

        String fileName = null;

        /**
         * Runs on the thread that creates the task, here the click handler, so the progress
         * spinner can be shown right away.
         */
        public SaveTask(boolean hasWatermarkImage) {

            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {

            // The button is re-enabled and the spinner hidden before SaveActivity starts.
            super.onPostExecute(result1);
            saveButton.setClickable(true);
            progressView.setVisibility(View.INVISIBLE);
            // SaveActivity receives the image through frame_module.frame.BitmapHolder.previewBitmap
            // rather than the Intent. It is null if the capture threw.
            com.branerix.photoeditor.frame_module.frame.BitmapHolder.previewBitmap = result;
            Intent intent = new Intent(OverlayFx.this, SaveActivity.class);
            intent.putExtra("FILE_NAME", fileName);
            startActivity(intent);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Capture the composed layout as a bitmap.
            try {
                // The drawing cache must be enabled before getDrawingCache can return a rendered
                // bitmap of mainLayout.
                mainLayout.setDrawingCacheEnabled(true);
                mainLayout.setDrawingCacheEnabled(true);
                // The cached bitmap belongs to the view and is dropped when the cache is disabled
                // in finally, so an immutable copy is kept instead.
                result = mainLayout.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when capture fails, so the view does not keep a drawing cache alive.
                mainLayout.setDrawingCacheEnabled(false);
                mainLayout.setDrawingCacheEnabled(false);
            }
        }

    }

}
