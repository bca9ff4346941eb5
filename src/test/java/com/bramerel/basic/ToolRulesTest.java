/*
 * Drives the editor under Robolectric with native graphics through its tool bar, sliders and
 * buttons, then reads the bitmap Done leaves in the output holder. The photos are built pixel by
 * pixel, mostly as two grey halves, so each assertion samples one half and knows which grey to
 * expect. editorOn fills the static input holder before it builds the activity, and done presses
 * the editor's apply button and returns what the editor left behind.
 */
package com.bramerel.basic;

import static com.branerix.photoeditor.EditJobsTest.assertGrey;
import static com.branerix.photoeditor.EditJobsTest.button;
import static com.branerix.photoeditor.EditJobsTest.find;
import static com.branerix.photoeditor.EditJobsTest.idle;
import static com.branerix.photoeditor.EditJobsTest.tapTool;
import static com.branerix.photoeditor.EditJobsTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.branerix.photoeditor.ChangeActivity;
import com.branerix.photoeditor.EditJobsTest;
import com.branerix.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the editor's tools rest on: Apply renders on the full photo, Cancel and leaving keep it as it was,
 * the crop window stays on the photo, Done trims transparent borders, an applied edit outlives a pause.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolRulesTest {

    /** width x height, the left half grey `left`, the right half grey `right`. */
    static Bitmap twoGreys(int width, int height, int left, int right) {
        // ARGB_8888 keeps full 8-bit channels, so the greys read back exactly before any tool
        // runs.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Integer halving: for width 1200, columns 0 to 599 are left and 600 to 1199 are
                // right.
                int v = x < width / 2 ? left : right;
                bitmap.setPixel(x, y, Color.rgb(v, v, v));
            }
        }
        return bitmap;
    }

    static ActivityController<BasicActivity> editorOn(Bitmap photo) {
        // The editor takes its photo from this static holder, so it is filled before the activity
        // is built.
        BitmapHolder.inputBitmap = photo;
        ActivityController<BasicActivity> controller = Robolectric.buildActivity(BasicActivity.class).setup();
        // Runs the main looper's pending work so the tool bar and preview exist before a test taps
        // them.
        idle();
        return controller;
    }

    static Bitmap done(BasicActivity editor) {
        // performClick returns true only when a click listener ran, so this also checks that Done
        // is wired.
        assertTrue(editor.findViewById(R.id.apply_button).performClick());
        return BitmapHolder.outputBitmap;
    }

    @Test
    public void adjustAppliesOnTheFullPhotoAndContrastPivotsOnMiddleGrey() {
        BasicActivity editor = editorOn(twoGreys(1200, 20, 128, 200)).get();
        tapTool(editor, "Adjust");
        FrameLayout tool = editor.findViewById(R.id.tool_container);
        // The second slider found is contrast; the index depends on find's depth-first order.
        SeekBar contrast = find(tool, SeekBar.class).get(1);
        contrast.setProgress(contrast.getMax());
        button(tool, "Apply").performClick();
        Bitmap out = done(editor);
        assertEquals(1200, out.getWidth());
        assertGrey(128, out.getPixel(10, 10));
        // Grey 128 stays put while 200 moves to 236: 72 above the pivot becomes 108, a factor of
        // 1.5 at full contrast, and column 1100 checks the right half of the 1200-wide photo.
        assertGrey(236, out.getPixel(1100, 10));
    }

    /** A flip after a quarter turn mirrors the picture as shown: left to right stays left to right. */
    @Test
    public void flipAfterAQuarterTurnMirrorsThePictureAsShown() {
        BasicActivity editor = editorOn(twoGreys(200, 100, 50, 200)).get();
        tapTool(editor, "Orientation");
        FrameLayout tool = editor.findViewById(R.id.tool_container);
        // After this turn the 200 x 100 photo is 100 x 200, with its grey-50 half on top.
        button(tool, "Rotate right").performClick();
        button(tool, "Flip horizontal").performClick();
        button(tool, "Apply").performClick();
        Bitmap out = done(editor);
        // Rows 20 and 180 lie in the top and bottom halves of the 100 x 200 result; a mirror on
        // the source's left-right axis would have swapped these two greys.
        assertGrey(50, out.getPixel(50, 20));
        assertGrey(200, out.getPixel(50, 180));
    }

    @Test
    public void cancelLeavesThePhotoAsItWas() {
        Bitmap photo = twoGreys(200, 100, 100, 100);
        BasicActivity editor = editorOn(photo).get();
        tapTool(editor, "Adjust");
        FrameLayout tool = editor.findViewById(R.id.tool_container);
        // Brightness goes to its lowest, which would darken the photo if it were kept.
        find(tool, SeekBar.class).get(0).setProgress(0);
        button(tool, "Cancel").performClick();
        // Cancel empties the tool container and leaves no tool view behind.
        assertEquals(0, tool.getChildCount());
        assertGrey(100, done(editor).getPixel(50, 50));
    }

    @Test
    public void anAppliedEditOutlivesAPauseOfTheEditor() {
        ActivityController<BasicActivity> controller = editorOn(twoGreys(200, 100, 100, 100));
        BasicActivity editor = controller.get();
        tapTool(editor, "Adjust");
        FrameLayout tool = editor.findViewById(R.id.tool_container);
        SeekBar brightness = find(tool, SeekBar.class).get(0);
        // Fifty steps up the brightness slider lift grey 100 to the 150 asserted below.
        brightness.setProgress(brightness.getProgress() + 50);
        button(tool, "Apply").performClick();
        // A full pause, stop, restart, start and resume cycle of the same activity instance; the
        // edit must still be in the photo Done returns.
        controller.pause().stop().restart().start().resume();
        assertGrey(150, done(editor).getPixel(50, 50));
    }

    @Test
    public void keepCommitsTheEnhancePlusResultThroughAPause() throws Exception {
        Bitmap photo = EditJobsTest.photo();
        ActivityController<BasicActivity> controller = editorOn(photo);
        BasicActivity editor = controller.get();
        tapTool(editor, "Enhance+");
        View keep = editor.findViewById(R.id.reset_button);
        // Enhance+ finishes its work later, and its keep button shows only then, so waitFor lets
        // real time pass while the looper runs.
        waitFor(() -> keep.getVisibility() == View.VISIBLE);
        assertTrue(keep.performClick());
        controller.pause().stop().restart().start().resume();
        Bitmap out = done(editor);
        assertEquals(photo.getWidth(), out.getWidth());
        // The same width with different pixels shows that the enhanced result was committed, not
        // the original.
        assertFalse(out.sameAs(photo));
    }

    /** Started with no photo in the holder (as after the process was reclaimed), the editor still opens and says so. */
    @Test
    public void editorWithoutAPhotoOpensAndSaysSo() {
        BitmapHolder.inputBitmap = null;
        BasicActivity editor = Robolectric.buildActivity(BasicActivity.class).setup().get();
        // The editor reports the missing photo in a toast and stays open rather than finishing.
        assertEquals("Bitmap is Null!", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void cropWindowStaysOnThePhotoAndCropsAtFullResolution() {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                // Three bands: red in columns 0 to 49, green in 50 to 149 and blue in 150 to 199.
                photo.setPixel(x, y, x < 50 ? Color.RED : x < 150 ? Color.GREEN : Color.BLUE);
            }
        }
        BasicActivity editor = editorOn(photo).get();
        tapTool(editor, "Crop");
        FrameLayout tool = editor.findViewById(R.id.tool_container);
        // 1:1 keeps the crop window square, so on a photo 100 pixels high it can be at most 100 x
        // 100.
        button(tool, "1:1").performClick();
        CropImageView window = find(tool, CropImageView.class).get(0);
        float cx = window.getWidth() / 2f, cy = window.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        // The drag starts at the window's centre and goes far past the left edge; the window has
        // to stop at the photo's left side.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, -1000, cy, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, -1000, cy, 0));
        button(tool, "Apply").performClick();
        Bitmap out = done(editor);
        // The delta of 1 allows rounding between view and photo coordinates; 100 x 100 shows the
        // crop was taken in photo pixels.
        assertEquals(100, out.getWidth(), 1);
        assertEquals(100, out.getHeight(), 1);
        // Red at column 2 and green in the last columns put the crop at columns 0 to 99: through
        // the red band into green but short of blue.
        assertEquals(Color.RED, out.getPixel(2, 50));
        assertEquals(Color.GREEN, out.getPixel(out.getWidth() - 3, 50));
    }

    @Test
    public void doneTrimsTheTransparentBorder() {
        // A new ARGB_8888 bitmap starts fully transparent, so only the yellow block is opaque.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        for (int x = 10; x < 50; x++) {
            for (int y = 5; y < 35; y++) {
                photo.setPixel(x, y, Color.YELLOW);
            }
        }
        Bitmap out = done(editorOn(photo).get());
        // The yellow block covers columns 10 to 49 and rows 5 to 34, so trimming leaves 40 x 30.
        assertEquals(40, out.getWidth());
        assertEquals(30, out.getHeight());
    }

    @Test
    public void leavingTheEditorWithoutDoneSavesNothing() {
        BitmapHolder.inputBitmap = twoGreys(200, 100, 100, 100);
        // ChangeActivity starts the editor on creation; that recorded intent is reused so the
        // editor is built as that launch would build it.
        ChangeActivity change = Robolectric.buildActivity(ChangeActivity.class).setup().get();
        Intent toEditor = shadowOf(change).getNextStartedActivity();
        BasicActivity editor = Robolectric.buildActivity(BasicActivity.class, toEditor).setup().get();
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
        // The editor's result code is handed back to ChangeActivity by hand, with no data intent.
        shadowOf(change).receiveResult(toEditor, shadowOf(editor).getResultCode(), null);
        idle();
        assertTrue(change.isFinishing());
        // ChangeActivity finishes without starting any other screen, so nothing goes on to be
        // saved.
        assertNull(shadowOf(change).getNextStartedActivity());
    }
}
