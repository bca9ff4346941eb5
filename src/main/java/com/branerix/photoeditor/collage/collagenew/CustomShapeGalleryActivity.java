/*
 * Lets the user pick photos from the device's MediaStore and hands them to one of the app's
 * editors or collage screens. onCreate reads the intent extras and finds the views, then
 * setupAdapterAndListeners shows a four-column grid, which a background thread fills with image
 * paths. In a single-image tag mode, a tap decodes the file, applies its EXIF rotation, puts the
 * bitmap in a static holder and opens the matching editor. The Next button covers image
 * replacement, fixed-size collages and a 4 to 16 image blend. For the blend, ScaleImageTask fits
 * each image into 630 x 812 and Blend_Activity opens once every task has finished. Results reach
 * other screens mostly through static fields, with a few intent extras.
 */
package com.branerix.photoeditor.collage.collagenew;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.ChangeActivity;
import com.branerix.photoeditor.HomeFragment;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.checkForMLmodels.MainActivity;
import com.branerix.photoeditor.collage.Collage_MainActivity;
import com.branerix.photoeditor.collage.StickerActivity;
import com.branerix.photoeditor.magicEffectsNew.tools.MagicEffectActivity;
import com.branerix.photoeditor.magzine_module.MagzineActivity;
import com.branerix.photoeditor.overlay_fx.OverlayFx;
import com.branerix.photoeditor.pip_module.PIPActivity;
import com.branerix.photoeditor.shared_bitmap.SharedBitmap;
import com.branerix.photoeditor.splasheffects_module.SplashEffectActivity;
import com.branerix.photoeditor.utils.SharedData;
import com.custom.frame.MultiCollagePosterActivity;
import com.custom.frame.collage.FrameCollageMainActivity;
import com.bramerel.basic.EditBitmapHolder;
import com.bramerel.basic.SmothenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Most state is held in instance fields that onCreate fills from the intent extras. counterView,
 * collageBitmap and aiColorize are static, so they outlive the activity instance.
 */
