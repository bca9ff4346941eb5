/*
 * Follows the launch chain with Robolectric, from the splash screen through the ad screen to the
 * home screen. Each activity is built from the intent its predecessor started, and the main
 * looper's clock is advanced by fixed amounts so that delayed posts fire. Native graphics mode
 * lets screenshot draw the home screen into real pixels and write them as a PNG.
 */
package com.branerix.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the program as its users do: the splash types its title, the ad screen waits for an ad that never comes,
 * and the home screen shows. Prints the activity on top and writes a PNG of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    /**
     * Runs before each test, so any request the screens make is refused at once.
     */
    @Before
    public void pointServersAtThisMachine() {
        TestServers.pointAtThisMachine();
    }

    @Test
    public void splashThenAdScreenThenHome() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivityNew.class).setup().get();
        // Three seconds of looper time are enough for the splash's delayed start of the ad screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent toAds = shadowOf(splash).getNextStartedActivity();
        assertEquals(AdsActivity.class.getName(), toAds.getComponent().getClassName());
        // The splash finishes itself when it hands over.
        assertTrue(splash.isFinishing());

        Activity ads = Robolectric.buildActivity(AdsActivity.class, toAds).setup().get();
        // With no ad arriving, five seconds of looper time are enough for the ad screen to move on
        // to the home screen.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent toHome = shadowOf(ads).getNextStartedActivity();
        assertEquals(MainActivityFragment.class.getName(), toHome.getComponent().getClassName());

        MainActivityFragment home = Robolectric.buildActivity(MainActivityFragment.class, toHome).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The fragment in content_frame is the one on screen.
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof HomeFragment);
        assertNotNull(shown.getView().findViewById(R.id.edit_card));
        System.out.println("Activity on top: " + home.getClass().getName());
        System.out.println("Home screen PNG: " + screenshot(home, "home.png"));
    }

    static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's size from setup's layout; createBitmap rejects a zero width or
        // height, so the activity must be laid out first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the absolute form is returned so the
        // printed path is complete.
        File file = new File("target/screens", name).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
