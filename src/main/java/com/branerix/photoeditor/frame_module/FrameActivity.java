/*
 * Frame editor. onCreate reads the frame's links and window coordinates from the intent, and
 * loadFrame fetches the front and back images with Glide. layoutSlots then fits the frame to the
 * free area and creates one FrameItemView per window. Windows report back through
 * onAddPhotoClicked, onFrameActivated and onFrameSelectedChanged; pickSlot and activeSlot remember
 * which window a pending result belongs to. Frames picked in FrameAPIcaller come back through
 * public static fields read in onResume. saveFrame draws frameBase into a bitmap and passes it on
 * through BitmapHolder.
 */
package com.branerix.photoeditor.frame_module;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.frame_module.frame.BitmapHolder;
import com.branerix.photoeditor.frameapihitter.FrameAPIcaller;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;

/**
 * The frame editor. It loads the frame's front image (with transparent windows) and its back
 * image, lays one FrameItemView per "left:top:right:bottom" window of the coordinates under the
 * front, lets the user pick a photo for each window, move and zoom it, edit it, and saves the
 * composite through SaveActivity.
 */
public class FrameActivity extends AppCompatActivity {
    /**
     * Request code for the content picker. onActivityResult uses it to send the picked image to
     * pickSlot.
     */
    private static final int PICK_PHOTO = 99;
    /**
     * Request code for editing a photo. Its result makes the active window reload its saved
     * bitmap.
     */
    static final int EDIT_PHOTO = 10005;

    /** Set while the online frame list (frameapihitter) may hand a frame back to this screen. */
    public static boolean frameSelectionEnabled = false;
    public static String selectedFrame;
    public static String selectedCoordinates;
    /**
     * Front-image link of a frame handed back by the online list. onResume uses it once and then
     * clears it.
     */
    public static String frameLink;
    public static String frameThumbnailUrl;
    public static String frameCoordinate;
    /**
     * Set from the launching intent's id extra as a string; a missing extra gives "0".
     */
    public static String frameId;

