/*
 * Runs whole user journeys across the app's activities under Robolectric: each test builds the
 * next activity from the intent the previous one recorded and hands results back by hand. Photos
 * reach the app through a temporary device folder and TestMedia, whose rows the tests read back
 * after a save. Before each test, setUp points server calls at this machine, installs TestMedia
 * and grants the storage permissions. The static helpers at the end find views, tap tools and
 * buttons, compare greys with a tolerance and drive the main looper, and ToolRulesTest imports
 * them too.
 */
package com.branerix.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.basic.BasicActivity;
import com.branerix.photoeditor.collage.collagenew.CustomShapeGalleryActivity;
import com.branerix.photoeditor.fragment.ToolFragment;
import com.branerix.photoeditor.overlay_fx.OverlayFx;
import com.branerix.photoeditor.utils.SharedData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * The photo editor's jobs as a user runs them: pick a photo, edit it with a tool, save and share it; a photo shared
 * into the app; a layer of another tool edited through the same editor (request 10005).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditJobsTest {
    /**
     * Gives each test a new empty folder for the files it puts on the device, removed after the
     * test.
     */
    @Rule
    public TemporaryFolder device = new TemporaryFolder();

    private TestMedia media;

    @Before
    public void setUp() {
        TestServers.pointAtThisMachine();
        media = TestMedia.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void pickEditWithAdjustSaveAndShare() throws Exception {
        // The photo is written as a PNG and registered, so it is the picker's only item and the
        // first media row.
        media.add(TestMedia.writePng(photo(), new File(device.getRoot(), "DCIM/photo.png")));

        MainActivityFragment home = Robolectric.buildActivity(MainActivityFragment.class).setup().get();
        idle();
        // The edit card opens the gallery picker; the started intent is only recorded, so the
        // picker is built from it by hand.
        assertTrue(home.findViewById(R.id.edit_card).performClick());
        Intent toPicker = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomShapeGalleryActivity.class.getName(), toPicker.getComponent().getClassName());

        CustomShapeGalleryActivity picker = Robolectric.buildActivity(CustomShapeGalleryActivity.class, toPicker).setup().get();
        // The picker fills its adapter later, so the test waits for the single photo to appear.
        waitFor(() -> picker.adapter.getItemCount() == 1);
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        idle();
        // Tapping the photo starts ChangeActivity and finishes the picker, as the asserts below
        // check.
        assertTrue(grid.findViewHolderForAdapterPosition(0).itemView.performClick());
        Intent toChange = shadowOf(picker).getNextStartedActivity();
        assertEquals(ChangeActivity.class.getName(), toChange.getComponent().getClassName());
        assertTrue(picker.isFinishing());

        ChangeActivity change = Robolectric.buildActivity(ChangeActivity.class, toChange).setup().get();
        // ChangeActivity starts the editor for a result, and the recorded request is kept so the
        // result can be handed back under it.
        ShadowActivity.IntentForResult toEditor = shadowOf(change).getNextStartedActivityForResult();
        BasicActivity editor = Robolectric.buildActivity(BasicActivity.class, toEditor.intent).setup().get();
        idle();
        tapTool(editor, "Adjust");
        SeekBar brightness = find(editor.findViewById(R.id.tool_container), SeekBar.class).get(0);
        // Fifty steps up lift the plain grey-100 half of the photo to 150.
        brightness.setProgress(brightness.getProgress() + 50);
        button(editor.findViewById(R.id.tool_container), "Apply").performClick();
        assertTrue(editor.findViewById(R.id.apply_button).performClick());
        assertTrue(editor.isFinishing());

        // Robolectric does not pass results between activities, so the editor's result code and
        // intent are delivered to ChangeActivity here.
        shadowOf(change).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // On that result ChangeActivity finishes and starts the save screen.
        waitFor(change::isFinishing);
        Intent toSave = shadowOf(change).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), toSave.getComponent().getClassName());

        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, toSave).setup().get();
        View shown = save.findViewById(R.id.ivUserBorder);
        // The view has no size until it is laid out, so the test waits for a width before drawing
        // it into a bitmap.
        waitFor(() -> shown.getWidth() > 0);
        Bitmap screen = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        shown.draw(new Canvas(screen));
        // A quarter of the way across is in the edited grey half of the shown picture.
        assertGrey(150, screen.getPixel(shown.getWidth() / 4, shown.getHeight() / 2));
        ViewGroup footer = save.findViewById(R.id.clFooter);
        // Footer child 1 saves, and the saved toast from resources marks the end of the save.
        assertTrue(footer.getChildAt(1).performClick());
        String saved = save.getString(R.string.image_saved);
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        // Row 1 is the saved picture, after the photo registered at the start as row 0.
        ContentValues png = media.rows.get(1);
        assertEquals("image/png", png.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // The picture goes under Pictures, in a folder named after the app.
        assertEquals("Pictures/" + save.getString(R.string.app_name), png.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(png.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".png"));
        File savedFile = new File(png.getAsString(MediaStore.MediaColumns.DATA));
        // A file that decodes could still be in another format, so the first bytes are checked for
        // the PNG signature.
        assertPngSignature(savedFile);
        Bitmap written = BitmapFactory.decodeFile(savedFile.getPath());
        // The saved picture is 300 pixels wide, 1.5 times the 200-pixel photo, and (60, 75) lies
        // in its left, edited half.
        assertEquals(300, written.getWidth());
        assertGrey(150, written.getPixel(60, 75));

        // Footer child 0 shares: the app starts a chooser that wraps an ACTION_SEND with the saved
        // picture as its stream.
        assertTrue(footer.getChildAt(0).performClick());
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // media.fileOf maps the shared URI back to a file on disk so its pixels can be read.
        Bitmap shared = BitmapFactory.decodeFile(media.fileOf(stream).getPath());
        assertGrey(150, shared.getPixel(40, 50));
    }

    @Test
    public void imageSharedToTheAppOpensInTheEditor() throws Exception {
        Bitmap photo = photo();
        File sharedFile = TestMedia.writePng(photo, new File(device.getRoot(), "Download/shared.png"));
        // An ACTION_SEND with a PNG type and a file URI stream, built as another app's share would
        // arrive.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sharedFile));
        MainActivityFragment home = Robolectric.buildActivity(MainActivityFragment.class, send).setup().get();
        idle();
        // Home hands the shared image straight to ChangeActivity without going through the picker.
        Intent toChange = shadowOf(home).getNextStartedActivity();
        assertEquals(ChangeActivity.class.getName(), toChange.getComponent().getClassName());

        ChangeActivity change = Robolectric.buildActivity(ChangeActivity.class, toChange).setup().get();
        Intent toEditor = shadowOf(change).getNextStartedActivityForResult().intent;
        BasicActivity editor = Robolectric.buildActivity(BasicActivity.class, toEditor).setup().get();
        Bitmap shown = shownBitmap(editor.findViewById(R.id.preview_image));
        assertEquals(photo.getWidth(), shown.getWidth());
        // Column 150 is in the noise half, so an exact match shows the pixels arrived unchanged
        // rather than just a similar grey.
        assertEquals(photo.getPixel(150, 30), shown.getPixel(150, 30));
    }

    /** The tools panel's camera gets a content URI to write the photo to: Android 7 on refuses a file URI. */
    @Test
    public void toolsPanelCameraGetsAContentUriToWriteTo() {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ToolFragment tools = new ToolFragment();
        // commitNow attaches the fragment and creates its view at once, so getView below already
        // returns it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tools).commitNow();
        tools.getView().findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    @Test
    public void layerOfAnotherToolIsEditedAndComesBackUnderRequest10005() throws Exception {
        Bitmap picked = photo();
        // The overlay screen reads both its photo and its sticker layer from SharedData; one 200 x
        // 100 photo fills both.
        SharedData.setPhotoBitmap(picked);
        SharedData.setStickerBitmap(picked);
        OverlayFx overlay = Robolectric.buildActivity(OverlayFx.class).setup().get();
        idle();
        // The change-edit control sends the layer to ChangeActivityOther for a result under
        // request code 10005.
        assertTrue(overlay.findViewById(R.id.iv_changeEdit).performClick());
        ShadowActivity.IntentForResult toOther = shadowOf(overlay).getNextStartedActivityForResult();
        assertEquals(ChangeActivityOther.class.getName(), toOther.intent.getComponent().getClassName());
        assertEquals(10005, toOther.requestCode);

        ChangeActivityOther other = Robolectric.buildActivity(ChangeActivityOther.class, toOther.intent).setup().get();
        ShadowActivity.IntentForResult toEditor = shadowOf(other).getNextStartedActivityForResult();
        BasicActivity editor = Robolectric.buildActivity(BasicActivity.class, toEditor.intent).setup().get();
        idle();
        tapTool(editor, "Orientation");
        // One quarter turn makes the 200 x 100 layer 100 x 200, the size the checks below look
        // for.
        button(editor.findViewById(R.id.tool_container), "Rotate right").performClick();
        button(editor.findViewById(R.id.tool_container), "Apply").performClick();
        editor.findViewById(R.id.apply_button).performClick();

        // The result goes back with no data, so the edited picture has to reach
        // ChangeActivityOther some other way; the test reads it from the path SharedData reports.
        shadowOf(other).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), null);
        waitFor(other::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
        // The file at SharedData's saved path holds the turned layer.
        Bitmap temp = BitmapFactory.decodeFile(SharedData.getSavedPath());
        assertEquals(100, temp.getWidth());
        assertEquals(200, temp.getHeight());

        // Handing ChangeActivityOther's RESULT_OK back to the overlay under its request makes the
        // overlay load the edited layer into its image view.
        shadowOf(overlay).receiveResult(toOther.intent, shadowOf(other).getResultCode(), null);
        android.graphics.drawable.Drawable layer = ((ImageView) overlay.findViewById(R.id.image)).getDrawable();
        assertEquals(100, layer.getIntrinsicWidth());
        assertEquals(200, layer.getIntrinsicHeight());
    }

    @Test
    public void aFitRatioSavesThePhotoFramedAtThatRatio() throws Exception {
        // Built without an intent, the save screen reads its picture from this frame-module
        // holder, not from the editor's.
        com.branerix.photoeditor.frame_module.frame.BitmapHolder.previewBitmap = photo();
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class).setup().get();
        View frame = save.findViewById(R.id.clRatio);
        waitFor(() -> frame.getWidth() > 0);
        RecyclerView fits = save.findViewById(R.id.rvFit);
        // Item 2 of the fit list sets a 16:9 frame.
        assertTrue(fits.findViewHolderForAdapterPosition(2).itemView.performClick());
        // Cross-multiplying keeps the ratio check in integers: a 320 x 180 frame gives 2880 on
        // both sides.
        waitFor(() -> frame.getHeight() > 0 && frame.getWidth() * 9 == frame.getHeight() * 16);
        assertEquals(View.VISIBLE, save.findViewById(R.id.ivUserBlur).getVisibility());

        ((ViewGroup) save.findViewById(R.id.clFooter)).getChildAt(1).performClick();
        String saved = save.getString(R.string.image_saved);
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        // No media row was added in this test, so the saved picture is row 0.
        Bitmap written = BitmapFactory.decodeFile(media.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        // The file is the frame scaled by 3/2 in integer maths: a frame 320 wide saves 480 wide.
        assertEquals(frame.getWidth() * 3 / 2, written.getWidth());
        assertEquals(frame.getHeight() * 3 / 2, written.getHeight());
        // A quarter of the way across lands in the photo's plain grey-100 half, which no edit has
        // touched.
        assertGrey(100, written.getPixel(written.getWidth() / 4, written.getHeight() / 2));
    }

    @Test
    public void aPhotoTakenSidewaysIsPickedUpright() throws Exception {
        File jpeg = new File(device.getRoot(), "DCIM/sideways.jpg");
        jpeg.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            // JPEG quality 95 keeps the plain grey within assertGrey's tolerance of 2.
            photo().compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        android.media.ExifInterface exif = new android.media.ExifInterface(jpeg.getPath());
        // EXIF orientation 6 marks a picture that must be turned 90 degrees clockwise to stand
        // upright.
        exif.setAttribute(android.media.ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        media.add(jpeg);

        // The picker is opened directly, with tagvalue set to edit.
        Intent toPicker = new Intent(RuntimeEnvironment.getApplication(), CustomShapeGalleryActivity.class).putExtra("tagvalue", "edit");
        CustomShapeGalleryActivity picker = Robolectric.buildActivity(CustomShapeGalleryActivity.class, toPicker).setup().get();
        waitFor(() -> picker.adapter.getItemCount() == 1);
        idle();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        assertTrue(grid.findViewHolderForAdapterPosition(0).itemView.performClick());
        // Picking fills the editor's input holder; a 100 x 200 size and a grey-100 top show the
        // EXIF turn was applied, with the source's left half landing on top.
        Bitmap picked = com.bramerel.basic.BitmapHolder.inputBitmap;
        assertEquals(100, picked.getWidth());
        assertEquals(200, picked.getHeight());
        assertGrey(100, picked.getPixel(50, 20));
    }

    /** 200 x 100: the left half plain grey 100, the right half noise (so the file passes the picker's 1 KB floor). */
    public static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // A fixed seed makes the noise half identical in every run and every call.
        Random random = new Random(7);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                // OR-ing in 0xFF000000 makes each noise pixel fully opaque, whatever random RGB it
                // gets.
                bitmap.setPixel(x, y, x < 100 ? Color.rgb(100, 100, 100) : 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        return bitmap;
    }

    static void assertPngSignature(File file) throws IOException {
        // Reads the first 4 bytes: a PNG signature begins with byte 0x89 followed by the ASCII
        // letters PNG.
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(4, in.read(head));
        }
        // The mask turns Java's signed byte back into the range 0 to 255 before comparing.
        assertEquals(0x89, head[0] & 0xff);
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
    }

    public static void assertGrey(int expected, int pixel) {
        // Each colour channel may be off by 2 to allow for rounding in filters and JPEG; alpha is
        // not checked.
        assertEquals(expected, Color.red(pixel), 2);
        assertEquals(expected, Color.green(pixel), 2);
        assertEquals(expected, Color.blue(pixel), 2);
    }

    public static Bitmap shownBitmap(ImageView view) {
        // Throws ClassCastException if the view shows anything but a BitmapDrawable.
        return ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Taps a label of the editor's tool bar, scrolling it into view first. */
    public static void tapTool(BasicActivity editor, String label) {
        RecyclerView tools = editor.findViewById(R.id.tools_list);
        // The recycler binds only rows near what is visible, so each position is scrolled to and
        // the looper run before its text views are searched.
        for (int i = 0; i < tools.getAdapter().getItemCount(); i++) {
            tools.scrollToPosition(i);
            idle();
            for (TextView text : find(tools, TextView.class)) {
                if (text.getText().toString().equals(label)) {
                    assertTrue(text.performClick());
                    idle();
                    return;
                }
            }
        }
        // Reached only when no bound text view ever matched the label.
        throw new AssertionError("no tool " + label);
    }

    public static Button button(View root, String text) {
        // Returns the first button, in find's depth-first order, whose text matches exactly.
        for (Button button : find(root, Button.class)) {
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Collects every view of the type in depth-first pre-order, root first; tests index this list,
     * so the order decides which slider is get(0).
     */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    public static void idle() {
        // Moves the main looper's clock 500 ms ahead and runs every task due in that time, delayed
        // posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs the main looper until the condition holds; background tasks get real time. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms real sleep plus 25 ms of looper time, about 5 seconds,
        // before the final check.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // Checks once more, so a condition that never held fails the test instead of passing
        // unnoticed.
        assertTrue(condition.getAsBoolean());
    }
}