public class CustomShapeGalleryActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public ImageView noMediaImage;
    public LinearLayout nextButton;
    public LinearLayout backButton;
    /**
     * Static, but assigned from this activity's layout in onCreate, so it points at the view of
     * the most recently created instance.
     */
    public static TextView counterView;
    /**
     * Rebuilt on every Next tap from the adapter's selection. In collage mode this same list
     * object is handed to Collage_MainActivity.imagePaths or
     * CustomGalleryActivity.selectedImagePaths by reference. ScaleImageTask compares loadedCount
     * against its size.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public SelectableGalleryAdapter adapter;
    /**
     * onCreate sets this to the multiple-pick string, which turns multi-select on. The tap
     * listener does nothing unless multi-select is on.
     */
    public String action;
    /**
     * Created in setupAdapterAndListeners on the main thread, so runnables posted from the loader
     * thread run on the main looper.
     */
    public Handler handler;
    /**
     * Mutable copy of the most recent bitmap that a ScaleImageTask delivered.
     */
    Bitmap lastBitmap;
    /**
     * Starts at -1 so the first finished task brings it to 0, the index of the first path. With 4
     * paths selected it reaches 3, which equals size - 1, so that completion opens the next
     * screen.
     */
    int loadedCount = -1;
    /**
     * onCreate sets this to 999, which selects the Blend_Activity branch in
     * ScaleImageTask.onPostExecute.
     */
    int nextScreen;
    /**
     * Read from the "value" extra and forwarded unchanged to Blend_Activity.
     */
    int blendValue = 3;
    /**
     * type, frame and num come from intent extras and are forwarded to FrameCollageMainActivity.
     * num is also the exact count required for grids of 6 or more.
     */
    private int type;
    private int frame;
    private int num;
    private int position;


    BitmapUtils sampler;


    /**
     * Taken from the "iscollage" extra. It falls back to false when the intent carries no extras.
     */
    boolean isCollage = false;
    /**
     * Chooses which editor a tap opens. When the "tagvalue" extra is missing, getString yields
     * null, and setupAdapterAndListeners turns that back into "novalue".
     */
    String tagValue = "novalue";
    /**
     * The number of images a collage needs. onCreate forces it to 1 whenever tagValue is non-null.
     */
    int gridValue;
    int positionValue;
    /**
     * Written by the ai_Colorize branch with a copy of the preview bitmap, which is bounded to 720
     * pixels wide.
     */
    public static Bitmap collageBitmap;
    /**
     * The ai_Enhance and ai_Colorize branches open the same MainActivity. This flag records which
     * of the two ran: false for enhance, true for colorize.
     */
    public static boolean aiColorize = false;

    /**
     * Maps an EXIF orientation to a rotation in degrees. Every other value, including UNDEFINED
     * and the mirrored orientations, gives 0, and rotateBitmap treats 0 as "leave the bitmap
     * unchanged".
     */
    private static int rotationFromExif(int orientation) {
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        }
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        }
        return orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
    }

    /**
     * Queries the external image table for each row's file path, ordered by ascending _id, and
     * keeps the rows whose file is at least 1 KB. The list is reversed so the highest _id comes
     * first. If the query throws, whatever was collected up to that point is still reversed and
     * returned. The method runs on the loader thread started by setupAdapterAndListeners.
     */
    private ArrayList<GalleryImage> loadGalleryImages() {
        ArrayList<GalleryImage> arrayList = new ArrayList();
        try {
            Cursor managedQuery = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id"}, null, null, "_id");
            if (managedQuery != null && managedQuery.getCount() > 0) {
                while (managedQuery.moveToNext()) {
                    GalleryImage image = new GalleryImage();
                    image.path = managedQuery.getString(managedQuery.getColumnIndex("_data"));
                    // files under 1 KB are skipped
                    if (new File(image.path).length() / 1024 != 0) {
                        // File.length() returns 0 for a missing file, so such rows are dropped as
                        // well. With integer division, 1023 bytes gives 0 and is skipped, while
                        // 1024 gives 1 and is kept.
                        arrayList.add(image);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reversing the ascending _id order puts the rows with the highest ids at the top of the
        // grid.
        Collections.reverse(arrayList);
        return arrayList;
    }

    /**
     * Wires the grid, the adapter and both buttons, then starts the gallery query. It must run
     * after onCreate has found the views and read tagValue, gridValue and isCollage, because every
     * branch here reads them.
     */
    private void setupAdapterAndListeners() {

        // This undoes the hiding done in onCreate for a non-null tag, so non-collage pickers
        // always show the "Choose Image" caption.
        if (!this.isCollage) {
            counterView.setVisibility(View.VISIBLE);
            counterView.setText("Choose Image");
        }
        // A Handler built with no arguments binds to the calling thread's looper. That is the main
        // thread here, because onCreate calls this method.
        this.handler = new Handler();
        this.noMediaImage.setVisibility(View.GONE);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));


        if (tagValue == null) {
            tagValue = "novalue";
        }

        // The adapter's numeric argument is 1 for the single-image tags, gridValue for collages
        // and 16 otherwise. 16 is the same ceiling the Next button enforces for the blend flow.
        if (tagValue.equalsIgnoreCase("edit")) {
            this.adapter = new SelectableGalleryAdapter(getApplicationContext(), 1, true);

        } else if (tagValue.equalsIgnoreCase("splash")) {
            this.adapter = new SelectableGalleryAdapter(getApplicationContext(), 1, true);
        } else if (tagValue.equalsIgnoreCase("pip")) {
            this.adapter = new SelectableGalleryAdapter(getApplicationContext(), 1, true);
        } else if (tagValue.equalsIgnoreCase("sticker")) {
            this.adapter = new SelectableGalleryAdapter(getApplicationContext(), 1, true);
        } else if (tagValue.equalsIgnoreCase("overlay")) {
            this.adapter = new SelectableGalleryAdapter(getApplicationContext(), 1, true);
        } else if (tagValue.equalsIgnoreCase("smoothen")) {
            this.adapter = new SelectableGalleryAdapter(getApplicationContext(), 1, true);
        } else if (tagValue.equalsIgnoreCase("magazine")) {
            this.adapter = new SelectableGalleryAdapter(getApplicationContext(), 1, true);
        } else if (isCollage) {
            this.adapter = new SelectableGalleryAdapter(getApplicationContext(), gridValue);

        } else if (tagValue.equalsIgnoreCase("magic")) {
            this.adapter = new SelectableGalleryAdapter(getApplicationContext(), 1, true);

        } else if (tagValue.equalsIgnoreCase("ai_Enhance")) {
            this.adapter = new SelectableGalleryAdapter(getApplicationContext(), 1, true);

        } else if (tagValue.equalsIgnoreCase("ai_Colorize")) {
            this.adapter = new SelectableGalleryAdapter(getApplicationContext(), 1, true);

        } else {
            this.adapter = new SelectableGalleryAdapter(getApplicationContext(), 16);
        }


        this.recyclerView.setAdapter(this.adapter);
        if (this.action.equalsIgnoreCase("example.ACTION_MULTIPLE_PICK")) {
            this.adapter.setMultiSelect(true);
        }
        // A tap first toggles the item's selection. For the known tags it then loads that one
        // image, stores it, opens the editor and finishes. Any other tag returns after the toggle,
        // so selections accumulate for the Next button.
        this.adapter.setListener(new SelectableGalleryAdapter.ItemSelectListener() {
            @Override
            public void onItemSelected(int position, SelectableGalleryAdapter.GalleryViewHolder galleryViewHolder) {
                if (adapter.getMultiSelect()) {
                    adapter.toggleSelection(galleryViewHolder, position);

                    if (tagValue.equalsIgnoreCase("edit")) {


                        // The holder is cleared first, so an unreadable EXIF header leaves it null
                        // instead of holding the previous image. This branch has no fallback to
                        // the unrotated decode, and ChangeActivity is started either way.
                        EditBitmapHolder.inputBitmap = null;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The file is decoded at full resolution with default options.
                        // BitmapFactory returns null when it cannot decode the file.
                        Bitmap decodeFile = BitmapFactory.decodeFile(adapter.items.get(position).path, options);
                        try {
                            String path = adapter.items.get(position).path;
                            ExifInterface exif = new ExifInterface(path);
                            int rotationFromExif = rotationFromExif(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
                            Log.e("rotationInDegrees", "" + rotationFromExif);
                            EditBitmapHolder.inputBitmap = rotateBitmap(getApplicationContext(), rotationFromExif, decodeFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        startActivity(new Intent(self(), ChangeActivity.class));
                    } else if (tagValue.equalsIgnoreCase("splash")) {


                        // In this branch a failed EXIF read falls back to the unrotated decode. If
                        // the bitmap is still null, the method returns with the item selected and
                        // the gallery left open.
                        BitmapHolder.bitmap = null;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap decodeFile = BitmapFactory.decodeFile(adapter.items.get(position).path, options);
                        try {
                            String path = adapter.items.get(position).path;
                            ExifInterface exif = new ExifInterface(path);
                            int rotationFromExif = rotationFromExif(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
                            Log.e("rotationInDegrees", "" + rotationFromExif);
                            BitmapHolder.bitmap = rotateBitmap(getApplicationContext(), rotationFromExif, decodeFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            BitmapHolder.bitmap = decodeFile;
                        }
                        if (BitmapHolder.bitmap == null) {
                            return;
                        }


                        // copy with mutable true yields an ARGB_8888 bitmap that a Canvas can draw
                        // into. The same copy object is registered as both the photo and the
                        // sticker bitmap.
                        Bitmap mutableBit = BitmapHolder.bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        SharedData.setPhotoBitmap(mutableBit);
                        SharedData.setStickerBitmap(mutableBit);
                        startActivity(new Intent(self(), SplashEffectActivity.class));
                    } else if (tagValue.equalsIgnoreCase("pip")) {


                        // The same steps as the splash branch, but the image goes through
                        // BitmapHolder2 and PIPActivity is opened.
                        BitmapHolder2.bitmap = null;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap decodeFile = BitmapFactory.decodeFile(adapter.items.get(position).path, options);
                        try {
                            String path = adapter.items.get(position).path;
                            ExifInterface exif = new ExifInterface(path);
                            int rotationFromExif = rotationFromExif(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
                            Log.e("rotationInDegrees", "" + rotationFromExif);
                            BitmapHolder2.bitmap = rotateBitmap(getApplicationContext(), rotationFromExif, decodeFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            BitmapHolder2.bitmap = decodeFile;
                        }
                        if (BitmapHolder2.bitmap == null) {
                            return;
                        }


                        Bitmap mutableBit = BitmapHolder2.bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        SharedData.setPhotoBitmap(mutableBit);
                        SharedData.setStickerBitmap(mutableBit);
                        startActivity(new Intent(self(), PIPActivity.class));
                    } else if (tagValue.equalsIgnoreCase("sticker")) {


                        // The rotated bitmap is stored in BitmapHolder.bitmap, but StickerActivity
                        // also receives the file path. The "doit" extra is forwarded as given, or
                        // as 1919 when the caller did not set it.
                        BitmapHolder.bitmap = null;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap decodeFile = BitmapFactory.decodeFile(adapter.items.get(position).path, options);
                        try {
                            String path = adapter.items.get(position).path;
                            ExifInterface exif = new ExifInterface(path);
                            int rotationFromExif = rotationFromExif(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
                            Log.e("rotationInDegrees", "" + rotationFromExif);
                            BitmapHolder.bitmap = rotateBitmap(getApplicationContext(), rotationFromExif, decodeFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        Intent intent = new Intent(self(), StickerActivity.class);
                        intent.putExtra("path", adapter.items.get(position).path);
                        intent.putExtra("doit", self().getIntent().getIntExtra("doit", 1919));
                        startActivity(intent);
                        // Returning here skips the finish() below, so the gallery stays on the
                        // back stack under StickerActivity.
                        return;
                    } else if (tagValue.equalsIgnoreCase("overlay")) {


                        // Same decode, rotate, fallback and null-check sequence as the splash
                        // branch, ending in OverlayFx.
                        BitmapHolder.bitmap = null;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap decodeFile = BitmapFactory.decodeFile(adapter.items.get(position).path, options);
                        try {
                            String path = adapter.items.get(position).path;
                            ExifInterface exif = new ExifInterface(path);
                            int rotationFromExif = rotationFromExif(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
                            Log.e("rotationInDegrees", "" + rotationFromExif);
                            BitmapHolder.bitmap = rotateBitmap(getApplicationContext(), rotationFromExif, decodeFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            BitmapHolder.bitmap = decodeFile;
                        }
                        if (BitmapHolder.bitmap == null) {
                            return;
                        }

                        Bitmap mutableBit = BitmapHolder.bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        SharedData.setPhotoBitmap(mutableBit);
                        SharedData.setStickerBitmap(mutableBit);
                        startActivity(new Intent(self(), OverlayFx.class));
                    } else if (tagValue.equalsIgnoreCase("magazine")) {


                        // BitmapHolder2 is not cleared first. Both the success path and the
                        // fallback path overwrite it anyway before the null check.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap decodeFile = BitmapFactory.decodeFile(adapter.items.get(position).path, options);
                        try {
                            String path = adapter.items.get(position).path;
                            ExifInterface exif = new ExifInterface(path);
                            int rotationFromExif = rotationFromExif(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
                            Log.e("rotationInDegrees", "" + rotationFromExif);
                            BitmapHolder2.bitmap = rotateBitmap(getApplicationContext(), rotationFromExif, decodeFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            BitmapHolder2.bitmap = decodeFile;
                        }
                        if (BitmapHolder2.bitmap == null) {
                            return;
                        }


                        Bitmap mutableBit = BitmapHolder2.bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        SharedData.setPhotoBitmap(mutableBit);
                        SharedData.setStickerBitmap(mutableBit);
                        startActivity(new Intent(self(), MagzineActivity.class));
                    } else if (tagValue.equalsIgnoreCase("smoothen")) {
                        // The image goes into magicEffectsNew's BitmapHolder.cachedBitmap2. Two
                        // separate mutable copies are made: one goes to EditBitmapHolder.bitmap,
                        // the other through the SharedBitmap calls.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap decodeFile = BitmapFactory.decodeFile(adapter.items.get(position).path, options);
                        try {
                            String path = adapter.items.get(position).path;
                            ExifInterface exif = new ExifInterface(path);
                            int rotationFromExif = rotationFromExif(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
                            Log.e("rotationInDegrees", "" + rotationFromExif);
                            com.branerix.photoeditor.magicEffectsNew.tools.BitmapHolder.cachedBitmap2 = rotateBitmap(getApplicationContext(), rotationFromExif, decodeFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            com.branerix.photoeditor.magicEffectsNew.tools.BitmapHolder.cachedBitmap2 = decodeFile;
                        }
                        if (com.branerix.photoeditor.magicEffectsNew.tools.BitmapHolder.cachedBitmap2 == null) {
                            return;
                        }
                        Bitmap mutableBit = com.branerix.photoeditor.magicEffectsNew.tools.BitmapHolder.cachedBitmap2.copy(Bitmap.Config.ARGB_8888, true);
                        EditBitmapHolder.bitmap = com.branerix.photoeditor.magicEffectsNew.tools.BitmapHolder.cachedBitmap2.copy(Bitmap.Config.ARGB_8888, true);
                        // The same release, set and recycle sequence on the same copy is repeated
                        // in the magic and both AI branches.
                        SharedBitmap.releaseBitmap(mutableBit);
                        SharedBitmap.setBitmap(mutableBit);
                        SharedBitmap.recycleBitmap(mutableBit);
                        startActivity(new Intent(getApplicationContext(), SmothenActivity.class));
                    } else if (tagValue.equalsIgnoreCase("magic")) {

                        // Like smoothen, but the rotated image is trimmed by
                        // cropTransparentBorder. When the EXIF read fails, the uncropped,
                        // unrotated decode is used instead.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap decodeFile = BitmapFactory.decodeFile(adapter.items.get(position).path, options);
                        try {
                            String path = adapter.items.get(position).path;
                            ExifInterface exif = new ExifInterface(path);
                            int rotationFromExif = rotationFromExif(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
                            Log.e("rotationInDegrees", "" + rotationFromExif);

                            Bitmap maxresolution = rotateBitmap(getApplicationContext(), rotationFromExif, decodeFile);

                            com.branerix.photoeditor.magicEffectsNew.tools.BitmapHolder.cachedBitmap2 = maxresolution == null ? null : cropTransparentBorder(maxresolution);
                        } catch (IOException e) {
                            e.printStackTrace();
                            com.branerix.photoeditor.magicEffectsNew.tools.BitmapHolder.cachedBitmap2 = decodeFile;
                        }
                        if (com.branerix.photoeditor.magicEffectsNew.tools.BitmapHolder.cachedBitmap2 == null) {
                            return;
                        }
                        Bitmap mutableBit = com.branerix.photoeditor.magicEffectsNew.tools.BitmapHolder.cachedBitmap2.copy(Bitmap.Config.ARGB_8888, true);
                        SharedBitmap.releaseBitmap(mutableBit);
                        SharedBitmap.setBitmap(mutableBit);
                        SharedBitmap.recycleBitmap(mutableBit);
                        startActivity(new Intent(getApplicationContext(), MagicEffectActivity.class));
                    } else if (tagValue.equalsIgnoreCase("ai_Enhance")) {
                        // The image is stored as in smoothen. A copy scaled to 720 pixels wide is
                        // then kept in HomeFragment.previewBitmap, and the scaled bitmap is
                        // written to the Pictures/PhotoChangeddd album, whose Uri goes into
                        // HomeFragment.pendingImageUri. A save failure is rethrown as an unchecked
                        // exception from the click listener.
                        aiColorize = false;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap decodeFile = BitmapFactory.decodeFile(adapter.items.get(position).path, options);
                        try {
                            String path = adapter.items.get(position).path;
                            ExifInterface exif = new ExifInterface(path);
                            int rotationFromExif = rotationFromExif(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
                            Log.e("rotationInDegrees", "" + rotationFromExif);
                            com.branerix.photoeditor.magicEffectsNew.tools.BitmapHolder.cachedBitmap2 = rotateBitmap(getApplicationContext(), rotationFromExif, decodeFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            com.branerix.photoeditor.magicEffectsNew.tools.BitmapHolder.cachedBitmap2 = decodeFile;
                        }
                        if (com.branerix.photoeditor.magicEffectsNew.tools.BitmapHolder.cachedBitmap2 == null) {
                            return;
                        }
                        Bitmap mutableBit = com.branerix.photoeditor.magicEffectsNew.tools.BitmapHolder.cachedBitmap2.copy(Bitmap.Config.ARGB_8888, true);
                        SharedBitmap.releaseBitmap(mutableBit);
                        SharedBitmap.setBitmap(mutableBit);
                        SharedBitmap.recycleBitmap(mutableBit);


                        // For a 4000 x 3000 photo, scaleBitmap returns 720 x 540.
                        Bitmap previewBitmap = scaleBitmap(mutableBit, 720, 720);
                        HomeFragment.previewBitmap = previewBitmap.copy(Bitmap.Config.ARGB_8888, true);

                        try {
                            HomeFragment.pendingImageUri = saveBitmapToGallery(getApplicationContext(), previewBitmap, "PhotoChangeddd");
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    } else if (tagValue.equalsIgnoreCase("ai_Colorize")) {
                        // Identical to ai_Enhance except that the flag is set and the preview copy
                        // goes into this class's static collageBitmap instead of HomeFragment.
                        aiColorize = true;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap decodeFile = BitmapFactory.decodeFile(adapter.items.get(position).path, options);
                        try {
                            String path = adapter.items.get(position).path;
                            ExifInterface exif = new ExifInterface(path);
                            int rotationFromExif = rotationFromExif(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
                            Log.e("rotationInDegrees", "" + rotationFromExif);
                            com.branerix.photoeditor.magicEffectsNew.tools.BitmapHolder.cachedBitmap2 = rotateBitmap(getApplicationContext(), rotationFromExif, decodeFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            com.branerix.photoeditor.magicEffectsNew.tools.BitmapHolder.cachedBitmap2 = decodeFile;
                        }
                        if (com.branerix.photoeditor.magicEffectsNew.tools.BitmapHolder.cachedBitmap2 == null) {
                            return;
                        }
                        Bitmap mutableBit = com.branerix.photoeditor.magicEffectsNew.tools.BitmapHolder.cachedBitmap2.copy(Bitmap.Config.ARGB_8888, true);
                        SharedBitmap.releaseBitmap(mutableBit);
                        SharedBitmap.setBitmap(mutableBit);
                        SharedBitmap.recycleBitmap(mutableBit);


                        Bitmap previewBitmap = scaleBitmap(mutableBit, 720, 720);
                        collageBitmap = previewBitmap.copy(Bitmap.Config.ARGB_8888, true);

                        try {
                            HomeFragment.pendingImageUri = saveBitmapToGallery(getApplicationContext(), previewBitmap, "PhotoChangeddd");
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));

                    } else {
                        return;
                    }


                    // Reached by every branch that opened an editor, except sticker, which
                    // returned earlier. Finishing here means leaving the editor does not return to
                    // this gallery.
                    finish();
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Copies the adapter's current selection into both pathArray and the shared selectedPaths
        // list, then takes one of four routes: replace, collage, an out-of-range count warning, or
        // the blend loader.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<GalleryImage> selectedItems = adapter.getSelectedItems();
                selectedPaths.clear();
                int size = selectedItems.size();
                String[] pathArray = new String[size];
                for (int i = 0; i < size; i++) {
                    pathArray[i] = selectedItems.get(i).path;
                    selectedPaths.add(selectedItems.get(i).path);
                }
                // In replace mode, exactly one path is decoded, without EXIF rotation, into
                // BitmapHolder.bitmap. Any other count only shows a toast. No screen is opened and
                // the activity does not finish here.
                if (tagValue.equalsIgnoreCase("replace")) {
                    BitmapHolder.bitmap = null;
                    if (selectedPaths.size() == 1) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        BitmapHolder.bitmap = BitmapFactory.decodeFile(selectedPaths.get(0), options);
                    } else {
                        Toast.makeText(CustomShapeGalleryActivity.this, "Please Select Any Image", Toast.LENGTH_SHORT).show();
                    }
                } else if (isCollage) {
                    // Grids below 6 go to Collage_MainActivity and need exactly gridValue images.
                    // Larger grids go to FrameCollageMainActivity and need exactly num images.
                    int val = gridValue;
                    if (val < 6) {
                        int val2 = selectedPaths.size();

                        if (val2 == gridValue) {
                            Intent intent = new Intent(getApplicationContext(), Collage_MainActivity.class);
                            intent.putExtra("gridvalue", gridValue);
                            intent.putExtra("positionValue", positionValue);
                            // The list is passed by reference, so the next Next tap's clear()
                            // would also clear what Collage_MainActivity sees.
                            Collage_MainActivity.imagePaths = selectedPaths;
                            startActivityForResult(intent, 100);


                            finish();


                        } else {
                            Toast.makeText(CustomShapeGalleryActivity.this, "Please select " + gridValue + " images", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (selectedPaths.size() == num) {
                            // The flag is reset and the paths are stored statically before the
                            // frame collage screen starts, together with type, frame, num and
                            // Position.
                            MultiCollagePosterActivity.collageSelected = false;
                            com.custom.frame.CustomGalleryActivity.selectedImagePaths = selectedPaths;
                            Intent intent = new Intent(getApplicationContext(), FrameCollageMainActivity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("frame", frame);
                            intent.putExtra("num", num);
                            intent.putExtra("Position", position);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(CustomShapeGalleryActivity.this, "Please select " + gridValue + " images", Toast.LENGTH_SHORT).show();

                        }


                    }
                } else if (size < 4 || size > 16) {
                    // Below 4 or above 16 selected images, the blend flow is refused. For example,
                    // 3 selections shows this toast and loads nothing.
                    Toast.makeText(CustomShapeGalleryActivity.this, "Please select at least 4 image, Not more then 16: ", Toast.LENGTH_SHORT).show();
                    String simpleName = CustomShapeGalleryActivity.class.getSimpleName();
                    StringBuilder sb = new StringBuilder();
                    sb.append("Selected Items: ");
                    sb.append(pathArray.toString());
                    Log.d(simpleName, sb.toString());
                } else {
                    Uri parse = Uri.parse("");
                    if (parse != null) {
                        // One task is started per path. From API 11, AsyncTask.execute uses a
                        // serial executor, so the tasks decode one after another and loadedCount
                        // counts their completions.
                        for (int j = 0; j < size; j++) {
                            new ScaleImageTask(true).execute(new String[]{pathArray[j]});
                        }
                    }
                }
            }
        });
        new Thread() {
            @Override
            public void run() {
                // The MediaStore query runs on this thread; handler was created on the main
                // thread, so the adapter is updated on the main looper.
                final ArrayList<GalleryImage> images = loadGalleryImages();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // setItems runs on the main thread, after the adapter is already attached.
                        // The grid stays empty until the query finishes.
                        adapter.setItems(images);
                    }
                });
            }
        }.start();
    }


    /**
     * The aspect ratio is kept. When maxWidth / maxHeight is above 1, the height is fixed and the
     * width follows the image's ratio; otherwise the width is fixed. With 720 x 720 the ratio is
     * exactly 1, so a 4000 x 3000 image becomes 720 x (720 / 1.333) = 720 x 540. Non-positive
     * bounds return bm unchanged.
     */
    private static Bitmap scaleBitmap(Bitmap bm, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = bm.getWidth();
            int height = bm.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            if (ratioMax > 1) {
                finalWidth = (int) ((float) maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float) maxWidth / ratioBitmap);
            }
            bm = Bitmap.createScaledBitmap(bm, finalWidth, finalHeight, true);
        }
        return bm;
    }


    /**
     * On API 29 and above, a MediaStore row is inserted under Pictures/albumName and its content
     * Uri is returned. On older versions, a file is written into the public Pictures/albumName
     * directory, a media scan is requested and a file Uri is returned. IOException is thrown when
     * the row cannot be created or compression fails. The stream is closed in finally in both
     * cases.
     */
    private Uri saveBitmapToGallery(Context context, Bitmap bitmap, String albumName) throws IOException {
        OutputStream outputStream = null;
        File file = null;
        String fileName = null;

        try {
            // The name has a resolution of one second, so two saves within the same second produce
            // the same name.
            fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()) + ".png";
        } catch (Exception e) {
            // the name stays null if formatting fails
        }

        Uri uri = null;
        try {
            // RELATIVE_PATH only exists from API 29, which is why older versions write through a
            // File instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + albumName);

                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (uri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }
                outputStream = resolver.openOutputStream(uri);
            } else {
                File filePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + albumName);
                if (!filePath.exists()) {
                    // mkdir creates only the last directory level, which relies on the public
                    // Pictures directory already existing.
                    filePath.mkdir();
                }
                file = new File(filePath, fileName);
                // fileName now holds the full path, so new File(fileName) below refers to the same
                // file that was written.
                fileName = String.valueOf(file);
                outputStream = new FileOutputStream(file);
            }

            // compress returns false when encoding fails. That is turned into an IOException, and
            // finally still closes the stream.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                throw new IOException("Failed to save bitmap.");
            }

            outputStream.flush();

        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }

        // Notify the system that a new image has been added
        if (file != null) {
            // FileProvider.getUriForFile throws IllegalArgumentException unless the authority is
            // declared and the file lies under one of the provider's configured paths.
            Intent broadcastIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProvider.getUriForFile(
                    CustomShapeGalleryActivity.this,
                    getString(R.string.file_provider_authority),
                    new File(fileName)));
            sendBroadcast(broadcastIntent);

            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, null);
            uri = Uri.fromFile(file);
        }
        return uri;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The order matters: window flags before setContentView, extras before the views are found,
     * and the views before setupAdapterAndListeners, which uses them.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title feature must be requested before setContentView or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gallery1);
        try {
            // With no extras, getExtras() returns null and the call throws, which is caught here.
            // isCollage becomes false, and gridValue, positionValue, type, frame and num keep
            // their default 0.
            isCollage = getIntent().getExtras().getBoolean("iscollage");


            gridValue = getIntent().getExtras().getInt("gridvalue");
            positionValue = getIntent().getExtras().getInt("positionValue");
            type = getIntent().getExtras().getInt("type");
            frame = getIntent().getExtras().getInt("frame");
            num = getIntent().getExtras().getInt("num");

        } catch (Exception e) {

            isCollage = false;
        }

        try {
            // getString returns null for a missing "tagvalue" key. The catch block only runs when
            // there are no extras at all.
            tagValue = getIntent().getExtras().getString("tagvalue");
        } catch (Exception e) {
            tagValue = "novalue";
            gridValue = 1;
            counterView.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);

        }

        // Clears the thumbnail list filled by earlier runs, before any new ScaleImageTask appends
        // to it.
        CollageRandomFragment.collageBitmaps.clear();
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.noMediaImage = (ImageView) findViewById(R.id.imgNoMedia);
        this.nextButton = (LinearLayout) findViewById(R.id.next_btn);
        this.backButton = (LinearLayout) findViewById(R.id.back_btn);
        this.counterView = (TextView) findViewById(R.id.counter);
        this.nextScreen = 999;
        // The "value" extra defaults to 0 when absent.
        this.blendValue = getIntent().getExtras().getInt("value");
        this.action = "example.ACTION_MULTIPLE_PICK";
        this.counterView.setText("0 Image Selected");
        if (this.action == null) {
            finish();
        }
        // Any non-null tag forces a single image and hides the counter and Next button. A collage
        // intent that also carries a tag therefore gets gridValue 1.
        if (tagValue != null) {
            gridValue = 1;
            counterView.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);

        }
        // initFeatures runs before the adapter is created in setupAdapterAndListeners.
        initFeatures();
        setupAdapterAndListeners();
    }


    /**
     * Scans every pixel with getPixel and tracks the bounding box of pixels that are not 0. Only
     * fully zero ARGB pixels count as border, so a pixel with alpha 0 but non-zero colour is kept.
     * For example, content covering x 2..7 and y 3..5 on a 10 x 10 bitmap gives a 6 x 3 crop
     * starting at (2, 3). The cost grows with width × height.
     */
    public   Bitmap cropTransparentBorder(Bitmap src) {
        int minX = src.getWidth();
        int maxX = 0;
        int minY = src.getHeight();
        int maxY = 0;

        for (int x = 0; x < src.getWidth(); x++) {
            for (int y = 0; y < src.getHeight(); y++) {
                int pixel = src.getPixel(x, y);
                if (pixel != Color.TRANSPARENT) {
                    if (minX > x) minX = x;
                    if (maxX < x) maxX = x;
                    if (minY > y) minY = y;
                    if (maxY < y) maxY = y;
                }
            }
        }

        int croppedWidth = maxX - minX + 1;
        int croppedHeight = maxY - minY + 1;

        // A fully transparent bitmap leaves minX above maxX, so the size is not positive and src
        // is returned unchanged.
        if (croppedWidth > 0 && croppedHeight > 0) {
            return Bitmap.createBitmap(src, minX, minY, croppedWidth, croppedHeight);
        } else {
            return src;
        }
    }

    /**
     * As an inner class it reads and writes the activity's selectedPaths, loadedCount, nextScreen
     * and lastBitmap. Its doInBackground step runs off the main thread, and onPostExecute runs on
     * it.
     */
    class ScaleImageTask extends AsyncTask<String, Void, Bitmap> {


        public ScaleImageTask(boolean scaleImage) {

        }

        /**
         * given the image path, will return the real path of file
         *
         * @param path
         * @return
         */
        private String getFilePath(String path) {

            // When the resolver returns no cursor, the Uri's path part is used. For a plain
            // filesystem path, that path part is the path itself.
            String result;
            Uri contentUri = Uri.parse(path);
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            if (cursor == null) {
                result = contentUri.getPath();
            } else {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                result = cursor.getString(index);

            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Makes two passes. The first reads only the bounds, to choose a target that fits within
         * 630 x 812 while keeping the ratio. The second decodes with a sample size. The sampled
         * image is then drawn onto a bitmap of exactly the target size, and that bitmap is rotated
         * per EXIF.
         */
        public Bitmap decodeSampledBitmap(String path) {
            String filePath = getFilePath(path);
            Log.e("FILE_PATH", filePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, no pixels are returned (the result is null). Only
            // outWidth and outHeight are filled in, and the code below reads them.
            Bitmap decodeFile = BitmapFactory.decodeFile(filePath, options);
            int targetHeight = options.outHeight;
            int targetWidth = options.outWidth;
            float ratio = (float) targetWidth / (float) targetHeight;
            float heightF = (float) targetHeight;
            float maxHeight = 812.0f;
            // fit into 630 x 812 keeping the aspect ratio
            if (heightF > maxHeight || ((float) targetWidth) > 630.0f) {
                // 0.7758621 is 630 / 812, the ratio of the box. For 3000 x 4000 (ratio 0.75),
                // height is the limit, giving 609 x 812. For 4000 x 3000 (ratio 1.333), width is
                // the limit, giving 630 x 472. Images already inside the box keep their own size.
                if (ratio < 0.7758621f) {
                    targetWidth = (int) ((maxHeight / heightF) * ((float) targetWidth));
                    targetHeight = 812;
                } else if (ratio > 0.7758621f) {
                    targetHeight = (int) ((630.0f / ((float) targetWidth)) * heightF);
                    targetWidth = 630;
                } else {
                    targetHeight = 812;
                    targetWidth = 630;
                }
            }

            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, targetWidth, targetHeight);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // Gives the decoder a 16 KB scratch buffer for this call.
            options.inTempStorage = new byte[16384];
            try {
                decodeFile = BitmapFactory.decodeFile(filePath, options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            float widthF = (float) targetWidth;
            // The second decode overwrote outWidth and outHeight with the sampled size. These
            // scales therefore map the decoded bitmap onto the exact target size, not the original
            // file size.
            float scaleX = widthF / ((float) options.outWidth);
            float scaleY = ((float) targetHeight) / ((float) options.outHeight);
            float centerX = widthF / 2.0f;
            float centerY = ((float) targetHeight) / 2.0f;
            Matrix matrix = new Matrix();
            matrix.setScale(scaleX, scaleY, centerX, centerY);
            Canvas canvas = new Canvas(bitmap);
            canvas.setMatrix(matrix);
            // The downscale through the canvas matrix is filtered. The bitmap is drawn centred and the matrix scales about that same centre,
            // so the sampled decode covers the whole target. For example, a 750 x 1000 decode
            // drawn into 609 x 812 is scaled by 0.812 on both axes.
            canvas.drawBitmap(decodeFile, centerX - ((float) (decodeFile.getWidth() / 2)), centerY - ((float) (decodeFile.getHeight() / 2)), new Paint(Paint.FILTER_BITMAP_FLAG));
            ExifInterface exifInterface;
            try {
                exifInterface = new ExifInterface(filePath);
                int attributeInt = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                StringBuilder sb = new StringBuilder();
                sb.append("Exif: ");
                sb.append(attributeInt);
                Log.d("EXIF", sb.toString());
                Matrix matrix2 = new Matrix();
                if (attributeInt == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix2.postRotate(90.0f);
                    Log.d("EXIF", "Exif: " + attributeInt);
                } else if (attributeInt == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix2.postRotate(180.0f);
                    Log.d("EXIF", "Exif: " + attributeInt);
                } else if (attributeInt == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix2.postRotate(270.0f);
                    Log.d("EXIF", "Exif: " + attributeInt);
                }
                // A 90 or 270 degree rotation swaps the sides, so 609 x 812 becomes 812 x 609.
                // Other orientations use an identity matrix and keep the size.
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix2, true);
            } catch (IOException e2) {
                e2.printStackTrace();
                return bitmap;
            }

        }

        @Override
        protected Bitmap doInBackground(String... paths) {
            Bitmap bitmap = null;
            try {
                bitmap = decodeSampledBitmap(paths[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                CollageBitmapFragment.bitmaps.add(bitmap);
                int thumbSize = 200;
                CollageRandomFragment.collageBitmaps.add(Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true));
                lastBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                loadedCount++;
                if ((selectedPaths.size() - 1) == loadedCount) {
                    if (nextScreen == 999) {
                        startActivity(new Intent(CustomShapeGalleryActivity.this, Blend_Activity.class).putExtra("value", blendValue));
                        finish();
                    } else {
                        finish();
                        StringBuilder sb = new StringBuilder();
                        sb.append("Inside calling");
                        sb.append(counterView);
                        sb.append("nd size is");
                        sb.append(selectedPaths.size());
                        Log.e("Log is Updated", sb.toString());
                        loadedCount = -1;

                    }
                }
            }

        }

    }

    /**
     * Sets up the image loader through ImageLoaderHelper, using this activity. onCreate calls it
     * before the adapter is created.
     */
    public void initFeatures() {
        self();
        ImageLoaderHelper.createImageLoader(this);


    }

    /**
     * Returns the input itself for 0, negative degrees or null. Otherwise it creates a new rotated
     * bitmap without filtering, so a 4000 x 3000 image turned by 90 becomes 3000 x 4000. The
     * caller's original bitmap is not changed.
     */
    public Bitmap rotateBitmap(Context context, int degrees, Bitmap bitmap) {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(degrees);
        Log.e("orientation", sb.toString());
        if (degrees <= 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate((float) degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }
}
