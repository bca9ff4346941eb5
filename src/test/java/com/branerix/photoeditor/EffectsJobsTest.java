/*
 * Drives the photo tools end to end the way a user would, starting from a home card and following
 * each started intent into the next activity. Each activity is built by Robolectric from the
 * intent the previous one started. Results are read back as bitmaps and judged by pixel counts.
 * The test photo is a 160×120 picture, skin on the left and blue on the right. `setUp` puts it in
 * the test media library. `fromHome`, `editInEditor` and `savedResult` chain the screens, and
 * `count`, `kinds` and `grain` score the pixels. The shared static `BitmapHolder.previewBitmap`
 * carries each result to the save screen, so it is cleared before every run.
 */
package com.branerix.photoeditor;

import static com.branerix.photoeditor.EditJobsTest.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.bramerel.basic.BasicActivity;
import com.bramerel.basic.SmothenActivity;
import com.branerix.photoeditor.collage.collagenew.CustomShapeGalleryActivity;
import com.branerix.photoeditor.frame_module.frame.BitmapHolder;
import com.branerix.photoeditor.glitch_effect.GlitchFragment;
import com.branerix.photoeditor.magicEffectsNew.RGB.RgbEffectFragment;
import com.branerix.photoeditor.magicEffectsNew.tools.FireworkFragment;
import com.branerix.photoeditor.magicEffectsNew.tools.MagicEffectActivity;
import com.branerix.photoeditor.magicEffectsNew.tools.MagicSparkleFragment;
import com.branerix.photoeditor.magicEffectsNew.tools.MirrorFragment;
import com.branerix.photoeditor.magicEffectsNew.tools.PerspectiveFragment;
import com.branerix.photoeditor.magicEffectsNew.tools.PixelateFragment;
import com.branerix.photoeditor.overlay_fx.OverlayFx;
import com.branerix.photoeditor.splasheffects_module.SplashEffectActivity;
import com.branerix.stubserver.MlServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/**
 * The effect jobs as a user runs them: a home card opens the picker with its tag, the picked photo opens the tool,
 * and the tool's result (checked by its pixels) goes on to the save screen or the editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsJobsTest {
    static final int SKIN = Color.rgb(210, 150, 120);
    static final int BLUE = Color.rgb(40, 90, 210);
    /**
     * Set only by the smoothing test; `stopServer` stops it after each test when it is non-null.
     */
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestServers.pointAtThisMachine();
        Application app = RuntimeEnvironment.getApplication();
        // The device's photo library: one row, the test photo.
        TestMedia media = TestMedia.install();
        // Storage permissions are granted up front so the picker can read the media row.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Left half skin, right half blue, each with grain (so the file is a real photo over 1 KB).
        Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        Random grain = new Random(5);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 120; y++) {
                // `nextInt(21) - 10` gives noise from -10 to +10, which keeps every channel in
                // range. Skin 210 becomes 200–220, and blue 40 becomes 30–50.
                int c = x < 80 ? SKIN : BLUE, n = grain.nextInt(21) - 10;
                photo.setPixel(x, y, Color.rgb(Color.red(c) + n, Color.green(c) + n, Color.blue(c) + n));
            }
        }
        media.add(TestMedia.png("photo", photo));
        // Clearing the shared preview here means `savedResult`'s non-null check can only pass if
        // this test's tool set it.
        BitmapHolder.previewBitmap = null;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void splashKeepsColourInTheShapeAndGreysTheRest() throws Exception {
        SplashEffectActivity splash = fromHome(R.id.splash_card, "splash", SplashEffectActivity.class);
        splash.findViewById(R.id.shape2).performClick();
        editInEditor(splash, R.id.filter, "Invert");
        splash.findViewById(R.id.save_btn).performClick();
        Bitmap saved = savedResult(splash);
        int[] kinds = kinds(saved);
        // The tool's edit step inverts the photo, so the colour kept inside the shape is the
        // inverted skin and blue, each needing over 100 pixels within 30 per channel.
        assertTrue("the edited photo's colour inside the shape", count(saved, invert(SKIN), 30) > 100
                && count(saved, invert(BLUE), 30) > 100);
        // `kinds[1]` counts equal-channel mid greys, the desaturated part of the photo.
        assertTrue("grey photo outside the shape", kinds[1] > 100);
    }

    /** Back from the save screen, the splash tool's Save can be tapped again. */
    @Test
    public void splashSavesAgainAfterComingBackFromTheSaveScreen() throws Exception {
        SplashEffectActivity picked = fromHome(R.id.splash_card, "splash", SplashEffectActivity.class);
        // A second splash activity is built from the picker's intent through a controller, so its
        // lifecycle can be driven by hand after saving.
        ActivityController<SplashEffectActivity> controller = Robolectric.buildActivity(SplashEffectActivity.class, picked.getIntent()).setup();
        SplashEffectActivity splash = controller.get();
        splash.findViewById(R.id.save_btn).performClick();
        savedResult(splash);
        // This runs the lifecycle an activity goes through when the user leaves for the save
        // screen and comes back.
        controller.pause().stop().restart().start().resume();
        assertTrue(splash.findViewById(R.id.save_btn).isClickable());
    }

    @Test
    public void instaSquareSetsThePhotoOnABlurredCopy() throws Exception {
        OverlayFx overlay = fromHome(R.id.insta_square_card, "overlay", OverlayFx.class);
        editInEditor(overlay, R.id.iv_changeEdit, "Invert");
        overlay.findViewById(R.id.save_btn).performClick();
        Bitmap saved = savedResult(overlay);
        // The edited photo in front; behind it the blurred copy, which mixes the two halves where they meet.
        assertTrue(count(saved, invert(SKIN), 30) > 100 && count(saved, invert(BLUE), 30) > 100);
        // Counts pixels within 25 per channel of a mixed colour; only more than 20 are required,
        // since the blur mixes only near the seam.
        assertTrue("blurred background", count(saved, Color.rgb(125, 120, 165), 25) > 20);
    }

    @Test
    public void eachMagicCardOpensItsEffectOnThePickedPhoto() throws Exception {
        int[] cards = {R.id.glitch_mag_card, R.id.color_tone_mag_card, R.id.perspective_mag_card,
                R.id.mirror_effect_mag_card, R.id.light_painting_mag_card, R.id.fireworks_mag_card};
        Class<?>[] effects = {GlitchFragment.class, RgbEffectFragment.class, PerspectiveFragment.class,
                MirrorFragment.class, MagicSparkleFragment.class, FireworkFragment.class};
        for (int i = 0; i < cards.length; i++) {
            // Reset each round so the previous effect's result cannot satisfy this round's
            // `savedResult`.
            BitmapHolder.previewBitmap = null;
            MagicEffectActivity magic = fromHome(cards[i], "magic", MagicEffectActivity.class);
            // The card chooses which fragment the magic activity places in `fragFrames`; `cards`
            // and `effects` are matched by index.
            assertEquals(effects[i], magic.getFragmentManager().findFragmentById(R.id.fragFrames).getClass());
            magic.findViewById(R.id.apply_btn).performClick();
            Bitmap saved = savedResult(magic);
            // Every effect must still leave over 50 pixels near the original skin and blue
            // (tolerance 40); the failure message names the fragment.
            assertTrue(effects[i].getSimpleName(), count(saved, SKIN, 40) > 50 && count(saved, BLUE, 40) > 50);
        }
    }

    @Test
    public void smoothingSmoothsTheUpscaledPhotoAndSavesIt() throws Exception {
        server = MlServer.start(0);
        // The local server's actual port is read from its bound address, so the backend property
        // points the app at it.
        System.setProperty(BackendConfig.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        SmothenActivity smoothen = fromHome(R.id.smothen_collage_card, "smoothen", SmothenActivity.class);
        View result = smoothen.findViewById(R.id.result_panel);
        // Polls up to 100 × 50 ms (5 s), idling the main looper each time so callbacks posted from
        // the network work can run.
        for (int i = 0; i < 100 && result.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, result.getVisibility());
        // A non-null latest toast would mean the app showed a message instead of the result.
        assertEquals("the upscale came back", null, ShadowToast.getTextOfLatestToast());
        // The user drags the strength slider to the top of its band.
        SeekBar strength = smoothen.findViewById(R.id.strength_seek_bar);
        strength.setProgress(strength.getMax());
        // `setProgress` alone never calls `onStopTrackingTouch`, so the listener is invoked by
        // hand as a finger lift would.
        shadowOf(strength).getOnSeekBarChangeListener().onStopTrackingTouch(strength);
        ShadowLooper.idleMainLooper();
        Bitmap smoothed = com.bramerel.basic.BitmapHolder.bitmap;
        Bitmap picked = com.branerix.photoeditor.magicEffectsNew.tools.BitmapHolder.cachedBitmap2;
        // The picked photo is scaled to the smoothed size with filtering, so both grain
        // measurements sample the same region at the same scale.
        Bitmap unsmoothed = Bitmap.createScaledBitmap(picked, smoothed.getWidth(), smoothed.getHeight(), true);
        // With a smoothed width of 640, `grain` reads columns 40 to 159, inside the skin half. The
        // smoothed spread must be under 75% of the unsmoothed spread.
        assertTrue("skin grain smoothed", grain(smoothed, smoothed.getWidth() / 4) < grain(unsmoothed, smoothed.getWidth() / 4) * 0.75);

        smoothen.findViewById(R.id.apply_button).performClick();
        Intent next = shadowOf(smoothen).getNextStartedActivity();
        assertEquals(ChangeActivity.class.getName(), next.getComponent().getClassName());
        ChangeActivity change = Robolectric.buildActivity(ChangeActivity.class, next).setup().get();
        ShadowActivity.IntentForResult toEditor = shadowOf(change).getNextStartedActivityForResult();
        BasicActivity editor = Robolectric.buildActivity(BasicActivity.class, toEditor.intent).setup().get();
        editor.findViewById(R.id.apply_button).performClick();
        // Drops the already recorded start left from the editor launch, so `savedResult`'s pop
        // reaches the start that follows the result.
        shadowOf(change).getNextStartedActivity();
        shadowOf(change).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), null);
        Bitmap saved = savedResult(change);
        assertTrue(count(saved, SKIN, 30) > 100 && count(saved, BLUE, 30) > 100);
    }

    /** Home card tap -> picker with the card's tag -> pick the photo -> the tool it opens, built from that intent. */
    static <T extends Activity> T fromHome(int card, String tag, Class<T> tool) throws Exception {
        MainActivityFragment home = Robolectric.buildActivity(MainActivityFragment.class).setup().get();
        // Idles once so the home fragment is attached before its view is searched.
        ShadowLooper.idleMainLooper();
        HomeFragment homeFragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        homeFragment.getView().findViewById(card).performClick();
        Intent toPicker = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomShapeGalleryActivity.class.getName(), toPicker.getComponent().getClassName());
        // The picker is told which tool to open through the `tagvalue` extra; each card must send
        // its own tag.
        assertEquals(tag, toPicker.getStringExtra("tagvalue"));

        CustomShapeGalleryActivity picker = Robolectric.buildActivity(CustomShapeGalleryActivity.class, toPicker).setup().get();
        // Waits up to 40 × 50 ms (2 s) for the picker's adapter to load the media row before
        // tapping index 0.
        for (int i = 0; i < 40 && picker.adapter.getItemCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        TestSteps.tapPhoto(picker, 0);
        // The tool start is taken from the application-wide queue rather than the picker's own.
        Intent toTool = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(tool.getName(), toTool.getComponent().getClassName());
        T activity = Robolectric.buildActivity(tool, toTool).setup().get();
        // Extra idle so work posted during the tool's `setup` has run before callers inspect its
        // views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The tool's edit button -> ChangeActivityOther -> the editor, where the user applies one of the Effects and
     * then Apply -> the edited photo comes back to the tool.
     */
    static void editInEditor(Activity tool, int editButton, String effect) throws Exception {
        tool.findViewById(editButton).performClick();
        // The edit button starts the change screen for a result; its intent is replayed later when
        // delivering the result back.
        ShadowActivity.IntentForResult toChange = shadowOf(tool).getNextStartedActivityForResult();
        ChangeActivityOther change = Robolectric.buildActivity(ChangeActivityOther.class, toChange.intent).setup().get();
        ShadowActivity.IntentForResult toEditor = shadowOf(change).getNextStartedActivityForResult();
        BasicActivity editor = Robolectric.buildActivity(BasicActivity.class, toEditor.intent).setup().get();
        // Opens the editor's Effects panel; `button` then finds the effect and Apply controls
        // inside `tool_container` by their label.
        editor.onToolSelected("Effects");
        button(editor.findViewById(R.id.tool_container), effect).performClick();
        button(editor.findViewById(R.id.tool_container), "Apply").performClick();
        editor.findViewById(R.id.apply_button).performClick();
        // The editor must finish on apply; its result code is then handed to the change screen as
        // if it had returned.
        assertTrue(editor.isFinishing());
        shadowOf(change).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), null);
        // The change screen finishes asynchronously once it has the edited photo; this polls up to
        // 60 × 50 ms (3 s).
        for (int i = 0; i < 60 && !change.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        shadowOf(tool).receiveResult(toChange.intent, shadowOf(change).getResultCode(), null);
        // A fixed 500 ms of idling lets the tool load the returned photo, since there is no state
        // change to poll for.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Clears leftover started intents so later `getNextStartedActivity` calls see only what
        // follows.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    static int invert(int colour) {
        // Each channel is mirrored about 255, so `SKIN` (210, 150, 120) becomes (45, 105, 135).
        return Color.rgb(255 - Color.red(colour), 255 - Color.green(colour), 255 - Color.blue(colour));
    }

    /** Waits for the tool's save, checks that it opens the save screen, and returns the image it hands there. */
    static Bitmap savedResult(Activity tool) throws Exception {
        Intent toSave = null;
        // Tries up to 60 times. The looper is idled before each read so posted save work can start
        // the next screen, and sleeping happens only while nothing has started.
        for (int i = 0; i < 60 && toSave == null; i++) {
            ShadowLooper.idleMainLooper();
            toSave = shadowOf(tool).getNextStartedActivity();
            if (toSave == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("save screen opened", toSave);
        assertEquals(SaveActivity.class.getName(), toSave.getComponent().getClassName());
        assertNotNull(BitmapHolder.previewBitmap);
        // The returned bitmap is the shared static the tool filled, not a copy made here.
        return BitmapHolder.previewBitmap;
    }

    /** Pixels within tolerance of the colour (per channel). */
    static int count(Bitmap b, int colour, int tolerance) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int c = b.getPixel(x, y);
                // All three channels must be within the tolerance, and the bound is inclusive. For
                // example, with tolerance 30, red 180 matches 210.
                if (Math.abs(Color.red(c) - Color.red(colour)) <= tolerance
                        && Math.abs(Color.green(c) - Color.green(colour)) <= tolerance
                        && Math.abs(Color.blue(c) - Color.blue(colour)) <= tolerance) {
                    n++;
                }
            }
        }
        return n;
    }

    /** [colourful pixels, mid-grey pixels] (grey: equal channels, neither near black nor near white). */
    static int[] kinds(Bitmap b) {
        int[] n = new int[2];
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int c = b.getPixel(x, y);
                int r = Color.red(c), g = Color.green(c), bl = Color.blue(c);
                // Spread is max channel minus min channel. `SKIN` has a spread of 90 and counts as
                // colourful. (100, 102, 98) has a spread of 4 and red 100, so it counts as grey.
                // Spreads from 6 to 50 count as neither.
                int spread = Math.max(r, Math.max(g, bl)) - Math.min(r, Math.min(g, bl));
                if (spread > 50) {
                    n[0]++;
                } else if (spread < 6 && r > 40 && r < 215) {
                    n[1]++;
                }
            }
        }
        return n;
    }

    /** Spread (standard deviation) of the red channel over the middle of the left part of the picture (the skin). */
    static double grain(Bitmap b, int width) {
        double sum = 0, squares = 0;
        int n = 0;
        // Only the middle half of the rows is read, and the columns from `width/4` to `width`, so
        // edges and seams are skipped.
        for (int y = b.getHeight() / 4; y < b.getHeight() * 3 / 4; y++) {
            for (int x = width / 4; x < width; x++) {
                int r = Color.red(b.getPixel(x, y));
                sum += r;
                squares += r * r;
                n++;
            }
        }
        // Population standard deviation from mean of squares minus square of mean.
        return Math.sqrt(squares / n - (sum / n) * (sum / n));
    }
}
