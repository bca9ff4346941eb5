/*
 * Shows a full-screen save screen: the incoming "path" extra goes into the arguments of a
 * SaveNewFragment shown in content_frame, and the save button calls that fragment's save(). A
 * heading is chosen from the "doit" extra, a banner ad is loaded, and a screen view is recorded.
 * The back key asks the fragment first, and the ad follows the activity's pause and resume.
 */
package com.branerix.photoeditor.collage;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class SaveActivity extends FragmentActivity {


    FrameLayout fl_back, fl_save;
    SaveNewFragment saveFragment;
    LinearLayout imageView2;
    AdView adView;
    TextView text_heading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.collage_activity_save);
        // Casts the Application to Controller, so running under any other Application class fails
        // here.
        Tracker t = ((Controller) getApplication()).getTracker(
                Controller.TrackerId.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        t.setScreenName("Save Screen");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        saveFragment = new SaveNewFragment();
        Bundle bundle = new Bundle();
        // The extra is passed on unchanged; if it is missing, the fragment receives a null "path".
        String fileName = (getIntent().getStringExtra("path"));
        bundle.putString("path", fileName);
        saveFragment.setArguments(bundle);
        fl_back = (FrameLayout) findViewById(R.id.fl_back);
        fl_save = (FrameLayout) findViewById(R.id.fl_save);
        imageView2 = (LinearLayout) findViewById(R.id.imageView2);

       // Banner ad
        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        text_heading=(TextView)findViewById(R.id.text_heading);

       // The default 1111 means a missing extra shows "STICKER"; for example doit=3333 shows
       // "INSTA MAG", while an unlisted value keeps the layout's own heading.
       int doit = getIntent().getIntExtra("doit",1111);
       switch(doit)
       {
           case 1111:
               text_heading.setText("STICKER");
               break;
           case 3333:
               text_heading.setText("INSTA MAG");
               break;
           case 4444:
               text_heading.setText("PIP");
               break;
       }


        fl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fl_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFragment.save();
            }
        });
        // commit() is asynchronous, so the fragment is attached after onCreate returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, saveFragment).commit();
    }

    public void addStickerToSaveFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Popping the top back-stack entry right away makes content_frame hold the save fragment
        // again before addStricker is called on it.
        fm.popBackStackImmediate();

        SaveNewFragment saveFragment = (SaveNewFragment) getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        saveFragment.addStricker();
    }

    @Override
    public void onBackPressed() {
        SaveNewFragment askForExitDialogsNewFragment = (SaveNewFragment) getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        // A true result means the fragment handled the back press itself, so the activity stays
        // open.
        if (!(askForExitDialogsNewFragment.stopDialog())) {
            super.onBackPressed();
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the ad while the screen is hidden; onResume restarts it.
        adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }
}
