/*
 * Robolectric tests of the magic effect screens and of the splash brush, run on a 120x80 photo
 * with an orange left half, a blue right half and a diagonal stripe. open seeds the static bitmap
 * holders and HomeFragment.magicEffectType before building MagicEffectActivity, which reads them
 * during setup. frame idles the looper and draws the whole window, apply presses apply and polls
 * for the result bitmap, and drag sends a down, ten moves and an up. Assertions compare pixels of
 * the source photo, the working bitmap or the applied result.
 */
package com.branerix.photoeditor.magicEffectsNew.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.branerix.photoeditor.HomeFragment;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.glitch_effect.GlitchFragment;
import com.branerix.photoeditor.magicEffectsNew.RGB.ImageState;
import com.branerix.photoeditor.magicEffectsNew.RGB.RgbEffectFragment;
import com.branerix.photoeditor.shared_bitmap.SharedBitmap;
import com.branerix.photoeditor.splasheffects_module.SplashEffectActivity;
import com.branerix.photoeditor.splasheffects_module.SplashEffectView;
import com.branerix.photoeditor.utils.HorizontalListView;
import com.branerix.photoeditor.utils.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The rules the effect jobs rest on: the in-screen effect list, pixelate's eraser, mirror, the colour curves and the
 * splash brush.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectRulesTest {
    /** The effect list's order (EffectListAdapter's names). */
    static final Class<?>[] LIST = {RgbEffectFragment.class, PixelateFragment.class, PerspectiveFragment.class,
            GlitchFragment.class, MirrorFragment.class, MagicSparkleFragment.class, FireworkFragment.class};
    /** magicEffectType -> the screen it opens. */
    static final Class<?>[] BY_TYPE = {GlitchFragment.class, RgbEffectFragment.class, PixelateFragment.class,
            PerspectiveFragment.class, MirrorFragment.class, MagicSparkleFragment.class, FireworkFragment.class};

    /** Left half orange, right half blue, with a light diagonal stripe so each pixel block has its own colours. */
    static Bitmap photo() {
        Bitmap b = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 80; y++) {
                // Pixels where x + y is a multiple of 6 get 60 more green: (80,64) is striped and
                // (87,71) is not, so they differ although they share one 8-pixel block.
                int stripe = (x + y) % 6 == 0 ? 60 : 0;
                b.setPixel(x, y, x < 60 ? Color.rgb(220, 120 + stripe, 40) : Color.rgb(30, 60 + stripe, 200));
            }
        }
        return b;
    }

    /** The magic effect screen as the picker opens it for a card. */
    static MagicEffectActivity open(int type, Bitmap photo) {
        // The effect screen gets the photo in cachedBitmap2 and a mutable copy in SharedBitmap, so
        // edits do not change the photo the test compares with.
        BitmapHolder.cachedBitmap2 = photo;
        SharedBitmap.setBitmap(photo.copy(Bitmap.Config.ARGB_8888, true));
        // Read while the activity is built, so it must be set before the build.
        HomeFragment.magicEffectType = type;
        MagicEffectActivity activity = Robolectric.buildActivity(MagicEffectActivity.class).setup().get();
        frame(activity);
        return activity;
    }

    /** What the display does between touches: draws a frame of the screen. */
    static void frame(android.app.Activity activity) {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static Bitmap apply(MagicEffectActivity activity) throws InterruptedException {
        // Cleared first so a result from an earlier apply is not taken for this one; the loop
        // waits at most 40 × 25 ms = 1 s and returns null if nothing arrives.
        com.branerix.photoeditor.frame_module.frame.BitmapHolder.previewBitmap = null;
        activity.findViewById(R.id.apply_btn).performClick();
        for (int i = 0; i < 40 && com.branerix.photoeditor.frame_module.frame.BitmapHolder.previewBitmap == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return com.branerix.photoeditor.frame_module.frame.BitmapHolder.previewBitmap;
    }

    static void drag(View v, float x0, float y0, float x1, float y1) {
        // All events share down time t, with moves 10 ms apart and the up at t + 120; dragging x
        // from 5 to 55 moves through 10, 15, …, 55.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** A card on the effects home opens the picker for its own effect, not the one picked before. */
    @Test
    public void aCardOnTheEffectsHomeOpensItsOwnEffect() {
        // Reset to 0 so the card has to set its own effect type.
        HomeFragment.magicEffectType = 0;
        Magic_MainActivity home = Robolectric.buildActivity(Magic_MainActivity.class).setup().get();
        home.findViewById(R.id.colorTone_card).performClick();
        assertEquals("magic", shadowOf(home).getNextStartedActivity().getStringExtra("tagvalue"));
        // Opens with the type the card click left behind, as the picker would.
        MagicEffectActivity effect = open(HomeFragment.magicEffectType, photo());
        assertEquals(RgbEffectFragment.class, effect.getFragmentManager().findFragmentById(R.id.fragFrames).getClass());
    }

    @Test
    public void everyScreensEffectListOpensTheEffectItNames() {
        // Each screen has its own list handler; each gets a position other than its own effect.
        for (int type = 0; type < BY_TYPE.length; type++) {
            MagicEffectActivity activity = open(type, photo());
            assertEquals(BY_TYPE[type], activity.getFragmentManager().findFragmentById(R.id.fragFrames).getClass());
            HorizontalListView list = activity.findViewById(R.id.listviewEffect);
            // Position (type + 3) mod 7, e.g. type 1 taps position 4, MirrorFragment.
            int position = (type + 3) % LIST.length;
            list.performItemClick(list.getChildAt(position), position, position);
            ShadowLooper.idleMainLooper();
            Fragment shown = activity.getFragmentManager().findFragmentById(R.id.fragFrames);
            assertEquals("screen " + type + ", item " + list.getAdapter().getItem(position), LIST[position], shown.getClass());
        }
    }

    @Test
    public void pixelateEraserBringsThePhotoBackOnlyWhereDrawn() throws Exception {
        Bitmap photo = photo();
        // Type 2 is PixelateFragment in BY_TYPE.
        MagicEffectActivity activity = open(2, photo);
        activity.findViewById(R.id.eraser_btn).performClick();
        // A horizontal stroke at y 40 from x 5 to 55, all within the orange half.
        drag(PixelateFragment.drawView, 5, 40, 55, 40);
        frame(activity);
        Bitmap result = apply(activity);
        assertEquals(photo.getWidth(), result.getWidth());
        // Along the stroke the stripes are back; away from it every 8-pixel block is one colour.
        assertEquals(photo.getPixel(30, 40), result.getPixel(30, 40));
        assertEquals(photo.getPixel(31, 40), result.getPixel(31, 40));
        // Off the stroke, (80,64) and (87,71) fall in the same 8-pixel block and come out equal,
        // though the photo's next line shows they differ.
        assertEquals(result.getPixel(80, 64), result.getPixel(87, 71));
        assertNotEquals(photo.getPixel(80, 64), photo.getPixel(87, 71));
    }

    @Test
    public void mirrorReflectsTheLeftHalfOntoTheRight() throws Exception {
        // Type 4 is MirrorFragment.
        Bitmap result = apply(open(4, photo()));
        int w = result.getWidth(), y = result.getHeight() / 2;
        // Every 7th column of the left half is compared with its mirror column; red and blue must
        // differ by less than 12.
        for (int x = 0; x < w / 2; x += 7) {
            int left = result.getPixel(x, y), right = result.getPixel(w - 1 - x, y);
            assertTrue("x " + x, Math.abs(Color.red(left) - Color.red(right)) < 12
                    && Math.abs(Color.blue(left) - Color.blue(right)) < 12);
        }
        // Near the left edge the result is still strongly red, showing the left half was copied
        // onto the right and not the other way.
        assertTrue(Color.red(result.getPixel(w / 10, y)) > 150);
    }

    @Test
    public void raisingTheRedCurveRaisesOnlyRed() {
        // Type 1 is RgbEffectFragment, whose red curve view is dragged.
        View red = open(1, photo()).findViewById(R.id.drawcurve_red);
        int before = ImageState.workingBitmap.getPixel(90, 40);
        // Drags from the middle of the red curve up to a fifth of its height.
        drag(red, red.getWidth() / 2f, red.getHeight() / 2f, red.getWidth() / 2f, red.getHeight() / 5f);
        int after = ImageState.workingBitmap.getPixel(90, 40);
        // (90,40) lies in the blue half off the stripe; red must rise by more than 10 while green
        // and blue stay unchanged.
        assertTrue(Color.red(after) > Color.red(before) + 10);
        assertEquals(Color.green(before), Color.green(after));
        assertEquals(Color.blue(before), Color.blue(after));
    }

    @Test
    public void splashBrushPaintsColourBackOntoTheGreyPhoto() {
        // The splash screen reads the photo from SharedData when built.
        SharedData.setPhotoBitmap(photo());
        SplashEffectActivity splash = Robolectric.buildActivity(SplashEffectActivity.class).setup().get();
        frame(splash);
        splash.findViewById(R.id.ly_ori).performClick();
        frame(splash);
        android.widget.FrameLayout content = splash.findViewById(R.id.ly_content);
        SplashEffectView brush = (SplashEffectView) content.getChildAt(0);
        // Counts coloured pixels before the stroke, so the assertion measures only what the brush
        // added.
        int before = colourful(brush.getResultBitmap());
        // A horizontal stroke across the middle from 20% to 80% of the brush view's width.
        drag(brush, brush.getWidth() * 0.2f, brush.getHeight() / 2f, brush.getWidth() * 0.8f, brush.getHeight() / 2f);
        frame(splash);
        int after = colourful(brush.getResultBitmap());
        // The stroke must add more than 100 coloured pixels.
        assertTrue(before + " -> " + after, after > before + 100);
    }

    /**
     * Counts pixels whose highest and lowest channels differ by more than 40: (220,120,40) spreads
     * 180 and counts, while a grey such as (128,128,128) spreads 0 and does not.
     */
    static int colourful(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int c = b.getPixel(x, y);
                int spread = Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)))
                        - Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
                if (spread > 40) {
                    n++;
                }
            }
        }
        return n;
    }
}
