/*
 * Lays one user photo into each polygon slot of a chosen collage frame, offers per-photo colour
 * adjustments and an external filter screen, and lets the user recolour or retexture the frame
 * itself before saving. onCreate wires the views, and setupFrameFromIntent reads the frame extras.
 * It then waits 500 ms and calls loadImageIntoFrame once per selected gallery path, which turns
 * template points into a clip path and adds the scaled photo to the CustomPathImageView. Taps on a
 * slot arrive through onPathSelected, which sets the editableImage and bitmap fields that the seek
 * bar, adjust_effect and callFilter all read. Saving captures the container layout and hands the
 * trimmed result to SaveActivity through static fields in SaveTask.
 */
package com.custom.frame.collage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.collage.collagenew.CollageTemplates;
import com.branerix.photoeditor.frame_module.frame.adapter.CropState;
import com.branerix.photoeditor.utils.HorizontalListView;
import com.custom.frame.BackgroundAdapter;
import com.custom.frame.CustomGalleryActivity;
import com.custom.frame.WallpaperResponse;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.bramerel.basic.BasicActivity;
import com.bramerel.basic.BitmapHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as its own click handler and as the tap, button and path-change listener of the sticker
 * view, so selection events from the canvas land directly in this activity's shared fields.
 */
public class FrameCollageMainActivity extends AppCompatActivity implements View.OnClickListener, CustomPathImageView.OnTapListener, CustomPathImageView.OnButtonClickListener, CustomPathImageView.OnPathChangeListener {

    /**
     * Canvas that holds the frame, the clip paths and the placed photos; almost every method reads
     * its frameBounds or its bitmap.
     */
    private CustomPathImageView stickerView;
    /**
     * Per-slot polygons from CollageTemplates.loadControlPoints, indexed by slot (currentIndex -
     * 1), then by point, then x/y.
     */
    private float[][][] allPoints;
    /**
     * Per-slot anchor points; loadImageIntoFrame uses entry [currentIndex - 1] as the zero-size
     * rectangle where a photo is placed.
     */
    private float[][] templatePoints;
    private float[][] currentPoints;
    /**
     * Set by mapTouchRect and multiplied into every path coordinate by updatePath, so mapTouchRect
     * must run before updatePath.
     */
    private float scaleX;
    private float scaleY;
    private Path path;
    /**
     * 1-based slot number; loadImageIntoFrame and updatePath subtract one to index the point
     * arrays.
     */
    public int currentIndex;
    private Point screenSize;
    private Context context;
    private int screenWidth;
    private int screenHeight;
    private DisplayMetrics displayMetrics;
    private int imageCount;
    public CollageTemplates collageHelper;
    /**
     * Template position passed through from the intent extras to the CollageTemplates lookups and
     * to setFrame.
     */
    private int position;
    /**
     * Drawable resource id of the frame artwork, used both for mainImageView and as the base that
     * background overlays are drawn onto.
     */
    private int frameId;
    private int randomTexture;
    private static final String TAG = FrameCollageMainActivity.class.getSimpleName();
    private WallpaperResponse wallpaperResponse;
    private ImageView mainImageView;
    ImageView saveImageView;
    SeekBar adjustSeekBar;
    private HorizontalScrollView adjustScroll;
    private RecyclerView recyclerView;
    private ConstraintLayout left_View;
    private HorizontalListView lv_bg;
    /**
     * Bitmap of the slot the user last tapped; null until onPathSelected runs, which blocks
     * adjustments and the filter screen.
     */
    private Bitmap bitmap;
    private ColorPaletteAdapter adapter;
    private Bitmap lutBitmap;
    private EditableImage editableImage;
    ArrayList<Bitmap> thumbBitmaps = new ArrayList<>();
    /**
     * Stored slider positions, one per adjustment, restored when that adjustment is chosen again;
     * the defaults map to neutral values in the seek bar listener (for example brightness 200
     * gives an offset of 0, and contrast 100 gives a factor of 1.0).
     */
    private int contrastProgress = 100;
    private int saturationProgress = 100;
    private int brightnessProgress = 200;
    private int ambiProgress = 0;
    private int shadowProgress = 0;
    private int wProgress = 125;
    private int highProgress = 0;
    private BitmapProcessor filterState;
    private RenderScriptLutFilter colorFilterHelper;
    /**
     * At most one of these is true after any goto method returns, and the seek bar listener
     * applies the first one that is true.
     */
    private boolean contrastMode = false;
    private boolean saturationMode = false;
    private boolean brightnessMode = false;
    private boolean ambiMode = false;
    private boolean shadowMode = false;
    private boolean wMode = false;
    private boolean highMode = false;
    ArrayList<Bitmap> hsv = new ArrayList<>();
    /**
     * Select which action a palette-list tap performs in onCreate's item listener; callFilter,
     * callback and colorClick each set exactly one of them.
     */
    private boolean pickMode = false;
    private boolean filterMode = false;
    private boolean colorMode = true;
    private SpinKitView loadingView;
    /**
     * Full-size backgrounds paired by index with thumbDrawables below; both hold 15 entries, and
     * onCreate indexes both with the same counter.
     */
    private int[] frameDrawables = {R.drawable.frame_bg1, R.drawable.frame_bg2, R.drawable.frame_bg3, R.drawable.frame_bg4, R.drawable.frame_bg5, R.drawable.frame_bg6, R.drawable.frame_bg7, R.drawable.frame_bg8, R.drawable.frame_bg9, R.drawable.frame_bg10, R.drawable.frame_bg11, R.drawable.frame_bg12, R.drawable.frame_bg13, R.drawable.frame_bg14, R.drawable.frame_bg15};
    private int[] thumbDrawables = {R.drawable.frame_bg_t1, R.drawable.frame_bg_t2, R.drawable.frame_bg_t3, R.drawable.frame_bg_t4, R.drawable.frame_bg_t5, R.drawable.frame_bg_t6, R.drawable.frame_bg_t7, R.drawable.frame_bg_t8, R.drawable.frame_bg_t9, R.drawable.frame_bg_t10, R.drawable.frame_bg_t11, R.drawable.frame_bg_t12, R.drawable.frame_bg_t13, R.drawable.frame_bg_t14, R.drawable.frame_bg_t15};
    /**
     * Palette thumbnails paired by index with colorHexes; both arrays have 42 entries, so a
     * palette position selects the matching colour string.
     */
    private int[] paletteDrawables = {R.drawable.frame_colorpalette, R.drawable.frame_color1t, R.drawable.frame_color1t, R.drawable.frame_color2t, R.drawable.frame_color1t, R.drawable.frame_color2t, R.drawable.frame_color3t, R.drawable.frame_color28t, R.drawable.frame_color4t, R.drawable.frame_color5t, R.drawable.frame_color6t, R.drawable.frame_color7t, R.drawable.frame_color8t, R.drawable.frame_color9t, R.drawable.frame_color10t, R.drawable.frame_color11t, R.drawable.frame_color12t, R.drawable.frame_color13t, R.drawable.frame_color14t, R.drawable.frame_color15t, R.drawable.frame_color16t, R.drawable.frame_color17t, R.drawable.frame_color18t, R.drawable.frame_color19t, R.drawable.frame_color20t, R.drawable.frame_color21t, R.drawable.frame_color22t, R.drawable.frame_color23t, R.drawable.frame_color24t, R.drawable.frame_color25t, R.drawable.frame_color26t, R.drawable.frame_color27t, R.drawable.frame_color29t, R.drawable.frame_color30t, R.drawable.frame_color31t, R.drawable.frame_color32t, R.drawable.frame_color34t, R.drawable.frame_color35t, R.drawable.frame_color36t, R.drawable.frame_color37t, R.drawable.frame_color38t, R.drawable.frame_color39t};
    private String[] colorHexes = {"", "#535353", "#ffffff", "#000000", "#ef9a9a", "#f48fb1", "#ce93d8", "#b39ddb", "#9fa8da", "#90caf9", "#81d4fa", "#80deea", "#80cbc4", "#a5d6a7", "#c5e1a5", "#e6ee9c", "#fff59d", "#ffe082", "#ffcc80", "#ffab91", "#bcaaa4", "#eeeeee", "#b0bec5", "#e57373", "#f06292", "#ba68c8", "#9575cd", "#7986cb", "#64b5f6", "#4fc3f7", "#4dd0e1", "#4db6ac", "#81c784", "#aed581", "#dce775", "#fff176", "#ffd54f", "#ffb74d", "#ff8a65", "#a1887f", "#e0e0e0", "#90a4ae"};


