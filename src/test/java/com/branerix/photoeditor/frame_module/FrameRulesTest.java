/*
 * Robolectric tests of where frame and magazine screens put their photo windows, and of the
 * sticker canvas and online sticker pages. setUp starts the local frame server on a free port from
 * the stubs/server/data files and points BackendConfig at it; tearDown stops it. Each test builds
 * its screen, uses FramesJobsTest.waitFor until asynchronous loads fill the views, and checks
 * window layout params with assertWindow, which scales picture coordinates by the on-screen scale.
 * The sticker tests open StickerActivity on a generated photo, draw the canvas and replay touch
 * sequences. Static caches in Controller and SharedCollageState are cleared before the tests that
 * count their entries.
 */
package com.branerix.photoeditor.frame_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.branerix.photoeditor.frame_module.FramesJobsTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.TestMedia;
import com.branerix.photoeditor.collage.SharedCollageState;
import com.branerix.photoeditor.collage.StickerActivity;
import com.branerix.photoeditor.collage.view.ZoomAdjuster;
import com.branerix.photoeditor.frameapihitter.FrameAPIcaller;
import com.branerix.photoeditor.magzine_module.MagzineActivity;
import com.branerix.photoeditor.stickerapihhitter.StickerAPIcaller;
import com.branerix.photoeditor.utils.SharedData;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * Where the photo windows go: a frame's "left:top:right:bottom" windows and a downloaded magazine template's window
 * follow the coordinates in the picture's own pixels, scaled with the picture on screen. Also how the sticker screen's
 * canvas and the online sticker pages behave.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameRulesTest {
    HttpServer frameServer;
    /**
     * Server root URL, used both for the backend property and for the frame file links in the
     * intents.
     */
    String base;

    @Before
    public void setUp() throws Exception {
        frameServer = server.FrameServer.start(0, new File("stubs/server/data"));
        base = "http://127.0.0.1:" + frameServer.getAddress().getPort();
        System.setProperty(BackendConfig.PROPERTY, base);
    }

    @After
    public void tearDown() {
        frameServer.stop(0);
    }

    /** Asserts that a window view sits at left:top:right:bottom of a picture shown at the given scale. */
    static void assertWindow(View window, float scale, int left, int top, int right, int bottom) {
        // Windows are expected in a RelativeLayout, placed by margins rather than by their own
        // position.
        RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) window.getLayoutParams();
        // Allows 1.5 px for rounding; at scale 0.5, window 60:80:340:520 expects left 30, top 40,
        // width 140 and height 220.
        assertEquals(left * scale, at.leftMargin, 1.5f);
        assertEquals(top * scale, at.topMargin, 1.5f);
        assertEquals((right - left) * scale, at.width, 1.5f);
        assertEquals((bottom - top) * scale, at.height, 1.5f);
    }

    @Test
    public void frameWindowsAreScaledWithTheFrame() throws Exception {
        // Frame 1/2 of the server: a 700x700 front with two windows.
        Intent toEditor = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)
                .putExtra("bitmap_link", base + "/files/frames/1/2/front.png")
                .putExtra("bitmap_link_thumb", base + "/files/frames/1/2/thumb.png")
                .putExtra("coordinates", "60:80:340:520,360:80:640:520");
        FrameActivity editor = Robolectric.buildActivity(FrameActivity.class, toEditor).setup().get();
        // "coordinates" holds one window per comma-separated entry, each left:top:right:bottom, so
        // two entries give two slots.
        waitFor(() -> editor.slots.size() == 2);
        // Runs the pending layout passes so the sizes read below are final.
        ShadowLooper.idleMainLooper();

        // The scale fits the 700 px frame into the shorter side of the frame area: an area
        // 1080x1500 gives 1080/700 ≈ 1.543 and a frame width of 1080.
        float scale = Math.min(editor.frameArea.getWidth(), editor.frameArea.getHeight()) / 700f;
        assertEquals(700 * scale, editor.frameBase.getWidth(), 1f);
        assertWindow(editor.slots.get(0), scale, 60, 80, 340, 520);
        assertWindow(editor.slots.get(1), scale, 360, 80, 640, 520);
    }

    @Test
    public void framePickedInTheOnlineListReplacesTheEditorsFrame() throws Exception {
        Intent toEditor = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)
                .putExtra("bitmap_link", base + "/files/frames/1/1/front.png")
                .putExtra("coordinates", "100:100:500:500");
        ActivityController<FrameActivity> editorScreen = Robolectric.buildActivity(FrameActivity.class, toEditor).setup();
        FrameActivity editor = editorScreen.get();
        waitFor(() -> editor.slots.size() == 1);

        editor.findViewById(R.id.ib_more).performClick();
        Intent toList = shadowOf(editor).getNextStartedActivity();
        // The frame list caches are static; clearing them makes the list fetch its categories from
        // this server.
        Controller.categories.clear();
        Controller.xmlCache.clear();
        // Pausing the editor, as starting another screen would, lets the later resume show how it
        // picks up the new frame.
        editorScreen.pause();
        FrameAPIcaller list = Robolectric.buildActivity(FrameAPIcaller.class, toList).setup().get();
        // The server offers two categories.
        waitFor(() -> Controller.categories.size() == 2);
        ShadowLooper.idleMainLooper();
        GridView firstCategory = list.findViewById(R.id.gridView_bckgrndChsr);
        waitFor(() -> firstCategory.getAdapter().getCount() == 2);
        // The second frame of category 1 has two windows.
        firstCategory.performItemClick(firstCategory.getAdapter().getView(1, null, firstCategory), 1, 1);
        // Picking a frame closes the list.
        assertTrue(list.isFinishing());

        editorScreen.resume();
        // After the resume the editor carries the picked frame, with its two windows instead of
        // one.
        waitFor(() -> editor.slots.size() == 2);
        float scale = Math.min(editor.frameArea.getWidth(), editor.frameArea.getHeight()) / 700f;
        assertWindow(editor.slots.get(1), scale, 360, 80, 640, 520);
    }

    @Test
    public void downloadedMagazineTemplateWindowFollowsItsCoordinates() throws Exception {
        // The same solid blue 400x600 photo goes into SharedData as both photo and sticker bitmap
        // before the magazine screen is built.
        Bitmap photo = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        SharedData.setPhotoBitmap(photo);
        SharedData.setStickerBitmap(photo);
        MagzineActivity magazine = Robolectric.buildActivity(MagzineActivity.class).setup().get();
        GridView catalogue = magazine.findViewById(R.id.photoGrid);
        AdapterView<?> templates = magazine.findViewById(R.id.horizontallistview1);
        ViewGroup windows = magazine.findViewById(R.id.addImageFront);
        // Waits for the one-entry online catalogue and the bundled template's single window.
        waitFor(() -> catalogue.getAdapter().getCount() == 1 && windows.getChildCount() == 1);
        View bundledWindow = windows.getChildAt(0);
        // The template list's size before the download, so the download must add exactly one.
        int bundled = templates.getAdapter().getCount();

        // Template 101 of the server: an 860x1200 front whose window is 150:250:710:950.
        catalogue.performItemClick(null, 0, 0);
        // A different view in the one window slot shows the downloaded template's window replaced
        // the bundled one.
        waitFor(() -> templates.getAdapter().getCount() == bundled + 1
                && windows.getChildCount() == 1 && windows.getChildAt(0) != bundledWindow);
        ShadowLooper.idleMainLooper();
        // The scale is the window container's width over the template's 860 px width.
        assertWindow(windows.getChildAt(0), windows.getWidth() / 860f, 150, 250, 710, 950);
    }

    /** Opens the sticker screen on a 400x600 photo and returns its sticker canvas. */
    static ZoomAdjuster stickerCanvas() throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        Intent toStickers = new Intent(RuntimeEnvironment.getApplication(), StickerActivity.class)
                .putExtra("path", TestMedia.png("photo", photo).getPath());
        StickerActivity stickers = Robolectric.buildActivity(StickerActivity.class, toStickers).setup().get();
        ShadowLooper.idleMainLooper();
        return stickers.findViewById(R.id.m_collage);
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0; there is no pointer id or meta state beyond the
        // defaults.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void draw(View view) {
        // Draws into an offscreen bitmap of the view's size, so the view must already have a
        // nonzero size.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void stickerCanvasWithNoStickerYetDrawsAndTakesTouchesWithoutFailing() throws Exception {
        ZoomAdjuster canvas = stickerCanvas();
        // No active network, so the sticker tapped below cannot be fetched.
        shadowOf((ConnectivityManager) canvas.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AdapterView<?> list = canvas.getRootView().findViewById(R.id.stickerlistView);
        list.performItemClick(null, 0, 0);

        // The tap leaves the canvas open for a sticker that never comes.
        draw(canvas);
        touch(canvas, MotionEvent.ACTION_DOWN, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        touch(canvas, MotionEvent.ACTION_MOVE, canvas.getWidth() / 2f + 20, canvas.getHeight() / 2f);
    }

    /** Draws the canvas, which places the buttons of its current sticker, then drags the rotate button at x, y down by dy. */
    static void turn(View canvas, float x, float y, float dy) {
        draw(canvas);
        // The first move stays on the down point, and only the second moves down by dy.
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        touch(canvas, MotionEvent.ACTION_MOVE, x, y);
        touch(canvas, MotionEvent.ACTION_MOVE, x, y + dy);
        touch(canvas, MotionEvent.ACTION_UP, x, y + dy);
    }

    @Test
    public void secondStickerTurnsFromItsOwnAngle() throws Exception {
        ZoomAdjuster canvas = stickerCanvas();
        // The frame list is static; clearing it makes index 0 and 1 the two stickers added here.
        SharedCollageState.selectedFrames.clear();
        SharedCollageState.selectedIndex = 0;
        Bitmap sticker = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // A new sticker is a 300x300 square in the middle, with its rotate button under the bottom-right corner; beside
        // the square, dragging down turns it 0.35 degrees a pixel.
        float x = canvas.getWidth() / 2f + 155, y = canvas.getHeight() / 2f + 165;
        // Each added sticker becomes the current one, so each turn applies to the latest sticker.
        canvas.addBitmap(sticker, false);
        turn(canvas, x, y, 100);
        canvas.addBitmap(sticker, false);
        turn(canvas, x, y, 10);

        // At 0.35 degrees a pixel, the 100 px drag gives 35 and the 10 px drag gives 3.5; a second
        // sticker starting from the first one's angle would reach 38.5. The assertions read the
        // angle through getScale().
        assertEquals(35, SharedCollageState.selectedFrames.get(0).getScale(), 0.1f);
        assertEquals(3.5f, SharedCollageState.selectedFrames.get(1).getScale(), 0.1f);
    }

    @Test
    public void onlineStickerPageKeepsItsStickersWhenTheScreenIsRecreated() throws Exception {
        // The lists are static, so clearing them makes the size below count only this run's
        // downloads.
        Controller.stickerLists.clear();
        ActivityController<StickerAPIcaller> online = Robolectric.buildActivity(StickerAPIcaller.class).setup();
        // Waits for one list per category.
        waitFor(() -> Controller.stickerLists.size() == StickerAPIcaller.categories.length);
        ShadowLooper.idleMainLooper();
        int stickers = Controller.stickerLists.get(0).size();

        online.recreate();
        ShadowLooper.idleMainLooper();
        RecyclerView firstPage = online.get().findViewById(R.id.gridView_bckgrndChsr);
        assertTrue(stickers > 0);
        // The rebuilt first page shows as many stickers as were fetched before the recreate.
        assertEquals(stickers, firstPage.getAdapter().getItemCount());
    }
}
