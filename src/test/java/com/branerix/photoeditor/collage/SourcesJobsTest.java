/*
 * Robolectric tests of the collage's photo sources, each following a photo from the source panel
 * into the static Collage_MainActivity.ImageList. Tests that need a backend start an in-process
 * HTTP server and point BackendConfig's system property at it through serve; stopServer undoes the
 * server, the property and ImageList after each test so no static state leaks into the next.
 * collageWithSources builds the collage screen with its gatherer and panel fragments committed;
 * finishStarted runs a screen the panel started for a result and feeds that result back. Grids are
 * found by searching nested fragment managers, and idleUntil polls until asynchronous loads fill
 * them.
 */
package com.branerix.photoeditor.collage;

import static com.branerix.photoeditor.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.TestMedia;
import com.branerix.photoeditor.collage.fragment.SlidingBase_Fragment;
import com.branerix.photoeditor.facebook.FaceBookGetPhotosFragment;
import com.branerix.photoeditor.facebook.FacebookActivity;
import com.branerix.photoeditor.flickr.View_Image;
import com.branerix.photoeditor.flickr2.FlickrPhotosFragment;
import com.branerix.photoeditor.fragment.Flickr_test_staggered;
import com.branerix.stubserver.FacebookServer;
import com.branerix.stubserver.FlickrServer;
import com.etsy.android.grid.StaggeredGridView;
import com.jaldeno.tool.view.ImageInfo;
import com.sun.net.httpserver.HttpServer;
import com.torletor.flickr.FlickrjAndroidSampleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * Photo sources of the collage: a Facebook photo and a Flickr photo, from the source panel
 * (Social_Fragment) through sign-in and the stand-in servers into the collage's photo list
 * (SlidingBase_Fragment); and Flickr's browse grid to the photo set as wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SourcesJobsTest {
    /**
     * Set by serve and stopped after the test; it stays null in tests that start no server.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty(BackendConfig.PROPERTY);
        // ImageList is static; clearing it lets the next test wait for a size of exactly 1.
        Collage_MainActivity.ImageList.clear();
    }

    private void serve(HttpServer started) {
        server = started;
        // The port is read from the bound address, so servers started on port 0 still get a
        // reachable URL.
        System.setProperty(BackendConfig.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** The collage screen with the photo gatherer for the layout in content_frame and the source panel in slide_base. */
    private static Collage_MainActivity collageWithSources(int layout) {
        Collage_MainActivity activity = Robolectric.buildActivity(Collage_MainActivity.class).setup().get();
        SlidingBase_Fragment base = new SlidingBase_Fragment();
        Bundle args = new Bundle();
        // The layout's button id goes in "id", letting the grid and free layouts share this
        // helper.
        args.putInt("id", layout);
        args.putString("do", "insert");
        args.putString("from", "facebook");
        base.setArguments(args);
        // commitNow runs the transaction at once, so both fragments' views exist when this returns
        // and their buttons can be clicked.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, base)
                .replace(R.id.slide_base, new Social_Fragment()).commitNow();
        activity.findViewById(R.id.slide_base).setVisibility(View.VISIBLE);
        return activity;
    }

    /** Runs the screen the source panel started for a result and hands its result back. */
    private static void finishStarted(Activity host, Class<? extends Activity> expected, java.util.function.Consumer<Activity> use) {
        // Takes the next intent the host started for a result and checks it targets the expected
        // screen.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        // Built with the very intent the panel sent, so the screen sees the panel's extras.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(expected, started.intent).setup();
        use.accept(controller.get());
        // The screen finishes itself, for example after sign-in; only then are its result code and
        // data read.
        idleUntil(() -> controller.get().isFinishing());
        ShadowActivity shadow = shadowOf(controller.get());
        // receiveResult delivers the result to the host's onActivityResult for the matching
        // request; idling then runs the work that result posts.
        shadowOf(host).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static GridView gridOf(Collage_MainActivity activity, Class<? extends Fragment> type) {
        return gridOf(activity.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * Depth-first search returning the gridView of the first fragment of the given type that has a
     * view, or null while none does, which the idleUntil conditions treat as not ready yet.
     */
    private static GridView gridOf(java.util.List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.gridView);
            }
            // Only added fragments are searched for children, since an androidx fragment not yet
            // attached throws on getChildFragmentManager.
            GridView child = f.isAdded() ? gridOf(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static void tap(GridView grid, int position) {
        ListAdapter adapter = grid.getAdapter();
        // The item view comes from the adapter, and performItemClick calls the grid's
        // OnItemClickListener with that position and id as a tap would.
        grid.performItemClick(adapter.getView(position, null, grid), position, adapter.getItemId(position));
    }

    @Test
    public void facebookPhotoLandsInTheCollage() throws Exception {
        serve(FacebookServer.start(0));
        Collage_MainActivity activity = collageWithSources(R.id.btn_grid);

        activity.findViewById(R.id.frame_facebook).performClick();
        // The Facebook screen needs no input before it finishes, so the callback does nothing.
        finishStarted(activity, FacebookActivity.class, signIn -> { });

        // Albums of the signed-in user, shown in the Facebook panel; the first album's photos open on top.
        idleUntil(() -> {
            GridView albums = gridOf(activity, com.branerix.photoeditor.facebook.FaceBookGalleryFragment.class);
            return albums != null && albums.getAdapter() != null && albums.getAdapter().getCount() == 2;
        });
        tap(gridOf(activity, com.branerix.photoeditor.facebook.FaceBookGalleryFragment.class), 0);
        idleUntil(() -> {
            GridView photos = gridOf(activity, FaceBookGetPhotosFragment.class);
            return photos != null && photos.getAdapter() != null && photos.getAdapter().getCount() == 2;
        });
        // Position 1 picks the second photo of the album.
        tap(gridOf(activity, FaceBookGetPhotosFragment.class), 1);

        idleUntil(() -> Collage_MainActivity.ImageList.size() == 1);
        ImageInfo picked = Collage_MainActivity.ImageList.get(0);
        // The picked entry carries "facebook" in url_medium and a local file path in url_link.
        assertEquals("facebook", picked.url_medium);
        File saved = new File(picked.url_link);
        assertTrue(saved.length() > 0);
        assertColor(0xFF1E88E5, android.graphics.BitmapFactory.decodeFile(saved.getPath()));
    }

    @Test
    public void flickrPhotoLandsInTheCollage() throws Exception {
        serve(FlickrServer.start(0));
        Collage_MainActivity activity = collageWithSources(R.id.btn_grid);

        activity.findViewById(R.id.frame_flicker).performClick();
        finishStarted(activity, FlickrjAndroidSampleActivity.class, signIn -> {
            ((EditText) signIn.findViewById(R.id.flickr_user_id)).setText("44124472@N00");
            signIn.findViewById(R.id.flickr_sign_in).performClick();
        });

        idleUntil(() -> {
            GridView photos = gridOf(activity, FlickrPhotosFragment.class);
            return photos != null && photos.getAdapter() != null && photos.getAdapter().getCount() == 2;
        });
        tap(gridOf(activity, FlickrPhotosFragment.class), 0);

        idleUntil(() -> Collage_MainActivity.ImageList.size() == 1);
        File saved = new File(Collage_MainActivity.ImageList.get(0).url_link);
        assertColor(0xFF00897B, android.graphics.BitmapFactory.decodeFile(saved.getPath()));
    }

    @Test
    @Config(shadows = Wallpaper.class)
    public void flickrBrowseSetsThePhotoAsWallpaper() throws Exception {
        serve(FlickrServer.start(0));
        Collage_MainActivity activity = Robolectric.buildActivity(Collage_MainActivity.class).setup().get();
        Flickr_test_staggered browse = Flickr_test_staggered.newInstance(0);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.slide_base, browse).commitNow();
        activity.findViewById(R.id.slide_base).setVisibility(View.VISIBLE);

        StaggeredGridView grid = browse.getView().findViewById(R.id.grid_view);
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // onItemClick is called directly with position 1 and id 1; a null view is passed.
        browse.onItemClick(grid, null, 1, 1);

        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(View_Image.class.getName(), open.getComponent().getClassName());
        View_Image viewer = Robolectric.buildActivity(View_Image.class, open).setup().get();
        // Waits for the viewer's progress bar to be GONE, meaning its image has loaded, before
        // setting the wallpaper.
        idleUntil(() -> viewer.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        viewer.findViewById(R.id.setwallpaperbutton).performClick();

        // Wallpaper.set holds whatever the shadowed setBitmap last received.
        assertNotNull(Wallpaper.set);
        assertColor(0xFF8E24AA, Wallpaper.set);
    }

    /** The free layout takes up to nine photos: two picked one after the other from the gallery are both kept. */
    @Test
    public void freeLayoutKeepsEveryPickedPhoto() throws Exception {
        Collage_MainActivity activity = collageWithSources(R.id.btn_free);
        for (String name : new String[]{"first", "second"}) {
            // A fresh PNG per pick, so the two entries come from different files.
            File photo = TestMedia.png(name, android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888));
            activity.findViewById(R.id.frame_fromGallert).performClick();
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            // The gallery result carries the photo as a file URI in the intent data.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // Each pick shows a dialog; the next pick waits until it has closed.
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(2, Collage_MainActivity.ImageList.size());
        // The indicator text reads the count over the free layout's limit of nine.
        assertEquals("2/9 photos selected", ((TextView) activity.findViewById(R.id.textView_indication)).getText().toString());
    }

    /** The panel's camera gets a content URI to write the photo to: Android 7 on refuses a file URI. */
    @Test
    public void cameraGetsAContentUriToWriteTo() {
        // Storage is set as mounted so the camera path goes on to start the camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Collage_MainActivity activity = collageWithSources(R.id.btn_grid);
        activity.findViewById(R.id.frame_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT must hold a content URI, not a file URI.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    /** The photos were saved as JPEG: colours within a small distance. */
    private static void assertColor(int expected, android.graphics.Bitmap bitmap) {
        // Only the centre pixel is checked.
        int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Shifts 0, 8 and 16 compare the blue, green and red bytes, and alpha is skipped; each may
        // differ by up to 6, so an expected byte of 136 accepts 130 to 142.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(String.format("%08x vs %08x", expected, actual), Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF)) <= 6);
        }
    }

    /**
     * Robolectric 4.18's own WallpaperManager shadow needs an API 36 class that the API 35 android-all lacks, so the
     * wallpaper set is recorded here instead.
     */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static so the test can read it after the viewer has run; a later test may see the value
         * left by an earlier one.
         */
        static android.graphics.Bitmap set;

        @Implementation
        protected void setBitmap(android.graphics.Bitmap bitmap) {
            set = bitmap;
        }
    }
}