    /**
     * Picks a BitmapFactory inSampleSize that brings the image near the requested size, taking the
     * smaller of the two axis ratios and snapping down to 16, 8, 4 or 2. Example: 4000x3000 at
     * normal orientation against 1080x1920 gives round(3000/1920)=2 and round(4000/1080)=4, so 2
     * is used; rotated 90 degrees, the same image gives round(3000/1080)=3 and round(4000/1920)=2,
     * so 2 again.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, int orientation) {
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int sampleSize;
        // EXIF orientations 6 and 8 are rotated by 90 degrees, so the bounds are compared swapped
        if ((outHeight <= reqWidth && outWidth <= reqHeight) || !(orientation == ExifInterface.ORIENTATION_ROTATE_270 || orientation == ExifInterface.ORIENTATION_ROTATE_90)) {
            // An image already inside the requested box needs no subsampling.
            if (outHeight <= reqHeight && outWidth <= reqWidth) {
                sampleSize = 1;
            } else {
                sampleSize = Math.round(((float) outHeight) / ((float) reqHeight));
                int round = Math.round(((float) outWidth) / ((float) reqWidth));
                if (sampleSize >= round) {
                    sampleSize = round;
                }
            }
        } else {
            sampleSize = Math.round(((float) outHeight) / ((float) reqWidth));
            int round2 = Math.round(((float) outWidth) / ((float) reqHeight));
            if (sampleSize >= round2) {
                sampleSize = round2;
            }
        }
        // Ratios that are not powers of two are snapped down, e.g. 3 becomes 2, 12 becomes 8 and
        // 20 becomes 16; 1 and 0 pass through, and BitmapFactory treats values of 1 or less as 1.
        return sampleSize > 16 ? 16 : sampleSize > 8 ? 8 : sampleSize > 4 ? 4 : sampleSize > 2 ? 2 : sampleSize;
    }

    // Crops the bitmap to the bounds of its non-transparent pixels.
    public static Bitmap cropTransparent(Bitmap bitmap) {
        // Bounds start inverted (left at width, right at 0) so the first non-zero pixel sets all
        // four edges.
        int left = bitmap.getWidth();
        int top = bitmap.getHeight();
        int right = 0;
        int bottom = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only pixels whose whole ARGB value is 0, fully transparent black, count as
                // empty.
                if (bitmap.getPixel(x, y) != 0) {
                    if (top > y) {
                        top = y;
                    }
                    if (bottom < y) {
                        bottom = y;
                    }
                    if (left > x) {
                        left = x;
                    }
                    if (right < x) {
                        right = x;
                    }
                }
            }
        }
        int cropWidth = right - left;
        int cropHeight = bottom - top;
        // If no pixel is non-zero, or the content spans a single row or column, a size comes out
        // zero or negative and the input bitmap is returned unchanged.
        return (cropWidth <= 0 || cropHeight <= 0) ? bitmap : Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight);
    }

    /**
     * Deletes a directory tree: its contents first, through clearDirectory, then the directory
     * itself; returns false when the path is not an existing directory.
     */
    public static boolean deletePath(String path) {
        return clearDirectory(path) && new File(path).delete();
    }

