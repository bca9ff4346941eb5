/*
 * Plays a sound and a two-stage animation, then closes itself. onCreate starts the sound and runs
 * firstAnimation on the central image. When that ends, seven overlay views become visible and each
 * runs secondAnimation. When secondAnimation ends, the overlays are hidden and the activity
 * finishes. The activity is its own AnimationListener and tells the two stages apart by comparing
 * Animation references. onPause stops the effect for good instead of pausing it.
 */
package com.branerix.photoeditor.overlay_fx;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.branerix.photoeditor.R;

public class Magic_Activity extends Activity implements Animation.AnimationListener {

    ImageView imageView;
    Animation firstAnimation, secondAnimation;
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView so the first layout is
        // already full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        // Keeps the display awake while the sound and animations play.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overlay_activity_magic);
        imageView = (ImageView) findViewById(R.id.imageView1);

        firstAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation);
        secondAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation1);

        // Both listeners are attached before the first startAnimation call, so the end of each
        // stage reaches onAnimationEnd.
        secondAnimation.setAnimationListener(this);
        firstAnimation.setAnimationListener(this);

        // MediaPlayer.create returns a player that is already prepared, so start can be called
        // straight away.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.beauty_ok);
        mediaPlayer.start();

        imageView.startAnimation(firstAnimation);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == secondAnimation) {

            // Final stage: every overlay is hidden before finish, so nothing is left drawn while
            // the activity closes.
            findViewById(R.id.view3).setVisibility(View.GONE);
            findViewById(R.id.view2).setVisibility(View.GONE);
            findViewById(R.id.View01).setVisibility(View.GONE);
            findViewById(R.id.view1).setVisibility(View.GONE);
            findViewById(R.id.view4).setVisibility(View.GONE);
            findViewById(R.id.View03).setVisibility(View.GONE);
            findViewById(R.id.View02).setVisibility(View.GONE);
            finish();
        }

        if (animation == firstAnimation) {
            // The overlays are made visible before their animation starts, so the second stage can
            // be seen on them.
            findViewById(R.id.view3).setVisibility(View.VISIBLE);
            findViewById(R.id.view2).setVisibility(View.VISIBLE);
            findViewById(R.id.View01).setVisibility(View.VISIBLE);
            findViewById(R.id.view1).setVisibility(View.VISIBLE);
            findViewById(R.id.view4).setVisibility(View.VISIBLE);
            findViewById(R.id.View03).setVisibility(View.VISIBLE);
            findViewById(R.id.View02).setVisibility(View.VISIBLE);

            // All seven views share the one secondAnimation instance, so they run the same second
            // stage.
            findViewById(R.id.view3).startAnimation(secondAnimation);
            findViewById(R.id.view2).startAnimation(secondAnimation);
            findViewById(R.id.View01).startAnimation(secondAnimation);
            findViewById(R.id.view1).startAnimation(secondAnimation);
            findViewById(R.id.view4).startAnimation(secondAnimation);
            findViewById(R.id.View03).startAnimation(secondAnimation);
            findViewById(R.id.View02).startAnimation(secondAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the animation plays.
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stop is only called on a player that is still playing. The player is then released, and
        // finish follows because only onCreate creates a player.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        finish();
    }
}
