/*
 * Drives the template collage editor through static state it shares with its fragments. onCreate
 * loads five layout tables from JSON assets, then either turns the handed-over imagePaths into a
 * collage or shows the gallery picker. Every change of photos goes through setPhotos and then
 * showCollage, which checks that a grid layout exists for that photo count before putting
 * CollageFragment into content_frame. Camera and picker results feed the open gallery, and other
 * results are forwarded to the fragments. The static instance lets fragments and gallery cells
 * reach the live activity.
 */
package com.branerix.photoeditor.collage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.filmstrip.CollageFrameFragment;
import com.branerix.photoeditor.collage.filmstrip.GalleryFragment;
import com.branerix.photoeditor.collage.layout.DividerConfigParser;
import com.branerix.photoeditor.collage.layout.FrameConfigParser;
import com.branerix.photoeditor.collage.layout.StripDividerParser;
import com.branerix.photoeditor.collage.layout.StripFrameParser;
import com.branerix.photoeditor.sticker.CollageItem;
import com.jaldeno.tool.view.ImageInfo;
import com.jaldeno.tool.view.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Host of the template collage editor. It reads the photos picked for a template (imagePaths, set
 * by the picker before it starts this screen, with the extras "gridvalue" and "positionValue"),
 * loads the layout tables of the four parsers and shows CollageFragment in content_frame. Started
 * without photos it shows GalleryFragment first, whose Next button comes back to onGalleryNext.
 */
public class Collage_MainActivity extends FragmentActivity {

    /**
     * Told apart in onActivityResult; any other request code belongs to editors that the fragments
     * started.
     */
    private static final int REQUEST_CAMERA = 10001;
    private static final int REQUEST_GALLERY = 10002;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that instance, so a
     * newer instance created before the old one is destroyed keeps its reference.
     */
    private static Collage_MainActivity instance;

    /** Photos gathered from the camera, the picker or the web by SlidingBase_Fragment. */
    public static ArrayList<ImageInfo> ImageList = new ArrayList<>();
    /** Sticker resource ids queued by StickerPickerFragment for SaveNewFragment. */
    public static ArrayList<Integer> StickerList = new ArrayList<>();
    public static int SELECTED_COLLAGE;
    /** Album thumbnails filled by GalleryService. */
    public static List<PhotoItem> galleryItems = new ArrayList<>();
    /**
     * Kept so that onActivityResult can hand it the camera or picker photo. Nothing here clears it
     * when another fragment replaces the gallery.
     */
    public static GalleryFragment galleryFragment;

    /** Paths handed over by the picker that starts this screen. */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    /** The photos of the collage being edited, in frame order. */
    public static ArrayList<String> selectedImagePaths = new ArrayList<>();
    /**
     * imageUris and selectedImages are rebuilt by setPhotos as copies of the same paths as
     * selectedImagePaths.
     */
    public static ArrayList<String> imageUris = new ArrayList<>();
    public static ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * Equal to the photo count after setPhotos. showCollage counts the grid layouts with this many
     * frames.
     */
    public static int selectedImageCount;
    /**
     * Index among the grid layouts that have selectedImageCount frames. showCollage resets it to 0
     * when it is out of range.
     */
    public static int selectedLayoutIndex;
    /** Photo count whose style thumbnails StyleLayout lists (2 to 5). */
    public static int styleGroup;

    /** Grid layouts (FrameConfigParser, "pageList") with their dividers at the same index. */
    public ArrayList<ArrayList<HashMap<String, String>>> frameLayouts;
    /**
     * Read at the same index as frameLayouts, so a grid and its dividers stay paired.
     */
    public ArrayList<ArrayList<HashMap<String, String>>> dividerLayouts;
    /** Free collage positions, index photo count - 1. */
    public ArrayList<ArrayList<HashMap<String, String>>> collageLayouts;
    /** Strip tiles, index photo count - 1, and strip dividers, index photo count - 2. */
    public ArrayList<ArrayList<HashMap<String, String>>> tileLayouts;
    public ArrayList<ArrayList<HashMap<String, String>>> stripDividerLayouts;

