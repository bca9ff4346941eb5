/*
 * Full-screen screen that hosts StickerFragment in content_frame. onCreate logs the screen to two
 * analytics services, passes the intent's "path" extra to the fragment, sets the heading from the
 * "doit" extra and wires the back and save buttons. Save disables its button and calls the
 * fragment's saveCollage. Back first asks the fragment to cancel a running sticker load and only
 * leaves the screen when nothing was loading. selectedType is static so that other classes can
 * read the requested type without a reference to this activity.
 */
package com.branerix.photoeditor.collage;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;

public class StickerActivity extends FragmentActivity {
    StickerFragment stickerFragment;
    ImageView backButton;
    ImageView saveButton;
    TextView headingText;
    /**
     * Set from the "doit" extra in onCreate; StickerFragment.onResume reads it.
     */
    public static int selectedType;
    private FirebaseAnalytics analytics;


    @Override
    public void onBackPressed() {
        // dismissLoading returns true when it has stopped a visible load; the back press is then
        // used up and the screen stays. The cast needs content_frame to hold a StickerFragment.
        if (! ((StickerFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame)).dismissLoading()) {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window flags and the feature request are set before setContentView, which
        // requestWindowFeature needs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sticker);

        Tracker mTracker = ((Controller) getApplication()).getTracker(Controller.TrackerId.APP_TRACKER);
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("Sticker Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle1 = new Bundle();
        bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "Sticker Screen");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle1);

        stickerFragment = new StickerFragment();
        Bundle bundle2 = new Bundle();
        // The path is handed on as a fragment argument; StickerFragment decodes the photo from it
        // in onCreateView.
        bundle2.putString("path",getIntent().getStringExtra("path"));
        stickerFragment.setArguments(bundle2);
        backButton = (ImageView) findViewById(R.id.back_btn);
        saveButton = (ImageView) findViewById(R.id.save_btn);
        SpinKitView spinnerView = (SpinKitView) findViewById(R.id.spin_kit);
        headingText=(TextView) findViewById(R.id.text_heading);
        /*
                        sticker category requested by the caller, shown in the heading
                        1111 is the default value which will be sent if no value is passed to stickerActivity
                        3333 shows the insta heading
                        4444 shows the pip heading
                         */
        selectedType=getIntent().getIntExtra("doit",1111);
        // 1919 also shows "Sticker"; any other value leaves the layout's own heading text.
        switch(selectedType){
            case 1111:
                headingText.setText("Sticker");
                break;
            case 3333:
                headingText.setText("Insta");
                break;
            case 4444:
                headingText.setText("Pip");
                break;
            case 1919:
                headingText.setText("Sticker");
                break;
        }
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                }
        );
        saveButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Blocks a second save while the first is running; this class never
                        // enables the button again.
                        saveButton.setClickable(false);
                        stickerFragment.saveCollage();
                    }
                }
        );
        // replace leaves only this fragment in content_frame, which onBackPressed looks up by that
        // id.
        FragmentTransaction transactionA = getSupportFragmentManager().beginTransaction();
        transactionA.replace(R.id.content_frame, stickerFragment);
        transactionA.commit();
    }
}