    RelativeLayout frameArea, frameBase, frameSlots;
    ImageView frameBack, frameFront, backButton, saveButton, editButton, moreButton;
    SpinKitView spinner;
    /**
     * Windows in coordinate order. A window's index here equals the id given to setFrame_id, which
     * is the id the callbacks report back.
     */
    ArrayList<FrameItemView> slots = new ArrayList<>();
    Bitmap frontBitmap;
    String coordinates;
    int activeSlot = -1;
    /**
     * Window waiting for the picker's result. It is kept apart from activeSlot, so activating
     * another window in the meantime does not move where the photo lands.
     */
    int pickSlot = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, so the window setup comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_frame);

        frameArea = findViewById(R.id.frame_area);
        frameBase = findViewById(R.id.frameBase);
        frameSlots = findViewById(R.id.frameSlots);
        frameBack = findViewById(R.id.frameBack);
        frameFront = findViewById(R.id.frameFront);
        backButton = findViewById(R.id.back_btn);
        saveButton = findViewById(R.id.save_btn);
        editButton = findViewById(R.id.ib_edit);
        moreButton = findViewById(R.id.ib_more);
        spinner = findViewById(R.id.spin_kit);
        editButton.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFrame();
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeSlot >= 0 && activeSlot < slots.size() && slots.get(activeSlot).isImageAttached()) {
                    slots.get(activeSlot).getBitmapPath();
                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The online frame list hands the picked frame back through the static fields.
                frameSelectionEnabled = true;
                startActivity(new Intent(FrameActivity.this, FrameAPIcaller.class));
            }
        });

        Intent intent = getIntent();
        frameId = String.valueOf(intent.getIntExtra("id", 0));
        frameThumbnailUrl = intent.getStringExtra("bitmap_link_thumb");
        loadFrame(intent.getStringExtra("bitmap_link"), intent.getStringExtra("bitmap_link_back"),
                intent.getStringExtra("coordinates"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A frame picked in the online frame list comes back through the static fields.
        if (frameSelectionEnabled && frameLink != null) {
            frameSelectionEnabled = false;
            String link = frameLink;
            frameLink = null;
            // A frame from the online list brings no back image, so the back layer is cleared.
            loadFrame(link, null, frameCoordinate);
        }
    }

    /**
     * Loads the front image, then sizes the frame to the screen and lays out its windows. The back
     * image, when there is one, is drawn under the windows.
     */
    void loadFrame(String frontUrl, String backUrl, String frameCoordinates) {
        // Stored before the asynchronous load, so layoutSlots uses this frame's windows when the
        // front image arrives. If the load fails, the old front and windows stay on screen.
        coordinates = frameCoordinates;
        spinner.setVisibility(View.VISIBLE);
        if (backUrl != null && backUrl.length() > 0) {
            Glide.with(this).load(backUrl).into(frameBack);
        } else {
            frameBack.setImageDrawable(null);
        }
        Glide.with(this).asBitmap().load(frontUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                spinner.setVisibility(View.INVISIBLE);
                frontBitmap = resource;
                frameFront.setImageBitmap(resource);
                // Posted so that layout sees frameArea's measured size. Run directly before the
                // first layout pass, getWidth and getHeight could still be 0.
                frameArea.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutSlots();
                    }
                });
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                spinner.setVisibility(View.INVISIBLE);
                Toast.makeText(FrameActivity.this, "Error In Image", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Fits the frame into the free area keeping its aspect ratio, and places one cell per window,
     * scaled by the same factor as the frame.
     */
    void layoutSlots() {
        if (frontBitmap == null || coordinates == null) {
            return;
        }
        // Example: a 1000x1500 front in a 1080x1200 area gives scale min(1.08, 0.8) = 0.8, so the
        // frame becomes 800x1200 and is centered.
        float scale = Math.min(frameArea.getWidth() / (float) frontBitmap.getWidth(),
                frameArea.getHeight() / (float) frontBitmap.getHeight());
        int width = Math.round(frontBitmap.getWidth() * scale);
        int height = Math.round(frontBitmap.getHeight() * scale);
        RelativeLayout.LayoutParams baseParams = new RelativeLayout.LayoutParams(width, height);
        baseParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        frameBase.setLayoutParams(baseParams);

        // Rebuilding drops the photos in the old windows. activeSlot and the edit button are reset
        // so nothing points at a removed window.
        frameSlots.removeAllViews();
        slots.clear();
        activeSlot = -1;
        editButton.setVisibility(View.GONE);
        // Windows are separated by commas, each written as left:top:right:bottom in front-image
        // pixels. At scale 0.8, "100:200:500:600" becomes a 320x320 cell with margins (80, 160). A
        // window with fewer than four parts throws ArrayIndexOutOfBoundsException.
        String[] windows = coordinates.split(",");
        for (int i = 0; i < windows.length; i++) {
            String[] edges = windows[i].trim().split(":");
            float left = Float.parseFloat(edges[0].trim()) * scale;
            float top = Float.parseFloat(edges[1].trim()) * scale;
            float right = Float.parseFloat(edges[2].trim()) * scale;
            float bottom = Float.parseFloat(edges[3].trim()) * scale;

            FrameItemView slot = new FrameItemView(this, this, Color.WHITE);
            slot.setTransform(width, height, right - left, bottom - top, 0);
            slot.setFrame_id(i);
            // Sizes and margins are truncated to ints, so a cell can be up to a pixel smaller than
            // the scaled window.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (right - left), (int) (bottom - top));
            params.setMargins((int) left, (int) top, 0, 0);
            slot.setLayoutParams(params);
            slots.add(slot);
            frameSlots.addView(slot);
        }
    }

    public void onAddPhotoClicked(int id) {
        pickSlot = id;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Choose Pic"), PICK_PHOTO);
    }

    public void onFrameActivated(int id) {
        activeSlot = id;
    }

    public void onFrameSelectedChanged(boolean selected) {
        editButton.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // The range check ignores a result that arrives after layoutSlots has rebuilt a shorter
        // window list.
        if (requestCode == PICK_PHOTO && data != null && pickSlot >= 0 && pickSlot < slots.size()) {
            Bitmap picked = null;
            ContentResolver contentResolver = getContentResolver();
            try {
                // Any decode failure leaves picked null, and the window stays unchanged.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    picked = MediaStore.Images.Media.getBitmap(contentResolver, data.getData());
                } else {
                    picked = ImageDecoder.decodeBitmap(ImageDecoder.createSource(contentResolver, data.getData()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (picked != null) {
                FrameItemView slot = slots.get(pickSlot);
                // ImageDecoder returns immutable bitmaps, possibly hardware-backed. The copy gives
                // the window a mutable ARGB_8888 bitmap whichever path decoded it.
                slot.setFrameBitmap(picked.copy(Bitmap.Config.ARGB_8888, true), slot.getWidth(), slot.getHeight());
                slot.setImageAttach(true);
            }
        } else if (requestCode == EDIT_PHOTO && activeSlot >= 0 && activeSlot < slots.size()) {
            slots.get(activeSlot).loadSavedBitmap();
        }
    }

    /**
     * Captures the frame with its photos and hands it to SaveActivity.
     */
    void saveFrame() {
        // Before the first layout the base has no size, and createBitmap throws for a zero
        // dimension, so saving does nothing then.
        if (frameBase.getWidth() == 0 || frameBase.getHeight() == 0) {
            return;
        }
        // The capture has the on-screen size, not the front image's own resolution: at scale 0.8,
        // a 1000x1500 frame saves as 800x1200.
        Bitmap capture = Bitmap.createBitmap(frameBase.getWidth(), frameBase.getHeight(), Bitmap.Config.ARGB_8888);
        frameBase.draw(new android.graphics.Canvas(capture));
        // The capture is handed on through the static BitmapHolder field, not through the intent.
        BitmapHolder.previewBitmap = capture;
        startActivity(new Intent(this, SaveActivity.class));
    }
}
