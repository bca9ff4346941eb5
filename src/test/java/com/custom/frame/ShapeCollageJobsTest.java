package com.custom.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.MainActivityFragment;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.frame_module.frame.BitmapHolder;
import com.custom.frame.collage.FrameCollageMainActivity;
import com.custom.frame.collage.TaperShape_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Shape collage, as a user makes one: the home screen's creative collage card, a two-photo template, the picker,
 * the editor that clips each photo into its slot, and save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeCollageJobsTest {
    /** The phone's photos, as MediaStore lists them (_data, _id). */
    public static final ArrayList<String> photos = new ArrayList<>();

    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_id"});
            for (int i = 0; i < photos.size(); i++) cursor.addRow(new Object[]{photos.get(i), i + 1});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void creativeCardToSavedCollage() throws Exception {
        System.setProperty(BackendConfig.PROPERTY, "http://127.0.0.1:9");
        // Listed newest first: green is the first photo in the picker, red the second.
        photos.clear();
        photos.add(photo("red", Color.RED));
        photos.add(photo("green", Color.GREEN));
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);

        MainActivityFragment home = Robolectric.buildActivity(MainActivityFragment.class).setup().get();
        idle(Duration.ofSeconds(1));
        home.findViewById(R.id.creative_collage_card).performClick();
        Intent toShapes = shadowOf(home).getNextStartedActivity();
        assertEquals(TaperShape_Activity.class.getName(), toShapes.getComponent().getClassName());

        TaperShape_Activity shapes = Robolectric.buildActivity(TaperShape_Activity.class, toShapes).setup().get();
        idle(Duration.ZERO);
        RecyclerView templates = ((ViewPager) shapes.findViewById(R.id.simple_viewpager)).getChildAt(0).findViewById(R.id.pic_recylerview);
        lay(templates);
        templates.getChildAt(0).findViewById(R.id.iv_colageitem).performClick();
        Intent toPicker = shadowOf(shapes).getNextStartedActivity();
        assertEquals(CustomGalleryActivity.class.getName(), toPicker.getComponent().getClassName());
        assertEquals(2, toPicker.getIntExtra("num", 0));

        CustomGalleryActivity picker = Robolectric.buildActivity(CustomGalleryActivity.class, toPicker).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        for (int i = 0; i < 50 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            idle(Duration.ZERO);
        }
        lay(grid);
        grid.getChildAt(0).findViewById(R.id.container).performClick();
        grid.getChildAt(1).findViewById(R.id.container).performClick();
        picker.findViewById(R.id.next_btn).performClick();
        Intent toEditor = shadowOf(picker).getNextStartedActivity();
        assertEquals(FrameCollageMainActivity.class.getName(), toEditor.getComponent().getClassName());

        FrameCollageMainActivity editor = Robolectric.buildActivity(FrameCollageMainActivity.class, toEditor).setup().get();
        idle(Duration.ofMillis(600));
        BitmapHolder.previewBitmap = null;
        editor.findViewById(R.id.imageViewSave).performClick();
        Intent toSave = waitForStart(editor);
        assertEquals(SaveActivity.class.getName(), toSave.getComponent().getClassName());

        // The template's two slots are the frame's halves: the first photo fills the left, the second the right.
        Bitmap saved = BitmapHolder.previewBitmap;
        assertNotNull(saved);
        int y = saved.getHeight() / 2;
        assertEquals(Color.GREEN, saved.getPixel(saved.getWidth() / 4, y));
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() * 3 / 4, y));
    }

    static String photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    public static void lay(ViewGroup view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1800);
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Background work (AsyncTask) finishes on its own thread, then posts back to the main looper. */
    static Intent waitForStart(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            idle(Duration.ZERO);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }
}
