/*
 * Robolectric tests of collage rules, each building a real activity, driving it with clicks and
 * looper idling, and checking views, started intents or static lists. Several tests seed a static
 * field (Collage_MainActivity.imagePaths, CustomGalleryActivity.selectedImagePaths,
 * SaveNewFragment.path) before building the activity that reads it, so that seeding must come
 * first. The helpers at the end make small PNG photos, walk a view tree for CollageFrameView
 * instances, and advance the main looper so posted work runs. The first two tests collect every
 * failing template or layout into a list and compare its text with "[]", so one failure message
 * names them all.
 */
package com.branerix.photoeditor.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.TestMedia;
import com.branerix.photoeditor.TestSteps;
import com.branerix.photoeditor.collage.collagenew.CollageTemplates;
import com.branerix.photoeditor.collage.collagenew.CustomShapeGalleryActivity;
import com.branerix.photoeditor.collage.collagenew.Simple_Activity;
import com.branerix.photoeditor.collage.view.CollageFrameView;
import com.custom.frame.CustomGalleryActivity;
import com.custom.frame.collage.FrameCollageMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The rules the two collage jobs rest on: each template has a point and a slot per photo, each grid layout gives
 * every photo room, and the shape picker hands on exactly the photos picked.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageRulesTest {

    /**
     * FrameCollageMainActivity places photo i at template point i (findControlPoints) and clips it to slot i (the
     * template's slot file). Families as the template pages offer them, with their photo counts.
     */
    @Test
    public void everyTemplateHasAPointAndASlotPerPhoto() {
        Context context = RuntimeEnvironment.getApplication();
        // The constructor runs before the static id arrays below are read, keeping any set-up it
        // does ahead of them.
        new CollageTemplates();
        int[][] families = {CollageTemplates.twoPosterIds, CollageTemplates.threePosterIds, CollageTemplates.fourPosterIds,
                CollageTemplates.fivePosterIds, CollageTemplates.sixPosterIds, CollageTemplates.sevenPosterIds,
                CollageTemplates.eightPosterIds, CollageTemplates.sixFrameIds, CollageTemplates.sevenFrameIds,
                CollageTemplates.eightFrameIds};
        // Parallel to families: photos[f] is the photo count of families[f], so a new family needs
        // its count at the same index, e.g. index 7 (sixFrameIds) expects 6.
        int[] photos = {2, 3, 4, 5, 6, 7, 8, 6, 7, 8};
        ArrayList<String> faults = new ArrayList<>();
        for (int f = 0; f < families.length; f++) {
            for (int id : families[f]) {
                float[][] points = CollageTemplates.findControlPoints(id, 0);
                float[][][] slots = CollageTemplates.loadControlPoints(context, id, 0);
                // More points than photos pass, but the slot count must match exactly: a two-photo
                // template with 3 points and 2 slots passes, one with 2 points and 3 slots fails,
                // as does one with null points.
                if (points == null || points.length < photos[f] || slots.length != photos[f]) {
                    // The resource entry name, not the raw id, goes into the failure message so
                    // the template can be found.
                    faults.add(context.getResources().getResourceEntryName(id));
                }
            }
        }
        assertEquals("templates without a point and a slot per photo", "[]", faults.toString());
    }

    /** Every grid layout that the style panel offers for 2 to 5 photos lays each photo's frame out with room. */
    @Test
    public void everyGridLayoutGivesEachPhotoRoom() throws Exception {
        ArrayList<String> faults = new ArrayList<>();
        for (int count = 2; count <= 5; count++) {
            // imagePaths is static and read when the editor is built, so it is replaced before
            // each build to hold exactly count photos.
            Collage_MainActivity.imagePaths = new ArrayList<>();
            for (int i = 0; i < count; i++) Collage_MainActivity.imagePaths.add(photo("p" + i));
            Collage_MainActivity editor = Robolectric.buildActivity(Collage_MainActivity.class).setup().get();
            idle();
            int layouts = 0;
            // The number of styles tried is the number of frameLayouts entries whose size equals
            // the photo count; applyStyle then gets 0 up to that number minus one.
            for (ArrayList<?> layout : editor.frameLayouts) if (layout.size() == count) layouts++;
            for (int style = 0; style < layouts; style++) {
                editor.applyStyle(style);
                idle();
                ArrayList<View> frames = new ArrayList<>();
                collectFrames(editor.getWindow().getDecorView(), frames);
                for (View frame : frames) {
                    // A layout fails if the window holds a number of frames other than count, or
                    // if any frame is under 20 px wide or high; the break records each failing
                    // layout once.
                    if (frames.size() != count || frame.getWidth() < 20 || frame.getHeight() < 20) {
                        faults.add(count + " photos, layout " + style);
                        break;
                    }
                }
            }
        }
        assertEquals("layouts with a frame too small to show its photo", "[]", faults.toString());
    }

    /** A Next with too few photos is refused; the editor then gets just the photos of the accepted pick. */
    @Test
    public void shapePickerHandsOnOnlyTheAcceptedPick() throws Exception {
        // The list is static, so picks left by an earlier test are cleared before this one counts
        // them.
        CustomGalleryActivity.selectedImagePaths.clear();
        TestMedia media = TestMedia.install();
        ArrayList<String> photos = new ArrayList<>();
        // The photos are added as s0, s1, s2 in that order, which the final assertion relies on.
        for (int i = 0; i < 3; i++) photos.add(media.add(new File(photo("s" + i))));
        // The extras describe a two-photo template ("num" is 2); the rest of the test shows one
        // pick is refused and two are accepted.
        Intent intent = new Intent().putExtra("type", 229).putExtra("frame", R.drawable.twoposter1).putExtra("num", 2).putExtra("positionValue", 0);
        CustomGalleryActivity picker = Robolectric.buildActivity(CustomGalleryActivity.class, intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        TestSteps.layWhenFilled(grid);
        grid.getChildAt(0).findViewById(R.id.container).performClick();
        picker.findViewById(R.id.next_btn).performClick();
        // With one photo picked, Next starts no activity.
        assertEquals(null, shadowOf(picker).getNextStartedActivity());

        grid.getChildAt(1).findViewById(R.id.container).performClick();
        picker.findViewById(R.id.next_btn).performClick();
        // The second pick makes two, so Next now starts FrameCollageMainActivity.
        assertEquals(FrameCollageMainActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        // Newest first: s2 and s1 are the first two cells.
        assertEquals(Arrays.asList(photos.get(2), photos.get(1)), CustomGalleryActivity.selectedImagePaths);
    }

    /** After a rotation rebuilds the template screen, a template page still lists its templates and a tap opens the picker. */
    @Test
    public void templatePageOpensThePickerAfterRotation() {
        ActivityController<Simple_Activity> controller = Robolectric.buildActivity(Simple_Activity.class).setup();
        // recreate() tears down and rebuilds the activity as a configuration change such as a
        // rotation does.
        controller.recreate();
        idle();
        // Page 0 of the view pager is the two-photo page, whose first template is checked below.
        RecyclerView twoPhotos = ((ViewPager) controller.get().findViewById(R.id.simple_viewpager)).getChildAt(0).findViewById(R.id.pic_recylerview);
        TestSteps.lay(twoPhotos);
        twoPhotos.getChildAt(0).findViewById(R.id.iv_colageitem).performClick();
        Intent toPicker = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CustomShapeGalleryActivity.class.getName(), toPicker.getComponent().getClassName());
        // getIntExtra falls back to 0 when "frame" is absent, which would fail against a real
        // template id.
        assertEquals(CollageTemplates.twoTemplateIds[0], toPicker.getIntExtra("frame", 0));
    }

    /** Back while a sticker is still loading stops the load and keeps the save screen. */
    @Test
    public void backWhileAStickerLoadsKeepsTheSaveScreen() throws Exception {
        // Port 0 binds a free port; nothing on it ever answers, so the sticker request gets no
        // reply and the load stays in progress until back is pressed. The socket is closed when
        // the block ends.
        try (ServerSocket silent = new ServerSocket(0)) {
            // The static path must be set before SaveActivity is built, since the load starts
            // during setup.
            SaveNewFragment.path = "http://127.0.0.1:" + silent.getLocalPort() + "/sticker.png";
            SaveActivity save = Robolectric.buildActivity(SaveActivity.class, new Intent().putExtra("path", photo("saved"))).setup().get();
            View bar = save.findViewById(R.id.progress);
            assertEquals(View.VISIBLE, bar.getVisibility());
            save.onBackPressed();
            assertFalse(save.isFinishing());
            // Back hides the bar (INVISIBLE, not GONE) and leaves the activity running.
            assertEquals(View.INVISIBLE, bar.getVisibility());
        }
    }

    /**
     * Depth first, so frames are gathered in view-tree order, nested frames included.
     */
    static void collectFrames(View view, ArrayList<View> frames) {
        if (view instanceof CollageFrameView) frames.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectFrames(((ViewGroup) view).getChildAt(i), frames);
        }
    }

    /**
     * A 60x40 ARGB bitmap is written as a PNG and its absolute path returned, ready for image path
     * lists and intents.
     */
    static String photo(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        return TestMedia.png(name, bitmap).getAbsolutePath();
    }

    /**
     * Advances the main looper by 100 ms, running the tasks due in that time, such as posted
     * layout or delayed work.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
