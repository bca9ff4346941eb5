/*
 * Runs the frame, magazine, picture-in-picture and online sticker jobs end to end under
 * Robolectric. Each starts from the screen the user taps and checks the pixel a saved picture has
 * at a window's centre. setUp starts the frame server on a free port, points BackendConfig at it,
 * clears the static frame and sticker caches, and registers one 400x600 PHOTO_COLOUR photo in the
 * test MediaStore; tearDown stops the server. The shared helpers work together: waitFor polls
 * while advancing the main looper, tapHomeCard and pickPhoto carry an intent from the home screen
 * through the picker, and centreOf maps a window to a pixel of a saved bitmap.
 */
package com.branerix.photoeditor.frame_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.basic.BasicActivity;
import com.bramerel.basic.EditBitmapHolder;
import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.ChangeActivityOther;
import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.MainActivityFragment;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.TestMedia;
import com.branerix.photoeditor.TestSteps;
import com.branerix.photoeditor.collage.StickerActivity;
import com.branerix.photoeditor.collage.collagenew.CustomShapeGalleryActivity;
import com.branerix.photoeditor.frame_module.frame.BitmapHolder;
import com.branerix.photoeditor.frame_module.frame.FrameApiCatActivity;
import com.branerix.photoeditor.magzine_module.MagzineActivity;
import com.branerix.photoeditor.pip_module.PIPActivity;
import com.branerix.photoeditor.sticker.CollageItem;
import com.branerix.photoeditor.stickerapihhitter.StickerAPIcaller;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The frames, magazine, PIP and online-sticker jobs, each from the screen the user taps, against the replacement
 * frames server (stubs/server) on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesJobsTest {
    /**
     * The fill of the test photo, and what a window's centre must show in the saved picture when
     * it holds that photo.
     */
    static final int PHOTO_COLOUR = Color.rgb(30, 160, 90);
    /**
     * Static so the static helpers and all tests can reach the photo set up in setUp.
     */
    static String photoPath;
    HttpServer frameServer;

    @Before
    public void setUp() throws Exception {
        frameServer = server.FrameServer.start(0, new File("stubs/server/data"));
        System.setProperty(BackendConfig.PROPERTY, "http://127.0.0.1:" + frameServer.getAddress().getPort());
        // Both caches are static and would otherwise keep data fetched from an earlier test's
        // server.
        MainActivityFragment.frameGroups.clear();
        Controller.stickerLists.clear();
        Bitmap photo = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO_COLOUR);
        // The MediaStore the picker lists: one row, the test photo.
        photoPath = TestMedia.install().add(TestMedia.png("photo", photo));
    }

    @After
    public void tearDown() {
        frameServer.stop(0);
    }

    /**
     * Up to 100 rounds of 100 ms looper time plus 50 ms real sleep, which gives background threads
     * such as downloads time to finish. It gives up after about 15 s of real time and then fails
     * on a last check.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the home screen, taps the card and returns the intent it sends. */
    static Intent tapHomeCard(int cardId) throws Exception {
        MainActivityFragment home = Robolectric.buildActivity(MainActivityFragment.class).setup().get();
        // Lets the home screen's posted startup work run before the card is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // performClick returns true only when the card has a click listener.
        assertTrue(home.findViewById(cardId).performClick());
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps the one photo in the picker opened by the home card and returns the editor intent. */
    static Intent pickPhoto(Intent toPicker) throws Exception {
        CustomShapeGalleryActivity picker = Robolectric.buildActivity(CustomShapeGalleryActivity.class, toPicker).setup().get();
        // The picker lists the MediaStore, so one cell means the test photo is loaded.
        waitFor(() -> picker.adapter.getItemCount() == 1);
        TestSteps.tapPhoto(picker, 0);
        return shadowOf(picker).getNextStartedActivity();
    }

    /**
     * Both locations are window coordinates, so their difference places the window inside
     * 'within', whose top-left is taken as the bitmap's origin. A 200x100 window at (120, 300)
     * inside a view at (0, 200) gives pixel (220, 150).
     */
    static int centreOf(Bitmap bitmap, View window, View within) {
        int[] at = new int[2];
        int[] origin = new int[2];
        window.getLocationInWindow(at);
        within.getLocationInWindow(origin);
        return bitmap.getPixel(at[0] - origin[0] + window.getWidth() / 2, at[1] - origin[1] + window.getHeight() / 2);
    }

    @Test
    public void onlineFramePlacesThePhotoInTheWindowAndSaves() throws Exception {
        Intent toFrames = tapHomeCard(R.id.frame_card);
        assertEquals(FrameApiCatActivity.class.getName(), toFrames.getComponent().getClassName());
        // The home screen fetches the frame groups that the frames screen will list.
        waitFor(() -> MainActivityFragment.frameGroups.size() == 2);

        FrameApiCatActivity frames = Robolectric.buildActivity(FrameApiCatActivity.class, toFrames).setup().get();
        RecyclerView grid = frames.findViewById(R.id.pic_recylerview);
        // The server's frames across both groups: four cells.
        assertEquals(4, grid.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_colageitem).performClick();
        Intent toEditor = shadowOf(frames).getNextStartedActivity();
        assertEquals(FrameActivity.class.getName(), toEditor.getComponent().getClassName());

        FrameActivity editor = Robolectric.buildActivity(FrameActivity.class, toEditor).setup().get();
        // The editor makes one slot per comma-separated window in the intent it was sent.
        int windows = toEditor.getStringExtra("coordinates").split(",").length;
        waitFor(() -> editor.slots.size() == windows);
        FrameItemView window = editor.slots.get(0);
        // Tapping an empty window starts a chooser; its result is faked below with the test
        // photo's file Uri.
        window.findViewById(R.id.add_photo_layout).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photoPath))));
        assertTrue(window.isImageAttached());
        ShadowLooper.idleMainLooper();

        editor.findViewById(R.id.save_btn).performClick();
        assertEquals(SaveActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // Saving leaves the composed picture in BitmapHolder.previewBitmap, and the first window's
        // centre must show the photo.
        assertEquals(PHOTO_COLOUR, centreOf(BitmapHolder.previewBitmap, window, editor.frameBase));
    }

    @Test
    public void magazineShowsTemplatesDownloadsOneTakesAnEditAndSaves() throws Exception {
        Intent toMagazine = pickPhoto(tapHomeCard(R.id.pip_magazine_card));
        assertEquals(MagzineActivity.class.getName(), toMagazine.getComponent().getClassName());
        MagzineActivity magazine = Robolectric.buildActivity(MagzineActivity.class, toMagazine).setup().get();
        ViewGroup windows = magazine.findViewById(R.id.addImageFront);
        GridView catalogue = magazine.findViewById(R.id.photoGrid);
        AdapterView<?> templates = magazine.findViewById(R.id.horizontallistview1);
        // Waits for the bundled template's windows and the one catalogue entry from the server.
        waitFor(() -> windows.getChildCount() > 0 && catalogue.getAdapter().getCount() == 1);

        int bundled = templates.getAdapter().getCount();
        catalogue.performItemClick(null, 0, 0);
        // The downloaded template is added to the bundled ones.
        waitFor(() -> templates.getAdapter().getCount() == bundled + 1);

        // Edit the photo layer: the editor's picture turns red and Apply hands it back through ChangeActivityOther.
        magazine.findViewById(R.id.ib_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.editForground).performClick();
        Intent toChange = shadowOf(magazine).getNextStartedActivity();
        ChangeActivityOther change = Robolectric.buildActivity(ChangeActivityOther.class, toChange).setup().get();
        Intent toEditor = shadowOf(change).getNextStartedActivity();
        BasicActivity editor = Robolectric.buildActivity(BasicActivity.class, toEditor).setup().get();
        // Painting the editor's shared input bitmap red stands for an edit, so the result must
        // show red where the photo was.
        EditBitmapHolder.inputBitmap.eraseColor(Color.RED);
        editor.findViewById(R.id.apply_button).performClick();
        // Results are passed back by hand, first editor to ChangeActivityOther and then that
        // screen to the magazine, each using the code the finishing screen set.
        shadowOf(change).receiveResult(toEditor, shadowOf(editor).getResultCode(), null);
        waitFor(change::isFinishing);
        shadowOf(magazine).receiveResult(toChange, shadowOf(change).getResultCode(), null);
        ShadowLooper.idleMainLooper();

        // Cleared so waitFor sees only the bitmap this save produces.
        BitmapHolder.previewBitmap = null;
        magazine.findViewById(R.id.save_btn).performClick();
        waitFor(() -> BitmapHolder.previewBitmap != null);
        assertEquals(SaveActivity.class.getName(), shadowOf(magazine).getNextStartedActivity().getComponent().getClassName());
        // The magazine's first window must now show the edited red photo.
        assertEquals(Color.RED, centreOf(BitmapHolder.previewBitmap, windows.getChildAt(0), magazine.findViewById(R.id.baseLayout)));
    }

    @Test
    public void pipPutsThePhotoInTheFrameOverABlurredCopyAndSaves() throws Exception {
        Intent toPip = pickPhoto(tapHomeCard(R.id.pip_card));
        assertEquals(PIPActivity.class.getName(), toPip.getComponent().getClassName());
        PIPActivity pip = Robolectric.buildActivity(PIPActivity.class, toPip).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup window = pip.findViewById(R.id.addImageFront);
        assertEquals(1, window.getChildCount());
        // The blur bar shows over the picture, leaving the frame where the photo was placed.
        View picture = pip.findViewById(R.id.baseLayout);
        int pictureHeight = picture.getHeight();
        pip.findViewById(R.id.ib_settings).performClick();
        ShadowLooper.idleMainLooper();
        // Opening the blur settings must not shrink the picture.
        assertEquals(pictureHeight, picture.getHeight());

        // Cleared so the bitmap read below is the one this save produced.
        BitmapHolder.previewBitmap = null;
        pip.findViewById(R.id.save_btn).performClick();
        assertEquals(SaveActivity.class.getName(), shadowOf(pip).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PHOTO_COLOUR, centreOf(BitmapHolder.previewBitmap, window.getChildAt(0), pip.findViewById(R.id.baseLayout)));
    }

    @Test
    public void onlineStickerIsPlacedOnThePhotoAndHandedBack() throws Exception {
        // The sticker screen opens on the test photo given by its path.
        Intent toStickers = new Intent(RuntimeEnvironment.getApplication(), StickerActivity.class).putExtra("path", photoPath);
        StickerActivity stickers = Robolectric.buildActivity(StickerActivity.class, toStickers).setup().get();
        ShadowLooper.idleMainLooper();
        stickers.findViewById(R.id.download).performClick();
        Intent toOnline = shadowOf(stickers).getNextStartedActivity();
        assertEquals(StickerAPIcaller.class.getName(), toOnline.getComponent().getClassName());

        StickerAPIcaller online = Robolectric.buildActivity(StickerAPIcaller.class, toOnline).setup().get();
        // The online screen fetches one list per category before its pages fill.
        waitFor(() -> Controller.stickerLists.size() == StickerAPIcaller.categories.length);
        ShadowLooper.idleMainLooper();
        RecyclerView firstPage = online.findViewById(R.id.gridView_bckgrndChsr);
        waitFor(() -> firstPage.findViewHolderForAdapterPosition(0) != null);
        firstPage.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.backgrounds).performClick();
        ViewGroup capture = online.findViewById(R.id.captureLayout);
        // The tapped sticker is added last, so the final child of the capture layout is its layer.
        CollageItem layer = (CollageItem) capture.getChildAt(capture.getChildCount() - 1);
        // The layer's image loads asynchronously; saving before it arrives would capture no
        // sticker.
        waitFor(() -> layer.getImageBmp() != null);

        online.findViewById(R.id.save_btn).performClick();
        assertTrue(StickerAPIcaller.stickerSaved);
        // The saved bitmap spans the whole capture layout, so centreOf can use layout positions in
        // it.
        assertEquals(capture.getWidth(), StickerAPIcaller.savedBitmap.getWidth());
        // The sticker covers the photo at its own centre, so that pixel must differ from the photo
        // colour.
        assertNotEquals(PHOTO_COLOUR, centreOf(StickerAPIcaller.savedBitmap, layer, capture));
        // After saving, control returns to the sticker screen.
        assertEquals(StickerActivity.class.getName(), shadowOf(online).getNextStartedActivity().getComponent().getClassName());
    }
}
