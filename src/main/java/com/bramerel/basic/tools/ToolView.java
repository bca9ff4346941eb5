/*
 * Builds a vertical frame with a weighted image area, a column of controls and a Cancel/Apply bar.
 * It gives subclasses helpers for seek bars, button rows, an undo button and taps mapped to image
 * coordinates. loadBitmap keeps the full bitmap, makes the preview, runs the subclass hook and
 * shows render(preview). Each control change calls refresh, which renders the preview again, while
 * apply renders the full source once. Subclasses supply render and may override refresh, apply or
 * createImageView.
 */
package com.bramerel.basic.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bramerel.basic.BasicActivity;

import java.util.List;

/**
 * Shared frame of the editor's tool views: a preview of the tool's result, the tool's controls
 * and Cancel / Apply. Previews are drawn on a reduced copy; Apply draws the same settings on the
 * full bitmap and commits it through BasicActivity.setCurrentBitmap. The view carries a click
 * listener of its own, so the back key (which calls callOnClick on the open tool) closes it.
 */
public abstract class ToolView extends LinearLayout {
    /**
     * The longest side, in pixels, of the reduced copy that previews are drawn on.
     */
    private static final int PREVIEW_SIDE = 900;

    protected final ImageView imageView;
    protected final LinearLayout controls;
    /** The bitmap handed to loadBitmap, at full size. */
    protected Bitmap source;
    /** A reduced copy of source used for previews. */
    protected Bitmap preview;

    public ToolView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF212121);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Setting a listener makes the frame clickable, so touches on it are consumed and do not
        // reach views behind it.
        setOnClickListener(v -> { });

        // Called from this constructor before a subclass's fields are set, so an override must not
        // rely on them.
        imageView = createImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        controls = new LinearLayout(context);
        controls.setOrientation(VERTICAL);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> cancel());
        Button apply = new Button(context);
        apply.setText("Apply");
        apply.setOnClickListener(v -> apply());
        bar.addView(cancel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(apply, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    /** Takes the tool's own copy of the editor's bitmap and shows the first preview. */
    public void loadBitmap(Bitmap bitmap) {
        // source is kept as given, and preview is the same object when the bitmap is already
        // small, so render must never draw into src.
        source = bitmap;
        preview = ImageOps.fitInside(bitmap, PREVIEW_SIDE);
        // The hook runs before the first refresh, so state it computes, such as EnhanceView's
        // levels, is ready for the first render.
        onBitmapLoaded();
        refresh();
    }

    protected void onBitmapLoaded() {
    }

    /** The tool's current settings drawn on src (source or preview); src stays as it is. */
    protected abstract Bitmap render(Bitmap src);

    protected void refresh() {
        // Nothing is drawn until loadBitmap has run.
        if (preview != null) {
            imageView.setImageBitmap(render(preview));
        }
    }

    protected void apply() {
        if (source != null) {
            ((BasicActivity) getContext()).setCurrentBitmap(render(source));
        }
    }

    protected void cancel() {
        ((Activity) getContext()).onBackPressed();
    }

    /** A labelled seek bar; live previews on every change, otherwise once the thumb is let go. */
    protected SeekBar addSeekBar(String label, int max, int progress, final boolean live) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(getContext());
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setMinWidth(dp(90));
        text.setPadding(dp(12), 0, 0, 0);
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setMax(max);
        // The listener is attached after setProgress, so setting the starting value triggers no
        // render.
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                // Live bars render on every step; the others, such as Blur's, render only when the
                // thumb is let go.
                if (live) {
                    refresh();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (!live) {
                    refresh();
                }
            }
        });
        row.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        controls.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return seekBar;
    }

    public interface ChoiceListener {
        void onChoice(int index);
    }

    public interface TapListener {
        void onTap(PointF point);
    }

    /** Each tap let go on the picture reaches listener as a point of the image (see toImagePoint). */
    @SuppressLint("ClickableViewAccessibility")
    protected void onImageTap(final TapListener listener) {
        imageView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                PointF point = toImagePoint(event.getX(), event.getY());
                if (point != null) {
                    listener.onTap(point);
                }
            }
            // Returning true claims the gesture from ACTION_DOWN on; without it the ImageView
            // would not receive the later ACTION_UP.
            return true;
        });
    }

    /** A scrolling row of buttons; colours, when given, tint each button's background. */
    protected Button[] addButtons(String[] labels, int[] colors, final ChoiceListener listener) {
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        // When colors is given, it must have an entry for every label.
        Button[] buttons = new Button[labels.length];
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            Button button = new Button(getContext());
            button.setText(labels[i]);
            button.setAllCaps(false);
            if (colors != null) {
                button.setBackgroundColor(colors[i]);
                button.setTextColor(isLight(colors[i]) ? Color.BLACK : Color.WHITE);
            }
            button.setOnClickListener(v -> listener.onChoice(index));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(dp(2), dp(2), dp(2), dp(2));
            row.addView(button, params);
            buttons[i] = button;
        }
        scroll.addView(row);
        controls.addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return buttons;
    }

    /** An Undo button that takes the last of items off and shows the preview again. */
    protected void addUndoButton(final List<?> items) {
        // The single button's index is ignored; items is the subclass's own list, so removing from
        // it changes what the next render draws.
        addButtons(new String[]{"Undo"}, null, index -> {
            if (!items.isEmpty()) {
                items.remove(items.size() - 1);
                refresh();
            }
        });
    }

    private static boolean isLight(int color) {
        // Weighted brightness in thousandths (299+587+114 = 1000), counted as light above 150.
        // White scores 255000 and gets black text; 0xFF1E88E5 scores 30*299+136*587+229*114 =
        // 114908 and gets white text.
        return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 150000;
    }

    /**
     * A touch on the preview as a point of the image, each axis from 0 to 1; null outside the
     * image.
     */
    protected PointF toImagePoint(float x, float y) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        // The image matrix maps drawable coordinates into the content area inside the padding; a
        // matrix that can't be inverted yields no point.
        if (!imageView.getImageMatrix().invert(inverse)) {
            return null;
        }
        float[] point = {x - imageView.getPaddingLeft(), y - imageView.getPaddingTop()};
        inverse.mapPoints(point);
        // Dividing by the drawable's size turns pixels into shares. Example: a drawable 900 wide
        // fitted into a 1080-wide content area is scaled 1.2, so a touch at content x 540 maps
        // back to 450 and then to 0.5.
        float nx = point[0] / drawable.getIntrinsicWidth();
        float ny = point[1] / drawable.getIntrinsicHeight();
        if (nx < 0 || nx > 1 || ny < 0 || ny > 1) {
            return null;
        }
        return new PointF(nx, ny);
    }

    protected int dp(float value) {
        // Example: at density 2.625, dp(12) is 31.5, which rounds to 32 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
