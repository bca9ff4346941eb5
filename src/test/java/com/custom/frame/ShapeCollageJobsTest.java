/*
 * Walks the shape collage flow under Robolectric with native graphics. It registers two
 * solid-color photos with TestMedia and opens the home screen. From there it builds each next
 * activity from the intent the previous one started, asserting the target class and extras at
 * every hand-off so a broken step fails where it breaks. The first test ends by sampling pixels of
 * the bitmap the editor leaves in BitmapHolder. The second checks that the template page still
 * launches the picker after the activity is recreated.
 */
package com.custom.frame;

import static com.branerix.photoeditor.TestSteps.idle;
import static com.branerix.photoeditor.TestSteps.lay;
import static com.branerix.photoeditor.TestSteps.layWhenFilled;
import static com.branerix.photoeditor.TestSteps.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.branerix.photoeditor.collage.collagenew.CollageTemplates;
import com.branerix.photoeditor.frame_module.frame.BitmapHolder;
import com.custom.frame.collage.FrameCollageMainActivity;
import com.custom.frame.collage.TaperShape_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * Shape collage, as a user makes one: the home screen's creative collage card, a two-photo template, the picker,
 * the editor that clips each photo into its slot, and save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeCollageJobsTest {
    @Test
    public void creativeCardToSavedCollage() throws Exception {
        // Sends backend requests made during the flow to a local port instead of a remote server.
        System.setProperty(BackendConfig.PROPERTY, "http://127.0.0.1:9");
        // Listed newest first: green is the first photo in the picker, red the second.
        TestMedia media = TestMedia.install();
        media.add(photo("red", Color.RED));
        media.add(photo("green", Color.GREEN));

        MainActivityFragment home = Robolectric.buildActivity(MainActivityFragment.class).setup().get();
        // Gives the home screen a second of idle time to finish startup work before its card is
        // clicked.
        idle(Duration.ofSeconds(1));
        home.findViewById(R.id.creative_collage_card).performClick();
        // Robolectric records the started intent without launching it, so the test builds the next
        // activity itself from this intent.
        Intent toShapes = shadowOf(home).getNextStartedActivity();
        assertEquals(TaperShape_Activity.class.getName(), toShapes.getComponent().getClassName());

        TaperShape_Activity shapes = Robolectric.buildActivity(TaperShape_Activity.class, toShapes).setup().get();
        idle(Duration.ZERO);
        RecyclerView templates = ((ViewPager) shapes.findViewById(R.id.simple_viewpager)).getChildAt(0).findViewById(R.id.pic_recylerview);
        // The list is laid out first so that getChildAt(0) returns a bound template cell to click.
        lay(templates);
        templates.getChildAt(0).findViewById(R.id.iv_colageitem).performClick();
        Intent toPicker = shadowOf(shapes).getNextStartedActivity();
        assertEquals(CustomGalleryActivity.class.getName(), toPicker.getComponent().getClassName());
        // The picker is asked for exactly two photos, matching the two slots of the tapped
        // template.
        assertEquals(2, toPicker.getIntExtra("num", 0));

        CustomGalleryActivity picker = Robolectric.buildActivity(CustomGalleryActivity.class, toPicker).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // With newest-first order, cell 0 is green and cell 1 is red, so the photos are chosen
        // green first, then red.
        layWhenFilled(grid);
        grid.getChildAt(0).findViewById(R.id.container).performClick();
        grid.getChildAt(1).findViewById(R.id.container).performClick();
        picker.findViewById(R.id.next_btn).performClick();
        Intent toEditor = shadowOf(picker).getNextStartedActivity();
        assertEquals(FrameCollageMainActivity.class.getName(), toEditor.getComponent().getClassName());

        FrameCollageMainActivity editor = Robolectric.buildActivity(FrameCollageMainActivity.class, toEditor).setup().get();
        idle(Duration.ofMillis(600));
        // Cleared before saving so the later assertNotNull proves this save produced the bitmap,
        // not an earlier run.
        BitmapHolder.previewBitmap = null;
        editor.findViewById(R.id.imageViewSave).performClick();
        Intent toSave = waitForStart(editor);
        assertEquals(SaveActivity.class.getName(), toSave.getComponent().getClassName());

        // The template's two slots are the frame's halves: the first photo fills the left, the second the right.
        Bitmap saved = BitmapHolder.previewBitmap;
        assertNotNull(saved);
        // Samples the middle row at a quarter and three quarters of the width. At a width of 800
        // these are x=200 and x=600, each well inside its half and away from the seam.
        int y = saved.getHeight() / 2;
        assertEquals(Color.GREEN, saved.getPixel(saved.getWidth() / 4, y));
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() * 3 / 4, y));
    }

    @Test
    public void shapePageOpensThePickerAfterRotation() {
        ActivityController<TaperShape_Activity> controller = Robolectric.buildActivity(TaperShape_Activity.class).setup();
        // Recreating destroys and rebuilds the activity as a rotation would, so the template page
        // must come back usable.
        controller.recreate();
        idle(Duration.ZERO);
        RecyclerView templates = ((ViewPager) controller.get().findViewById(R.id.simple_viewpager)).getChildAt(0).findViewById(R.id.pic_recylerview);
        lay(templates);
        templates.getChildAt(0).findViewById(R.id.iv_colageitem).performClick();
        Intent toPicker = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CustomGalleryActivity.class.getName(), toPicker.getComponent().getClassName());
        // The tapped first cell must map to the first two-poster template id.
        assertEquals(CollageTemplates.twoPosterIds[0], toPicker.getIntExtra("frame", 0));
        assertEquals(2, toPicker.getIntExtra("num", 0));
    }

    /**
     * Builds a 300x200 image of one solid color, so any pixel that lands inside its slot reads
     * exactly that color, however it is scaled or clipped.
     */
    static File photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return TestMedia.png(name, bitmap);
    }
}
