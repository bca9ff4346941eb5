/*
 * Drives two collage jobs through Robolectric with native graphics. The template job goes from
 * home to Simple_Activity, then to the picker, then to Collage_MainActivity, and ends at
 * SaveActivity. The blend job opens the picker directly, goes on to Blend_Activity and then to
 * SaveActivity. Each step builds the next activity from the intent the previous one started. The
 * result is read from the static BitmapHolder.previewBitmap, which is reset before each test. It
 * is checked with share, which counts the pixels near each source colour, using four single-colour
 * photos placed in TestMedia before each test.
 */
package com.branerix.photoeditor.collage;

import static com.branerix.photoeditor.TestSteps.idle;
import static com.branerix.photoeditor.TestSteps.lay;
import static com.branerix.photoeditor.TestSteps.layWhenFilled;
import static com.branerix.photoeditor.TestSteps.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.MainActivityFragment;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.TestMedia;
import com.branerix.photoeditor.collage.collagenew.Blend_Activity;
import com.branerix.photoeditor.collage.collagenew.CustomShapeGalleryActivity;
import com.branerix.photoeditor.collage.collagenew.Simple_Activity;
import com.branerix.photoeditor.frame_module.frame.BitmapHolder;
import com.branerix.photoeditor.utils.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

/**
 * The template collage from the home screen's collage card to the bitmap SaveActivity shows, and the random blend
 * collage that the picker starts when it is opened without a tool.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageJobsTest {
    @Before
    public void phoneWithPhotos() throws Exception {
        // Every network request is refused at once, so no screen waits on a server.
        System.setProperty(BackendConfig.PROPERTY, "http://127.0.0.1:9");
        // The picker shows the newest first.
        TestMedia media = TestMedia.install();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        // Red, green, blue and yellow get ids 1 to 4 in that order, so yellow is the newest.
        for (int i = 0; i < colors.length; i++) media.add(photo("photo" + i, colors[i]));
        // Cleared so that a bitmap left by an earlier test cannot pass the assertNotNull checks.
        BitmapHolder.previewBitmap = null;
    }

    @Test
    public void collageCardToSavedTemplateCollage() throws Exception {
        MainActivityFragment home = Robolectric.buildActivity(MainActivityFragment.class).setup().get();
        // One second of looper time lets the home screen's delayed work run before the tap.
        idle(Duration.ofSeconds(1));
        home.findViewById(R.id.collage_card).performClick();
        Intent toTemplates = shadowOf(home).getNextStartedActivity();
        assertEquals(Simple_Activity.class.getName(), toTemplates.getComponent().getClassName());

        Simple_Activity templates = Robolectric.buildActivity(Simple_Activity.class, toTemplates).setup().get();
        idle(Duration.ZERO);
        // The pager's second page is used as the three-photo page; its list is laid out below so
        // that its first row exists to be tapped.
        RecyclerView threePhotos = ((ViewPager) templates.findViewById(R.id.simple_viewpager)).getChildAt(1).findViewById(R.id.pic_recylerview);
        lay(threePhotos);
        threePhotos.getChildAt(0).findViewById(R.id.iv_colageitem).performClick();
        Intent toPicker = shadowOf(templates).getNextStartedActivity();
        assertEquals(CustomShapeGalleryActivity.class.getName(), toPicker.getComponent().getClassName());

        // Takes the first three cells, which with newest first are yellow, blue and green.
        CustomShapeGalleryActivity picker = pick(toPicker, 3);
        Intent toEditor = shadowOf(picker).getNextStartedActivity();
        assertEquals(Collage_MainActivity.class.getName(), toEditor.getComponent().getClassName());

        Collage_MainActivity editor = Robolectric.buildActivity(Collage_MainActivity.class, toEditor).setup().get();
        idle(Duration.ofSeconds(1));
        // Styles: the third three-photo layout.
        editor.findViewById(R.id.btn_grid_styles).performClick();
        HorizontalListView styles = editor.findViewById(R.id.styleListView);
        // The list must have made its children during the previous idle for getChildAt(2) to be
        // there.
        styles.performItemClick(styles.getChildAt(2), 2, 2);
        idle(Duration.ofSeconds(1));
        editor.findViewById(R.id.save_btn).performClick();
        // Saving finishes in the background, so the start of SaveActivity is polled for.
        Intent toSave = waitForStart(editor);
        assertEquals(SaveActivity.class.getName(), toSave.getComponent().getClassName());

        // The picked photos (the newest three: yellow, blue and green) fill the chosen layout's three unequal
        // columns in the collage that SaveActivity shows, with every divider (#EEEEEE) hidden.
        Bitmap saved = BitmapHolder.previewBitmap;
        assertNotNull(saved);
        double yellow = share(saved, Color.YELLOW), blue = share(saved, Color.BLUE), green = share(saved, Color.GREEN);
        // Each picked photo must cover more than 10% of the collage.
        assertTrue(Math.min(yellow, Math.min(blue, green)) > 0.1);
        // The unequal columns give blue more than twice yellow's share.
        assertTrue(blue > 2 * yellow);
        int[] pixels = new int[saved.getWidth() * saved.getHeight()];
        saved.getPixels(pixels, 0, saved.getWidth(), 0, 0, saved.getWidth(), saved.getHeight());
        // Only an exact opaque #EEEEEE pixel counts as a visible divider.
        assertFalse(Arrays.stream(pixels).anyMatch(pixel -> pixel == 0xFFEEEEEE));
    }

    @Test
    public void pickerWithoutToolMakesBlendCollage() throws Exception {
        // Built by hand with only the "value" extra and no tool, which sends the picker to the
        // blend collage.
        Intent toPicker = new Intent(RuntimeEnvironment.getApplication(), CustomShapeGalleryActivity.class).putExtra("value", 4);
        CustomShapeGalleryActivity picker = pick(toPicker, 4);
        Intent toBlend = waitForStart(picker);
        assertEquals(Blend_Activity.class.getName(), toBlend.getComponent().getClassName());

        Blend_Activity blend = Robolectric.buildActivity(Blend_Activity.class, toBlend).setup().get();
        idle(Duration.ofSeconds(1));
        blend.findViewById(R.id.save).performClick();
        // 400 ms of looper time lets the save tap's delayed work run before polling for the next
        // start.
        idle(Duration.ofMillis(400));
        Intent toSave = waitForStart(blend);
        assertEquals(SaveActivity.class.getName(), toSave.getComponent().getClassName());

        Bitmap saved = BitmapHolder.previewBitmap;
        assertNotNull(saved);
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW}) {
            // All four photos must show, each in more than 0.5% of the pixels.
            assertTrue(share(saved, color) > 0.005);
        }
    }

    /** Opens the picker with the intent given, taps the first count photos and Next. */
    static CustomShapeGalleryActivity pick(Intent intent, int count) throws Exception {
        CustomShapeGalleryActivity picker = Robolectric.buildActivity(CustomShapeGalleryActivity.class, intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        layWhenFilled(grid);
        // Taps the container in each of the first count laid-out cells, so count must not exceed
        // the cells the grid made.
        for (int i = 0; i < count; i++) grid.getChildAt(i).findViewById(R.id.container).performClick();
        picker.findViewById(R.id.next_btn).performClick();
        return picker;
    }

    /** A photo of one colour with a little noise, so that it is more than the 1 KB the picker asks for. */
    static File photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // Seeded with the colour, so each photo's noise is the same on every run.
        Random random = new Random(color);
        for (int x = 0; x < 300; x++) {
            // The mask flips only the low four bits of each RGB channel and leaves alpha alone, so
            // for example red 0xFFFF0000 becomes 0xFFF50503 with noise 0x0A0503, a change of at
            // most 15 per channel that stays inside share's tolerance.
            for (int y = 0; y < 200; y++) bitmap.setPixel(x, y, color ^ (random.nextInt() & 0x0F0F0F));
        }
        return TestMedia.png(name, bitmap);
    }

    /** Share of the bitmap's pixels that are near the colour. */
    static double share(Bitmap bitmap, int color) {
        int near = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                // A pixel counts when each channel is within 39 of the colour; green (0,255,0)
                // never counts for yellow (255,255,0), because their red channels differ by 255.
                if (Math.abs(Color.red(p) - Color.red(color)) < 40 && Math.abs(Color.green(p) - Color.green(color)) < 40 && Math.abs(Color.blue(p) - Color.blue(color)) < 40) near++;
            }
        }
        // Divides by the whole pixel count, giving a share from 0 to 1.
        return near / (double) (bitmap.getWidth() * bitmap.getHeight());
    }
}
