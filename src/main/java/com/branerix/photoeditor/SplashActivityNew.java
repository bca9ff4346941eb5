/*
 * Shows a full-screen splash that types out the photo_editor_pro string. When the typing animation
 * reports completion through FadeListener, it opens AdsActivity and finishes.
 */
package com.branerix.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.branerix.photoeditor.fade.FadeListener;
import com.branerix.photoeditor.fade.TypeWriterView;

public class SplashActivityNew extends Activity implements FadeListener {
    @Override
    public void onAnimationFinished(TypeWriterView typeWriterView) {
        startActivity(new Intent(this, AdsActivity.class));
        finish();
    }

    public void onBackPressed() {
        // Back ends the whole process instead of returning to an earlier screen.
        System.exit(0);
    }


    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_splash);
        TypeWriterView typeWriterView =  findViewById(R.id.typer);
        typeWriterView.setAnimationListener(this);
        typeWriterView.animateText(getResources().getString(R.string.photo_editor_pro));
    }

    /**
     * Finishing on pause means a splash sent to the background is not resumed later.
     */
    protected void onPause() {
        super.onPause();
        finish();
    }
}