    /**
     * The file the camera writes into. It is saved in the instance state because the activity can
     * be re-created while the camera app is in front.
     */
    private String cameraImagePath;

    public static Collage_MainActivity getInstance() {
        return instance;
    }

    /**
     * The free collage item last touched, or null when none is selected.
     */
    public static View getSelectedView() {
        return CollageItem.selectedItem;
    }

    /** First gallery cell: take a photo with the camera. */
    public static void handleFirstHeaderClick() {
        // The static entry points do nothing while no instance is live.
        if (instance != null) {
            instance.openCamera();
        }
    }

    /** Second gallery cell: choose a photo with the system picker. */
    public static void handleSecondHeaderClick() {
        if (instance != null) {
            // The pick comes back to onActivityResult under REQUEST_GALLERY.
            instance.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so the fragments and gallery cells created below can already
        // reach this activity.
        instance = this;
        setContentView(R.layout.collage_main_activity);

        // The tables are loaded on every onCreate, including re-creations, because these fields
        // belong to the instance and not to the class.
        frameLayouts = new FrameConfigParser(this).loadFrames("collage/grid_frames.json", "pageList");
        dividerLayouts = new DividerConfigParser(this).loadDividers("collage/grid_dividers.json");
        collageLayouts = new FrameConfigParser(this).loadFrames("collage/free_frames.json", "freeList");
        tileLayouts = new StripFrameParser(this).loadStripFrames("collage/strip_frames.json");
        stripDividerLayouts = new StripDividerParser(this).loadStripDividers("collage/strip_dividers.json");

        // positionValue picks the starting grid layout, and 0 is used when the extra is absent.
        selectedLayoutIndex = getIntent().getIntExtra("positionValue", 0);
        // After a re-creation the fragment manager restores the shown fragment, so only the camera
        // path is restored and the start logic is skipped.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
            return;
        }
        // Photos handed over by the picker go straight to the collage; otherwise the gallery opens
        // with an empty selection.
        if (imagePaths != null && !imagePaths.isEmpty()) {
            setPhotos(imagePaths);
            showCollage();
        } else {
            // Clearing the list and the count here keeps photos picked in an earlier session out
            // of the new collage.
            selectedImagePaths.clear();
            GalleryFragment.selectedCount = 0;
            galleryFragment = new GalleryFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, galleryFragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", cameraImagePath);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Each list gets its own copy of the paths, so later changes to the list passed in do not
     * reach them. styleGroup follows the count, so StyleLayout lists styles for this many photos.
     */
    private void setPhotos(List<String> paths) {
        ArrayList<String> photos = new ArrayList<>(paths);
        selectedImagePaths = new ArrayList<>(photos);
        imageUris = new ArrayList<>(photos);
        selectedImages = new ArrayList<>(photos);
        selectedImageCount = photos.size();
        styleGroup = photos.size();
    }

    /**
     * Depends on selectedImageCount, so setPhotos must run first.
     */
    private void showCollage() {
        // When no grid layout in grid_frames.json has this many frames, the screen shows a message
        // and closes instead of opening an empty editor.
        if (layoutCount(selectedImageCount) == 0) {
            Toast.makeText(this, "No collage layout for " + selectedImageCount + " photos", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // An index from the intent or an argument can exceed the layouts for this count. For
        // example, with 3 layouts of 4 frames, index 5 falls back to 0.
        if (selectedLayoutIndex >= layoutCount(selectedImageCount)) {
            selectedLayoutIndex = 0;
        }
        // collageMode is static, so it is reset to 0 before each new CollageFragment starts.
        CollageFragment.collageMode = 0;
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new CollageFragment()).commit();
    }

    /**
     * Counts the grid layouts whose frame list has exactly frames entries. For example, layouts of
     * sizes 2, 3, 3 and 4 give 2 for frames 3.
     */
    private int layoutCount(int frames) {
        int count = 0;
        for (ArrayList<HashMap<String, String>> layout : frameLayouts) {
            if (layout.size() == frames) {
                count++;
            }
        }
        return count;
    }

    /** Next in GalleryFragment: the photos picked there make the collage. */
    public void onGalleryNext(Bundle arguments) {
        // A collage needs at least two photos. onActivityResult stops adding photos once the
        // gallery holds five.
        if (selectedImagePaths.size() < 2) {
            Toast.makeText(this, "Please select at least 2 images", Toast.LENGTH_SHORT).show();
            return;
        }
        setPhotos(selectedImagePaths);
        // A new photo set starts from the first layout for its count.
        selectedLayoutIndex = 0;
        showCollage();
    }

    /** A style picked in StyleLayout: the grid takes the layout at that index. */
    public void applyStyle(int index) {
        selectedLayoutIndex = index;
        // Only a CollageFrameFragment under the tag "grid" switches at once. Otherwise the index
        // is just kept for the next showCollage.
        Fragment grid = getSupportFragmentManager().findFragmentByTag("grid");
        if (grid instanceof CollageFrameFragment) {
            ((CollageFrameFragment) grid).switchLayout(index);
        }
    }

    /** Shows or hides the photo source panel. */
    public void toggle() {
        View panel = findViewById(R.id.slide_base);
        // Flips between VISIBLE and GONE, so an INVISIBLE panel becomes VISIBLE.
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** The photos gathered in ImageList become the collage. */
    public void InstertPhoto(Bundle arguments) {
        ArrayList<String> paths = new ArrayList<>();
        // The paths come from each ImageInfo's url_link, in ImageList order.
        for (ImageInfo info : ImageList) {
            paths.add(info.url_link);
        }
        if (arguments != null) {
            // The "id" argument chooses the layout; without it the current layout index is kept.
            selectedLayoutIndex = arguments.getInt("id", selectedLayoutIndex);
        }
        setPhotos(paths);
        findViewById(R.id.slide_base).setVisibility(View.GONE);
        showCollage();
    }

    /** The first photo gathered in ImageList replaces the photo of frame position. */
    public void InsertSinglePhoto(int position) {
        // Does nothing when no photo was gathered or position is outside the current photos.
        if (ImageList.isEmpty() || position < 0 || position >= selectedImagePaths.size()) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>(selectedImagePaths);
        // Only the first gathered photo is used; the rest of ImageList is ignored here.
        paths.set(position, ImageList.get(0).url_link);
        setPhotos(paths);
        findViewById(R.id.slide_base).setVisibility(View.GONE);
        showCollage();
    }

    /** The photos gathered in ImageList replace those of the collage, keeping its layout. */
    public void updatePhoto() {
        // Without arguments, InstertPhoto keeps selectedLayoutIndex, so the layout stays unless
        // showCollage finds it out of range for the new count.
        InstertPhoto(null);
    }

    private void openCamera() {
        // The photo goes into the app's own pictures directory under a name built from the current
        // time in milliseconds.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File photo = new File(dir, "collage_" + System.currentTimeMillis() + ".jpg");
        cameraImagePath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app gets a FileProvider content uri with write access granted through the
        // flag, because a plain file uri cannot be handed to another app.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY) {
            // Results are ignored when the user cancelled or when no gallery has been shown.
            if (resultCode != Activity.RESULT_OK || galleryFragment == null) {
                return;
            }
            // The camera returns no data, so its path is the one chosen in openCamera. A picked
            // photo's path is read from its uri.
            String path = requestCode == REQUEST_CAMERA ? cameraImagePath : pathOf(data.getData());
            // A sixth camera or picker photo is dropped, which keeps the selection at five.
            if (path == null || GalleryFragment.selectedCount >= 5) {
                return;
            }
            // The count, the current path and the selection are updated before the gallery is told
            // to load the new photo.
            GalleryFragment.selectedCount++;
            GalleryFragment.currentPath = path;
            selectedImagePaths.add(path);
            galleryFragment.loadSelectedImage();
            return;
        }
        // Editors opened by the collage frames (10005) and the free collage (10006) report here,
        // since they were started from this activity; their fragments take the result.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        // Asks the provider for the DATA column. When no cursor comes back, or the cursor is
        // empty, the uri's own path is used instead.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }
}
