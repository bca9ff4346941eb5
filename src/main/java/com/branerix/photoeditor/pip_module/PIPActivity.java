/*
 * Sets up a full-screen editor in onCreate, then waits for the first pre-draw pass so the base
 * layout's measured size is known before any frame is placed. showFrame rebuilds both layers each
 * time. frameContainer gets a MaskImageView with the frame, the mask and a blurred copy of
 * SharedData's sticker bitmap. frontLayer gets a PipFrameView with SharedData's photo, sized to
 * the frame's window. Touches on the base layout go to that view's image, the seek bar re-blurs
 * the background, and save() hands a snapshot to SaveActivity through BitmapHolder.
 */
package com.branerix.photoeditor.pip_module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.frame_module.frame.BitmapHolder;
import com.branerix.photoeditor.magzine_module.parser.Sticker_Photo;
import com.branerix.photoeditor.pip_module.parser.PIP_Parser;
import com.branerix.photoeditor.utils.HorizontalListView;
import com.branerix.photoeditor.utils.MaskImageView;
import com.branerix.photoeditor.utils.PipFrameView;
import com.branerix.photoeditor.utils.SharedData;
import com.branerix.photoeditor.utils.StackBlur;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Picture in picture: the picked photo sits in the window of a frame, over a blurred copy of
 * itself. The frames come from PIP_Parser (saved ones, then the bundled ones); the photo moves and
 * zooms in its window, the blur radius can be changed, and the result is saved through
 * SaveActivity.
 */
public class PIPActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnTouchListener {
    /**
     * The blur radius used for every newly shown frame and restored on each frame pick; the seek
     * bar runs from 0 to 40.
     */
    private static final int DEFAULT_BLUR = 12;

