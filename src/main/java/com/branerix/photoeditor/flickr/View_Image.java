/*
 * Shows one remote image full screen and lets the user set it as the home screen wallpaper or
 * close the screen. onCreate reads the IMAGE_LINK extra, turns it into a URL with
 * BackendConfig.url and has Glide decode it into imageTarget. imageTarget stores the result in the
 * bitmap field, which the wallpaper button reads later. The progress bar is shown before the
 * request and hidden by both target callbacks. A screen view is also logged to the app tracker and
 * to Firebase Analytics under the same screen name.
 */
package com.branerix.photoeditor.flickr;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;

public class View_Image extends Activity
{
    Button editorButton;
    Button wallpaperButton;
    ProgressBar progressBar;
    ImageView imageView;
    /**
     * IMAGE_LINK extra as received; null when the activity starts without extras.
     */
    String imageLink;
    /**
     * The decoded image; stays null until Glide delivers it, and the wallpaper button checks for
     * that before use.
     */
    Bitmap bitmap;
    ProgressDialog progressDialog;
    private FirebaseAnalytics analytics;
    // Load big image target
    SimpleTarget imageTarget = new SimpleTarget<Bitmap>()
    {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            // On a null resource the earlier bitmap field is kept and only a toast is shown.
            if(resource != null)
            {
                bitmap = resource;
                imageView.setImageBitmap(resource);
            }
            else
            {
                Toast.makeText(getApplicationContext(),"Error in download",Toast.LENGTH_SHORT).show();
            }
            progressBar.setVisibility(ProgressBar.GONE);

        }

        @Override
        public void onLoadFailed(Drawable placeholder) {
            // A failed load leaves bitmap null, so a later wallpaper tap reports that no image was
            // chosen.
            super.onLoadFailed(placeholder);
            progressBar.setVisibility(ProgressBar.GONE);
        }

    };

    // Download big image
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.flicker_view);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        imageView = (ImageView) findViewById(R.id.mImageViewBig);
        editorButton = (Button) findViewById(R.id.editorbutton);
        wallpaperButton = (Button) findViewById(R.id.setwallpaperbutton);

        Bundle extras = getIntent().getExtras();
        // Without extras no request is made and bitmap stays null.
        if (extras != null) {
            imageLink = extras.getString("IMAGE_LINK");
            progressBar.setVisibility(ProgressBar.VISIBLE);
            ((RequestBuilder) com.bumptech.glide.Glide.with(this).asBitmap().load(BackendConfig.url(imageLink)).placeholder(R.drawable.ic_launcher)).into(imageTarget);
        }
        // Get tracker.
        com.google.android.gms.analytics.Tracker t = ((Controller) getApplication()).getTracker(
                Controller.TrackerId.APP_TRACKER);

        t.enableAdvertisingIdCollection(true);
        t.setScreenName("Set Wallpaper Screen");
        t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        analytics= FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Set Wallpaper Screen");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);


        editorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

                // Closing the activity returns to whichever screen started it; no result is passed
                // back.
                finish();

            }
        });
        wallpaperButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(View_Image.this);
                try {
                    // Covers a tap before the download finishes or after it failed.
                    if(bitmap != null) {
                        myWallpaperManager.setBitmap(bitmap);
                        Toast.makeText(View_Image.this,
                                "Home screen wallpaper replaced.",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(View_Image.this,
                                "No image was chosen.",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    // An IOException from setBitmap is only printed; no toast tells the user the
                    // wallpaper was not changed.
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Id 0 builds a cancelable horizontal progress dialog with a range of 0 to 100; any
            // other id yields no dialog.
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Downloading file. Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                progressDialog.show();
                return progressDialog;
            default:
                return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