    /**
     * The trailing separator is added before the existence check; subdirectories recurse through
     * deletePath, and the loop stops at the first entry that reports failure.
     */
    public static boolean clearDirectory(String dirPath) {
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File file = new File(dirPath);
        boolean isDirectory = file.exists() && file.isDirectory();
        if (!isDirectory) {
            return isDirectory;
        }
        File[] listFiles = file.listFiles();
        boolean deleted = true;
        for (int i = 0; i < listFiles.length; i++) {
            if (listFiles[i].isFile()) {
                deleted = deleteSingleFile(listFiles[i].getAbsolutePath());
            } else {
                deleted = deletePath(listFiles[i].getAbsolutePath());
            }
            if (!deleted) {
                return deleted;
            }
        }
        return deleted;
    }

    /**
     * Returns false only when the path is not an existing regular file.
     */
    static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        if (!file.isFile() || !file.exists()) {
            return false;
        }
        file.delete();
        return true;
    }

    /**
     * Decodes a drawable in RGB_565, which has no alpha channel, and applies density scaling only
     * when scaled is true; returns null if decoding throws.
     */
    private Bitmap decodeFrameResource(int resId, boolean scaled) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            if (scaled) {
                options.inScaled = true;
            } else {
                options.inScaled = false;
            }
            return BitmapFactory.decodeResource(getResources(), resId, options);
        } catch (Exception e) {
            Log.v(TAG, "Error Getting Bitmap ", e);
            return null;
        }
    }

    /**
     * Two-pass decode: the first pass reads only the bounds, and the second decodes with a sample
     * size computed from those bounds and the EXIF orientation, then rotates upright. A non-null
     * imagePath is used directly; otherwise the path comes from the content resolver's _data
     * column when exactSize is true, or from the Uri path when it is false.
     */
    public static Bitmap loadScaledBitmap(Context context, int width, int height, boolean exactSize, Uri uri, String imagePath) {
        String selectedImagePath = imagePath;
        if (selectedImagePath == null) {
            if (exactSize) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                if (cursor.moveToFirst()) {
                    selectedImagePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                }
                cursor.close();
            } else {
                selectedImagePath = uri.getPath();
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, options);
        int orientation = 0;
        try {
            // If EXIF cannot be read, orientation stays 0, so calculateSampleSize takes the
            // unrotated branch.
            orientation = new ExifInterface(selectedImagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
        }
        options.inSampleSize = calculateSampleSize(options, width, height, orientation);
        options.inJustDecodeBounds = false;
        return rotateByExif(BitmapFactory.decodeFile(selectedImagePath, options), selectedImagePath);
    }

    @SuppressLint({"NewApi"})
    @Deprecated
    private static Point getScreenSize(Display display) {
        Point point = new Point();
        try {
            display.getSize(point);
        } catch (NoSuchMethodError e) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    /**
     * Renders the whole mainContainer, frame and photos together, through its drawing cache, and
     * returns a bitmap built from that cache before the cache is torn down.
     */
    private Bitmap captureCollage() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.mainContainer);
        relativeLayout.setDrawingCacheEnabled(true);
        relativeLayout.buildDrawingCache();
        Bitmap drawingCache = relativeLayout.getDrawingCache();
        Bitmap capture = Bitmap.createBitmap(drawingCache, 0, 0, drawingCache.getWidth(), drawingCache.getHeight());
        relativeLayout.destroyDrawingCache();
        relativeLayout.setDrawingCacheEnabled(false);
        drawingCache.recycle();
        return capture;
    }

    /**
     * Returns a uniformly random element; an empty array makes Random.nextInt throw
     * IllegalArgumentException.
     */
    public static int pickRandom(int[] colorList) {
        return colorList[new Random().nextInt(colorList.length)];
    }

    /**
     * Appends the current slot's polygon to this.path: it moves to the first point and draws a
     * line to each following one. Each coordinate is point * scale * scaleFactor plus the frame's
     * top-left offset; e.g. x 100 with scaleX 1, factor 1.8 and frameBounds.left 20 gives 200. The
     * path is not closed here, and callers must supply a fresh Path for each slot.
     */
    private void updatePath(float scaleFactor) {
        boolean first = true;
        int index = currentIndex - 1;
        currentPoints = this.allPoints[index];
        int i = 0;
        while (i < currentPoints.length) {
            if (first) {
                first = false;
                this.path.moveTo((this.currentPoints[i][0] * this.scaleX) * scaleFactor + this.stickerView.frameBounds.left, (this.currentPoints[i][1] * this.scaleY) * scaleFactor + this.stickerView.frameBounds.top);
            } else {
                this.path.lineTo((this.currentPoints[i][0] * this.scaleX) * scaleFactor + this.stickerView.frameBounds.left, (this.currentPoints[i][1] * this.scaleY) * scaleFactor + this.stickerView.frameBounds.top);
            }
            i++;
        }
    }

    @Override
    public void onCanvasResize(int width, int height) {

    }

    @Override
    public void onSelectionChanged(Object obj, TouchController.SelectionListener selectionListener, int index) {

    }

    /**
     * Reads the frame id, image count and position from the extras, installs the frame and a
     * randomly chosen texture on the canvas, and then schedules the photo loading. If the extras
     * lack "frame", frameId stays 0 and imageCount and position keep their defaults of 0, so the
     * delayed loop loads nothing.
     */
    private void setupFrameFromIntent() {
        this.context = this;
        this.collageHelper = new CollageTemplates();
        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        frameId = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("frame")) {
            extras.getInt("type");
            frameId = extras.getInt("frame");
            imageCount = extras.getInt("num");
            position = extras.getInt("Position");
        }
        Log.e("cpoint", imageCount + "=+" + frameId);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenSize = getScreenSize(windowManager.getDefaultDisplay());
        Bitmap frameBitmap;
        int textureId;
        // Both branches install the same frame base and a random texture; only the non-zero branch
        // first sets the canvas bitmap from a density-scaled decode.
        if (frameId == 0) {
            frameBitmap = decodeFrameResource(R.drawable.empty1, false);
            stickerView.setFrame(frameId, frameBitmap, screenSize, position);
            textureId = pickRandom(CollageTemplates.placeholderIds);
            // The chosen texture id is kept in randomTexture.
            randomTexture = textureId;
            stickerView.setTexture(createTexturePattern(textureId));
            stickerView.invalidate();
        } else {
            frameBitmap = decodeFrameResource(R.drawable.empty1, false);
            stickerView.setBitmap(decodeFrameResource(R.drawable.empty1, true));
            stickerView.invalidate();
            stickerView.setFrame(frameId, frameBitmap, screenSize, position);
            textureId = pickRandom(CollageTemplates.placeholderIds);
            randomTexture = textureId;
            stickerView.setTexture(createTexturePattern(textureId));
            stickerView.invalidate();
        }
        mainImageView.setImageResource(frameId);

        // The delay gives the canvas time to lay out before frameBounds and the canvas bitmap are
        // used to place photos.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // onDestroy nulls loadingView, so a destroyed activity skips the loading.
                if (loadingView == null) {
                    return;
                }
                // currentIndex must be set before each call because loadImageIntoFrame reads it
                // for the slot; slots beyond the number of selected paths are left empty.
                for (int i = 1; i <= imageCount; i++) {
                    if (i - 1 < CustomGalleryActivity.selectedImagePaths.size()) {
                        currentIndex = i;
                        loadImageIntoFrame(CustomGalleryActivity.selectedImagePaths.get(i - 1));
                    }
                }
                hideLoading();
            }
        }, 500);
    }

    /**
     * Must run before setupFrameFromIntent, which uses stickerView immediately.
     */
    private void initViews() {
        this.stickerView = (CustomPathImageView) findViewById(R.id.sticker);
        this.mainImageView = (ImageView) findViewById(R.id.mainImage);
        this.saveImageView = (ImageView) findViewById(R.id.imageViewSave);
        this.adjustSeekBar = (SeekBar) findViewById(R.id.seekBar);
        this.adjustScroll = (HorizontalScrollView) findViewById(R.id.h_scroll);
        this.stickerView.setOnTapListener(this);
        // The LUT bitmap and the two processors feed the ambience and shadow branches of the seek
        // bar listener.
        this.lutBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.frame_cre_lut_kdynamic);
        this.filterState = new BitmapProcessor();
        this.colorFilterHelper = new RenderScriptLutFilter(this);
        this.stickerView.setOnButtonClickListener(this);
        // The drawing colour is read from the default preferences key "color_1" and falls back to
        // a fixed built-in value.
        this.stickerView.setDrawColor(PreferenceManager.getDefaultSharedPreferences(this).getInt("color_1", -845543));
    }

    /**
     * Places one photo into slot currentIndex. It builds the slot's clip path, decodes the photo
     * near screen size, and scales it so it covers the path bounds. The image and its clip path
     * are then added to the canvas in that order, and the slot is selected.
     */
    private void loadImageIntoFrame(String imagePath) {
        this.stickerView.setFreHandDrawMode(false);
        this.templatePoints = CollageTemplates.findControlPoints(this.frameId, this.position);
        this.allPoints = CollageTemplates.loadControlPoints(getApplicationContext(), this.frameId, this.position);
        this.path = new Path();
        // A zero-size rectangle at the slot's anchor point; the image's own scale, not this rect,
        // sets its drawn size.
        RectF rectF = new RectF(this.templatePoints[this.currentIndex - 1][0] - 0.0f, this.templatePoints[this.currentIndex - 1][1] - 0.0f, this.templatePoints[this.currentIndex - 1][0] + 0.0f, this.templatePoints[this.currentIndex - 1][1] + 0.0f);
        Context context = this;
        Bitmap imageBitmap = loadScaledBitmap(context, this.screenSize.x, this.screenSize.y, true, null, imagePath);
        if (imageBitmap == null) {
            // Falls back to the launcher icon so the slot still gets an image when the file cannot
            // be decoded.
            imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        }
        // Called for its side effect of setting scaleX and scaleY, which updatePath needs on the
        // next step.
        mapTouchRect(this.screenSize, rectF);
        // A match on either dimension selects a factor, and each factor is the matched width
        // divided by 600, e.g. 1080 / 600 = 1.8. Any other resolution uses its own width / 600.
        if (screenWidth == 1080 || screenHeight == 1920) {
            updatePath(1.8f);
        } else if (screenWidth == 720 || screenHeight == 1280) {
            updatePath(1.2f);
        } else if (screenWidth == 480 || screenHeight == 800) {
            updatePath(0.8f);
        } else if (screenWidth == 540 || screenHeight == 960) {
            updatePath(0.9f);
        } else if (screenWidth == 1440 || screenHeight == 2560) {
            updatePath(2.4f);
        } else if (screenWidth == 2160 || screenHeight == 3840 || screenHeight == 4096) {
            updatePath(3.6f);
        } else {
            updatePath(screenWidth / 600.0f);
        }
        // Cover-fit: the larger of the width and height ratios is used. Example: path bounds
        // 500x400 and image 1000x600 give 0.5 first, but 600*0.5=300 is under 400, so the scale
        // becomes 400/600, about 0.667.
        EditableImage editableImage = new EditableImage(imageBitmap, getResources());
        RectF pathBounds = new RectF();
        this.path.computeBounds(pathBounds, true);
        float scale = pathBounds.width() / ((float) imageBitmap.getWidth());
        if (((float) imageBitmap.getHeight()) * scale < pathBounds.height()) {
            scale = pathBounds.height() / ((float) imageBitmap.getHeight());
        }
        editableImage.setScaleX(scale);
        editableImage.setScaleY(scale);
        editableImage.setRect(rectF);
        editableImage.setSelected(false);
        editableImage.setImagePath(imagePath);
        editableImage.setLocked(false);
        this.stickerView.addImage(editableImage);
        this.stickerView.addClipPath(getApplicationContext(), pathBounds, this.path);
        this.stickerView.setSelectedIndex(this.currentIndex - 1);
        this.stickerView.invalidate();
    }

    /**
     * Rotates by the EXIF orientation tag (90, 180 or 270 degrees) and recycles the input when it
     * rotates, so callers must use only the returned bitmap. Mirrored or unknown orientations, and
     * any exception, return the input untouched.
     */
    public static Bitmap rotateByExif(Bitmap bitmap, String imagePath) {
        try {
            int attributeInt = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            float degrees = 0.0f;
            if (attributeInt == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90.0f;
            } else if (attributeInt == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180.0f;
            } else if (attributeInt == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270.0f;
            }
            if (degrees == 0.0f) {
                return bitmap;
            }
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            return rotated;
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * Runs the crop and hand-off on an AsyncTask so trimming a full-screen capture stays off the
     * UI thread.
     */
    private void saveCollage(Bitmap bitmap) {
        new SaveTask(bitmap).execute(new Void[0]);
    }

    /**
     * Tiles the texture across a bitmap the size of the canvas bitmap, then clears each texture
     * pixel whose canvas pixel is fully zero, so the texture only shows where the frame has
     * content. It needs two int arrays of width*height entries.
     */
    protected Bitmap createTexturePattern(int textureResId) {
        Bitmap bitmap = this.stickerView.getBitmap();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(textureResId);
        Shader.TileMode tileMode = Shader.TileMode.REPEAT;
        bitmapDrawable.setTileModeXY(tileMode, tileMode);
        Bitmap texture = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(texture);
        bitmapDrawable.setBounds(rect);
        bitmapDrawable.draw(canvas);
        int[] maskPixels = new int[(rect.width() * rect.height())];
        int[] texturePixels = new int[(rect.width() * rect.height())];
        bitmap.getPixels(maskPixels, 0, rect.width(), 0, 0, rect.width(), rect.height());
        texture.getPixels(texturePixels, 0, rect.width(), 0, 0, rect.width(), rect.height());
        for (int i = 0; i < maskPixels.length; i++) {
            if (maskPixels[i] == 0) {
                texturePixels[i] = 0;
            }
        }
        texture.setPixels(texturePixels, 0, rect.width(), 0, 0, rect.width(), rect.height());
        return texture;
    }

    /**
     * Hides the other panels and shows the adjustment toolbar only once a slot has been tapped,
     * because the seek bar works on the selected bitmap.
     */
    public void adjust_effect(View view) {
        this.adjustScroll.setVisibility(View.INVISIBLE);
        this.left_View.setVisibility(View.INVISIBLE);
        this.recyclerView.setVisibility(View.INVISIBLE);
        if (this.bitmap == null) {
            Toast.makeText(getApplicationContext(), "Please select image first!!", Toast.LENGTH_LONG).show();
            this.adjustScroll.setVisibility(View.INVISIBLE);
            return;
        }
        this.adjustScroll.setVisibility(View.VISIBLE);
    }

    public void callFilter(View view) {
        this.filterMode = true;
        this.pickMode = false;
        this.colorMode = false;
        this.adjustScroll.setVisibility(View.INVISIBLE);
        this.left_View.setVisibility(View.INVISIBLE);
        this.recyclerView.setVisibility(View.INVISIBLE);
        this.adjustSeekBar.setVisibility(View.INVISIBLE);
        // filterMode was just set, so only a missing bitmap blocks the filter screen. The bitmap
        // is passed through BitmapHolder.inputBitmap, and request code 1 is matched in
        // onActivityResult.
        if (!this.filterMode || this.bitmap == null) {
            Toast.makeText(getApplicationContext(), "Please select image first!!", Toast.LENGTH_LONG).show();
        } else {
            BitmapHolder.inputBitmap = this.bitmap;
            startActivityForResult(new Intent(this, BasicActivity.class), 1);
        }
    }

    /**
     * Switches to background-picking mode, showing the background RecyclerView and hiding the
     * palette and adjustment panels.
     */
    public void callback(View view) {
        this.pickMode = true;
        this.filterMode = false;
        this.colorMode = false;
        this.adjustScroll.setVisibility(View.INVISIBLE);
        this.left_View.setVisibility(View.INVISIBLE);
        this.recyclerView.setVisibility(View.VISIBLE);
        this.adjustSeekBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Switches to colour mode and rebuilds the palette adapter over hsv, so later palette taps
     * tint the frame.
     */
    public void colorClick(View view) {
        this.pickMode = false;
        this.filterMode = false;
        this.colorMode = true;
        this.adjustScroll.setVisibility(View.INVISIBLE);
        this.recyclerView.setVisibility(View.INVISIBLE);
        this.left_View.setVisibility(View.VISIBLE);
        this.adapter = new ColorPaletteAdapter(FrameCollageMainActivity.this, hsv);
        this.lv_bg.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        this.adjustSeekBar.setVisibility(View.INVISIBLE);


    }

    /**
     * Receives the tapped slot's image; after this method returns, bitmap holds that image's
     * current bitmap, which the seek bar, adjust_effect and callFilter then work on.
     */
    @Override
    public void onPathSelected(Object obj, TouchController.SelectionListener selectionListener) {
        this.editableImage = (EditableImage) obj;
        this.bitmap = this.editableImage.getBitmap();
        this.bitmap = loadScaledBitmap(this, this.screenSize.x, this.screenSize.y, true, null, this.editableImage.getImagePath());
        this.bitmap = this.editableImage.getBitmap();

    }

    /**
     * Each goto method clears every mode flag before calling setProgress, because setProgress
     * fires onProgressChanged. With all flags false, the restored value is not written into the
     * previously active adjustment's stored progress. The method's own flag is set afterwards.
     */
    public void gotoAmbi(View view) {
        this.contrastMode = false;
        this.brightnessMode = false;
        this.saturationMode = false;
        this.ambiMode = false;
        this.shadowMode = false;
        this.wMode = false;
        this.highMode = false;
        this.adjustSeekBar.setVisibility(View.VISIBLE);
        this.adjustSeekBar.setProgress(this.ambiProgress);
        this.contrastMode = false;
        this.brightnessMode = false;
        this.saturationMode = false;
        this.ambiMode = true;
        this.shadowMode = false;
        this.wMode = false;
        this.highMode = false;
    }

    public void gotoBright(View view) {
        this.contrastMode = false;
        this.brightnessMode = false;
        this.saturationMode = false;
        this.ambiMode = false;
        this.shadowMode = false;
        this.wMode = false;
        this.highMode = false;
        this.adjustSeekBar.setVisibility(View.VISIBLE);
        this.adjustSeekBar.setProgress(this.brightnessProgress);
        this.contrastMode = false;
        this.brightnessMode = true;
        this.saturationMode = false;
        this.ambiMode = false;
        this.shadowMode = false;
        this.wMode = false;
        this.highMode = false;
    }

    public void gotoHigh(View view) {
        this.contrastMode = false;
        this.brightnessMode = false;
        this.saturationMode = false;
        this.ambiMode = false;
        this.shadowMode = false;
        this.wMode = false;
        this.highMode = false;
        this.adjustSeekBar.setVisibility(View.VISIBLE);
        this.adjustSeekBar.setProgress(this.highProgress);
        this.contrastMode = false;
        this.brightnessMode = false;
        this.saturationMode = false;
        this.ambiMode = false;
        this.shadowMode = false;
        this.wMode = false;
        this.highMode = true;
    }

    /**
     * Restores highProgress but leaves every flag false, so moving the bar stores no value and
     * applies no adjustment.
     */
    public void gotoHue(View view) {
        this.contrastMode = false;
        this.brightnessMode = false;
        this.saturationMode = false;
        this.ambiMode = false;
        this.shadowMode = false;
        this.wMode = false;
        this.highMode = false;
        this.adjustSeekBar.setVisibility(View.VISIBLE);
        this.adjustSeekBar.setProgress(this.highProgress);
        this.contrastMode = false;
        this.brightnessMode = false;
        this.saturationMode = false;
        this.ambiMode = false;
        this.shadowMode = false;
        this.wMode = false;
        this.highMode = false;
    }

    public void gotoSaturation(View view) {
        this.contrastMode = false;
        this.brightnessMode = false;
        this.saturationMode = false;
        this.ambiMode = false;
        this.shadowMode = false;
        this.wMode = false;
        this.highMode = false;
        this.adjustSeekBar.setVisibility(View.VISIBLE);
        this.adjustSeekBar.setProgress(this.saturationProgress);
        this.contrastMode = false;
        this.brightnessMode = false;
        this.saturationMode = true;
        this.ambiMode = false;
        this.shadowMode = false;
        this.wMode = false;
        this.highMode = false;
    }

    public void gotoShadow(View view) {
        this.contrastMode = false;
        this.brightnessMode = false;
        this.saturationMode = false;
        this.ambiMode = false;
        this.shadowMode = false;
        this.wMode = false;
        this.highMode = false;
        this.adjustSeekBar.setVisibility(View.VISIBLE);
        this.adjustSeekBar.setProgress(this.shadowProgress);
        this.contrastMode = false;
        this.brightnessMode = false;
        this.saturationMode = false;
        this.ambiMode = false;
        this.shadowMode = true;
        this.wMode = false;
        this.highMode = false;
    }

    public void gotoW(View view) {
        this.contrastMode = false;
        this.brightnessMode = false;
        this.saturationMode = false;
        this.ambiMode = false;
        this.shadowMode = false;
        this.wMode = false;
        this.highMode = false;
        this.adjustSeekBar.setProgress(this.wProgress);
        this.adjustSeekBar.setVisibility(View.VISIBLE);
        this.contrastMode = false;
        this.brightnessMode = false;
        this.saturationMode = false;
        this.ambiMode = false;
        this.shadowMode = false;
        this.wMode = true;
        this.highMode = false;
    }

    public void gotocontrast(View view) {
        this.contrastMode = false;
        this.brightnessMode = false;
        this.saturationMode = false;
        this.ambiMode = false;
        this.shadowMode = false;
        this.wMode = false;
        this.highMode = false;
        this.adjustSeekBar.setVisibility(View.VISIBLE);
        this.adjustSeekBar.setProgress(this.contrastProgress);
        this.contrastMode = true;
        this.brightnessMode = false;
        this.saturationMode = false;
        this.ambiMode = false;
        this.shadowMode = false;
        this.wMode = false;
        this.highMode = false;
    }

    /**
     * Measures the space inside the frame insets, where availableHeight is screen height minus
     * twice frameBounds.top. The ratios computed from it evaluate to 1 for any non-zero size, so
     * scaleX and scaleY become 1. Left and top are shifted by the frame's left/top, and right and
     * bottom by its right/bottom.
     */
    public RectF mapTouchRect(Point point, RectF rectF) {
        RectF rectF2 = new RectF();
        Bitmap bitmap = this.stickerView.getBitmap();
        float pointX = (float) point.x;
        float pointY = (float) point.y;
        bitmap.getHeight();
        int availableHeight = (int) (pointY - this.stickerView.frameBounds.top * 2.0f);
        int availableWidth = (int) (pointX - this.stickerView.frameBounds.left * 2.0f);
        float heightValue = (float) availableHeight;
        float heightScale = heightValue * 1.0f / heightValue * 1.0f;
        bitmap.getWidth();
        float widthValue = (float) availableWidth;
        float widthScale = widthValue * 1.0f / widthValue * 1.0f;
        this.scaleX = widthScale;
        this.scaleY = heightScale;
        rectF2.set((rectF.left * widthScale) + this.stickerView.frameBounds.left, (rectF.top * heightScale) + this.stickerView.frameBounds.top, (rectF.right * widthScale) + this.stickerView.frameBounds.right, (rectF.bottom * heightScale) + this.stickerView.frameBounds.bottom);
        return rectF2;
    }

    public void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        this.loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Confirms leaving: "no" just dismisses, while "yes" runs onBackPressed, which also clears the
     * static gallery selections.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.progress_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView textView = (TextView) dialog.findViewById(R.id.no);
        TextView textView2 = (TextView) dialog.findViewById(R.id.yes);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FrameCollageMainActivity.this.onBackPressed();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edited result is copied into a mutable ARGB_8888 bitmap before it
        // replaces the image.
        if (resultCode == RESULT_OK && requestCode == 1) {
            this.editableImage.setBitmap(BitmapHolder.outputBitmap.copy(Bitmap.Config.ARGB_8888, true));
            this.stickerView.invalidate();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both gallery selection lists are static and are cleared on leaving. setupFrameFromIntent
        // loads CustomGalleryActivity.selectedImagePaths on the next start.
        CustomGalleryActivity.selectedImagePaths.clear();
        com.branerix.photoeditor.collage.collagenew.CustomGalleryActivity.selectedPaths.clear();
    }

    @Override
    public void onClick(View view) {
        // Save disables its own button until SaveTask's onPostExecute enables it again, so a
        // second tap cannot start a second save.
        switch (view.getId()) {
            case R.id.ivBackToFrame:
                showExitDialog();
                break;
            case R.id.imageViewSave:
                this.saveImageView.setClickable(false);
                saveCollage(captureCollage());
                break;
        }
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.frame_maincollage_layout);
        // The order below matters: views are bound first, then the frame is set up, and only then
        // are the lists and listeners attached.
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        loadingView = (SpinKitView) findViewById(R.id.spin_kit);
        initViews();
        showLoading();
        setupFrameFromIntent();
        // Loads the 15 thumbnails into thumbBitmaps using frameDrawables.length as the bound; this
        // relies on both arrays having the same length.
        for (int i = 0; i < frameDrawables.length; i++) {
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), thumbDrawables[i]);
            thumbBitmaps.add(thumb);
        }
        for (int i2 = 0; i2 < paletteDrawables.length; i2++) {
            Bitmap palette = BitmapFactory.decodeResource(getResources(), paletteDrawables[i2]);
            hsv.add(palette);
        }
        this.recyclerView = (RecyclerView) findViewById(R.id.rvBackApi);
        this.left_View = (ConstraintLayout) findViewById(R.id.background_View);
        this.lv_bg = (HorizontalListView) findViewById(R.id.hlv);
        this.adapter = new ColorPaletteAdapter(FrameCollageMainActivity.this, hsv);
        this.lv_bg.setAdapter(this.adapter);

        // A palette tap opens the filter screen in filter mode. In colour mode it tints the frame
        // with the chosen colour, and in pick mode it draws a background into the frame shape.
        this.lv_bg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (filterMode == true && bitmap != null) {
                    BitmapHolder.inputBitmap = bitmap;
                    startActivityForResult(new Intent(FrameCollageMainActivity.this, BasicActivity.class), 1);
                } else {
                    if (colorMode) {
                        // Position 0 has no colour to parse, so it is ignored.
                        if (position == 0) {
                            return;
                        }
                        mainImageView.setColorFilter(Color.parseColor(colorHexes[position]), PorterDuff.Mode.SRC_ATOP);
                    } else if (pickMode) {
                        // Colour 0 with SRC_ATOP removes any earlier tint before the new frame
                        // bitmap is shown.
                        Bitmap ppp = decodeFrameResource(frameId, true);
                        Bitmap oopp = BitmapFactory.decodeResource(getResources(), frameDrawables[position]);
                        Bitmap See = overlayWithMask(ppp, oopp);
                        mainImageView.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
                        mainImageView.setImageBitmap(See);
                    } else {
                        Toast.makeText(getApplicationContext(), "please select image first!!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    mainImageView.invalidate();
                }
            }
        });
        // Every change starts again from the selected slot's stored bitmap and applies only the
        // active adjustment, so different adjustments do not build on each other. Each result
        // replaces the slot's displayed bitmap.
        this.adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (FrameCollageMainActivity.this.bitmap == null) {
                    return;
                }
                Bitmap copy = FrameCollageMainActivity.this.bitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (FrameCollageMainActivity.this.brightnessMode) {
                    FrameCollageMainActivity.this.brightnessProgress = progress;
                    // Progress maps to a signed offset around the default: 200 gives 0 and 250
                    // gives +50.
                    copy = ImageFilters.adjustBrightness(copy.copy(Bitmap.Config.ARGB_8888, true), FrameCollageMainActivity.this.brightnessProgress - 200);
                } else if (FrameCollageMainActivity.this.contrastMode) {
                    FrameCollageMainActivity.this.contrastProgress = progress;
                    // Progress 100 gives a factor of 1.0; 150 gives 1.5.
                    copy = ImageFilters.adjustContrast(copy.copy(Bitmap.Config.ARGB_8888, true), ((float) FrameCollageMainActivity.this.contrastProgress) / 100.0f);
                } else if (FrameCollageMainActivity.this.highMode) {
                    FrameCollageMainActivity.this.highProgress = progress;
                    // Progress is scaled by 0.005, so 100 gives 0.5.
                    copy = ImageFilters.adjustExposure(copy.copy(Bitmap.Config.ARGB_8888, true), ((float) FrameCollageMainActivity.this.highProgress) * 0.005f);
                } else if (FrameCollageMainActivity.this.ambiMode) {
                    FrameCollageMainActivity.this.ambiProgress = progress;
                    // The slider is inverted, so progress 0 passes 255 to the blend together with
                    // the LUT helper and bitmap.
                    copy = ImageFilters.blendWithOverlay(copy.copy(Bitmap.Config.ARGB_8888, true), 255 - FrameCollageMainActivity.this.ambiProgress, FrameCollageMainActivity.this.colorFilterHelper, FrameCollageMainActivity.this.lutBitmap);
                } else if (FrameCollageMainActivity.this.saturationMode) {
                    FrameCollageMainActivity.this.saturationProgress = progress;
                    seekBar.setProgress(FrameCollageMainActivity.this.saturationProgress);
                    copy = ImageFilters.adjustSaturation(copy.copy(Bitmap.Config.ARGB_8888, true), ((float) FrameCollageMainActivity.this.saturationProgress) / 100.0f);
                } else if (FrameCollageMainActivity.this.shadowMode) {
                    FrameCollageMainActivity.this.shadowProgress = progress;
                    // Inverted in the same way as ambience, so progress 0 passes 255.
                    copy = ImageFilters.applyFilterBlend(copy.copy(Bitmap.Config.ARGB_8888, true), 255 - FrameCollageMainActivity.this.shadowProgress, FrameCollageMainActivity.this.filterState);
                } else if (FrameCollageMainActivity.this.wMode) {
                    FrameCollageMainActivity.this.wProgress = progress;
                    copy = ImageFilters.applyColorTint(copy.copy(Bitmap.Config.ARGB_8888, true), FrameCollageMainActivity.this.wProgress);
                }
                FrameCollageMainActivity.this.editableImage.setBitmap(copy.copy(Bitmap.Config.ARGB_8888, true));
                FrameCollageMainActivity.this.stickerView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (FrameCollageMainActivity.this.bitmap == null) {
                    Toast.makeText(FrameCollageMainActivity.this.getApplicationContext(), "Please select image first!!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Builds one background entry per thumbnail, pairing each thumbnail with its full-size
        // drawable by index; every entry is flagged premium.
        this.wallpaperResponse = new WallpaperResponse();
        this.wallpaperResponse.setWallpapers(new ArrayList<>());
        for (int i = 0; i < thumbDrawables.length; i++) {
            WallpaperResponse.Wallpaper createWallpaper = this.wallpaperResponse.createWallpaper();
            createWallpaper.setResId(thumbDrawables[i]);
            createWallpaper.setPreviewResId(frameDrawables[i]);
            createWallpaper.setPremium(true);
            this.wallpaperResponse.getWallpapers().add(createWallpaper);
        }
        this.recyclerView.setAdapter(new BackgroundAdapter(this, this.wallpaperResponse.getWallpapers()) {
            @Override
            public void onItemClick(int i, WallpaperResponse.Wallpaper wallpaper) {
                // Because every entry built above is premium, taps on these items take this
                // branch, which draws the full-size background into the frame shape and clears any
                // colour tint.
                if (wallpaper.isPremium()) {
                    Bitmap pppp = FrameCollageMainActivity.this.decodeFrameResource(FrameCollageMainActivity.this.frameId, true);
                    Bitmap background = BitmapFactory.decodeResource(FrameCollageMainActivity.this.getResources(), wallpaper.getPreviewResId());
                    Bitmap oLL = FrameCollageMainActivity.this.overlayWithMask(pppp, background);
                    FrameCollageMainActivity.this.mainImageView.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
                    FrameCollageMainActivity.this.mainImageView.setImageBitmap(oLL);
                    FrameCollageMainActivity.this.mainImageView.invalidate();
                } else {
                    FrameCollageMainActivity.this.decodeFrameResource(FrameCollageMainActivity.this.frameId, true);
                }
            }
        });
    }

    /**
     * Drops the loading view reference so the delayed loader in setupFrameFromIntent stops, then
     * deletes the temp folder under external storage. This uses context, which
     * setupFrameFromIntent sets.
     */
    @Override
    protected void onDestroy() {
        if (this.loadingView != null) {
            this.loadingView = null;
        }
        ProgressBar progressBar = this.loadingView;
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
            this.loadingView = null;
        }
        deletePath(Environment.getExternalStorageDirectory() + "/" + this.context.getString(R.string.frame_image_path) + "/temp");
        super.onDestroy();
    }

    /**
     * Draws the base bitmap, then the mask scaled to the same size with SRC_ATOP, so the result
     * keeps the base's alpha while taking the mask's colours wherever the base is drawn. Returns
     * null if the base is null or allocation runs out of memory.
     */
    private Bitmap overlayWithMask(Bitmap bitmap, Bitmap maskBitmap) {
        Bitmap bit = null;
        if (bitmap != null) {
            try {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                bit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                maskBitmap = Bitmap.createScaledBitmap(maskBitmap, width, height, true);
                Canvas canvas = new Canvas(bit);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, paint);
                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return bit;
    }

    /**
     * Resets the save controls each time the screen returns, for example after SaveActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        findViewById(R.id.imageViewSave).setVisibility(View.VISIBLE);
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    /**
     * Crops the captured collage off the main thread, then passes it to SaveActivity through the
     * static CropState and frame BitmapHolder fields.
     */
    public class SaveTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;

        public SaveTask(Bitmap bit) {
            this.bitmap = bit;
        }

        /**
         * A recycled capture is passed on uncropped.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            if (!this.bitmap.isRecycled()) {
                bitmap = FrameCollageMainActivity.cropTransparent(bitmap);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (loadingView != null) {
                loadingView.setVisibility(View.INVISIBLE);
            }
            super.onPostExecute(aVoid);
            CropState.selected = true;
            com.branerix.photoeditor.frame_module.frame.BitmapHolder.previewBitmap = CropState.overlayBitmap = this.bitmap;
            saveImageView.setClickable(true);
            FrameCollageMainActivity.this.startActivity(new Intent(FrameCollageMainActivity.this, SaveActivity.class));
        }

        @Override
        protected void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
        }
    }
}