    HorizontalListView frameList;
    RelativeLayout baseLayout, frameContainer, frontLayer;
    ImageView backButton, saveButton, blurButton;
    SeekBar blurSeekBar;
    ArrayList<Sticker_Photo> frames;
    FrameListAdapter frameAdapter;
    PipFrameView photoFrame;
    MaskImageView maskView;
    /**
     * The size of baseLayout, set once in the first pre-draw; showFrame needs it to centre the
     * square crop, so a frame placed before that would be measured from 0.
     */
    int viewWidth, viewHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pip);

        backButton = findViewById(R.id.back_btn);
        saveButton = findViewById(R.id.save_btn);
        blurButton = findViewById(R.id.ib_settings);
        blurSeekBar = findViewById(R.id.seekBarforblur);
        baseLayout = findViewById(R.id.baseLayout);
        frameContainer = findViewById(R.id.addFrame);
        frontLayer = findViewById(R.id.addImageFront);
        frameList = findViewById(R.id.horizontallistview1);
        frameList.setDividerWidth(5);

        frames = new PIP_Parser().getPIPThumbnails(this);
        frameAdapter = new FrameListAdapter();
        frameList.setAdapter(frameAdapter);
        frameList.setOnItemClickListener(this);
        baseLayout.setOnTouchListener(this);

        // The range is set before the progress, so DEFAULT_BLUR falls within the max.
        blurSeekBar.setMax(40);
        blurSeekBar.setProgress(DEFAULT_BLUR);
        blurSeekBar.setVisibility(View.GONE);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Re-blurs only when the finger lifts, not on every progress step, because
                // StackBlur runs over the whole sticker bitmap. Before any frame is shown,
                // maskView is null and the change is ignored.
                if (maskView != null) {
                    maskView.setFrameBitmap(StackBlur.blur(SharedData.getStickerBitmap(), seekBar.getProgress()));
                }
            }
        });
        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blurSeekBar.setVisibility(blurSeekBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        baseLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed first so this runs just once; returning true lets the
                // draw go ahead.
                baseLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                viewWidth = baseLayout.getMeasuredWidth();
                viewHeight = baseLayout.getMeasuredHeight();
                // The first bundled frame is shown on entry.
                for (int i = 0; i < frames.size(); i++) {
                    // Frames whose FullImage is 0 are skipped; if every frame has 0, nothing is
                    // shown and photoFrame stays null.
                    if (frames.get(i).FullImage != 0) {
                        frameAdapter.selectedPosition = i;
                        frameAdapter.notifyDataSetChanged();
                        showFrame(frames.get(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Sticker_Photo frame = frames.get(position);
        // Clicks on frames without a FullImage resource are ignored, and the selection stays as it
        // was.
        if (frame.FullImage == 0) {
            return;
        }
        frameAdapter.selectedPosition = position;
        frameAdapter.notifyDataSetChanged();
        // The seek bar goes back to DEFAULT_BLUR because showFrame always blurs the new background
        // at that radius.
        blurSeekBar.setProgress(DEFAULT_BLUR);
        showFrame(frame);
    }

    /**
     * MaskImageView draws every layer centre-cropped to a square as wide as the screen and
     * centred in the view, so the photo window is placed with the same crop.
     */
    void showFrame(Sticker_Photo frame) {
        Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(), frame.FullImage);
        Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(), frame.maskImage);
        Bitmap photo = SharedData.getPhotoBitmap();

        maskView = new MaskImageView(this, maskBitmap, frameBitmap,
                StackBlur.blur(SharedData.getStickerBitmap(), DEFAULT_BLUR));
        // Old layers are removed before the new ones are added, so each pick replaces the last
        // rather than stacking on it.
        frameContainer.removeAllViews();
        frameContainer.addView(maskView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int side = metrics.widthPixels;
        // Centre-crop scale: the larger of the two ratios makes the frame cover the square.
        // Example: a 1080-pixel-wide screen and a 720x960 frame give max(1.5, 1.125) = 1.5, so the
        // frame is drawn at 1080x1440.
        float scale = Math.max((float) side / frameBitmap.getWidth(), (float) side / frameBitmap.getHeight());
        // The origin is the square's offset in the view plus the scaled frame's offset in the
        // square. Continuing the example with a 1080x1600 view: originX = 0 + 0 = 0, and originY =
        // 260 + (1080 - 1440) / 2 = 80.
        float originX = (viewWidth - side) / 2f + (side - frameBitmap.getWidth() * scale) / 2f;
        float originY = (viewHeight - side) / 2f + (side - frameBitmap.getHeight() * scale) / 2f;

        // Only the first comma-separated group is used, read as left:top:right:bottom in frame
        // pixels; a group with fewer than four numbers, or one that is not a number, throws here.
        String[] edges = frame.cordinate.split(",")[0].split(":");
        // Each edge is mapped with the same scale and origin. In the example above, edges
        // 100:200:500:600 become left 150, top 380 and a 600x600 window.
        float left = originX + Float.parseFloat(edges[0]) * scale;
        float top = originY + Float.parseFloat(edges[1]) * scale;
        float width = (Float.parseFloat(edges[2]) - Float.parseFloat(edges[0])) * scale;
        float height = (Float.parseFloat(edges[3]) - Float.parseFloat(edges[1])) * scale;

        frontLayer.removeAllViews();
        photoFrame = new PipFrameView(getApplicationContext(), this);
        // The view is placed both through setViewSize and through the layout margins, using the
        // same truncated left and top.
        photoFrame.setViewSize((int) left, (int) top, width, height, 0);
        photoFrame.setFrame_id(0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width, (int) height);
        params.setMargins((int) left, (int) top, 0, 0);
        photoFrame.setLayoutParams(params);
        frontLayer.addView(photoFrame);
        photoFrame.setScaledBitmap(photo, (int) left, (int) top);
        photoFrame.setImageAttach(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches anywhere on the picture move and zoom the photo in its window.
        if (photoFrame != null) {
            // The forwarded event keeps coordinates relative to baseLayout, not to the frame view.
            photoFrame.imageView.onTouchEvent(event);
        }
        // Returning true keeps the whole gesture coming to this listener, even when no frame is
        // shown.
        return true;
    }

    void save() {
        // A layout that has no size yet cannot be captured, because createBitmap rejects a zero
        // width or height.
        if (baseLayout.getWidth() == 0 || baseLayout.getHeight() == 0) {
            return;
        }
        // The capture is made at the view's size, not at the frame resource's size.
        Bitmap capture = Bitmap.createBitmap(baseLayout.getWidth(), baseLayout.getHeight(), Bitmap.Config.ARGB_8888);
        baseLayout.draw(new android.graphics.Canvas(capture));
        // SaveActivity gets the picture through the static BitmapHolder field rather than through
        // the intent.
        BitmapHolder.previewBitmap = capture;
        startActivity(new Intent(this, SaveActivity.class));
    }

    class FrameListAdapter extends BaseAdapter {
        private final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        /**
         * -1 means nothing is selected; the first pre-draw and onItemClick set it.
         */
        int selectedPosition = -1;

        @Override
        public int getCount() {
            return frames.size();
        }

        @Override
        public Sticker_Photo getItem(int position) {
            return frames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Row views are reused: only the inflate is skipped, and every property is set again
            // below.
            if (view == null) {
                view = inflater.inflate(R.layout.mag_grid_item, null);
            }
            ImageView cover = view.findViewById(R.id.cover);
            ImageView selection = view.findViewById(R.id.icon_background);
            selection.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
            Sticker_Photo frame = getItem(position);
            // A non-zero ThumnailId shows a bundled resource; otherwise Glide loads
            // getImageThumbnail() and shows place_holder while it waits.
            if (frame.ThumnailId != 0) {
                cover.setImageResource(frame.ThumnailId);
            } else {
                Glide.with(PIPActivity.this).load(frame.getImageThumbnail()).placeholder(R.drawable.place_holder).into(cover);
            }
            cover.setScaleType(ImageView.ScaleType.FIT_XY);
            cover.setPadding(9, 12, 9, 9);
            return view;
        }
    }
}
