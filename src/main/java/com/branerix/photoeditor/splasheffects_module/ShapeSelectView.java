/*
 * Image tiles that share one static selectedView slot, so at most one tile in the process shows
 * its selected image. setImageResource is the one place that keeps the slot and each tile's
 * showingSelected in step: showing the selected image claims the slot and resets the previous
 * holder to its normal image. A click first reports to the listener, choosing reclick or click by
 * whether this tile held the slot beforehand, and only then shows the selected image.
 * setShapeImages must come before any switching, since both ids start at 0 and 0 never counts as
 * selected.
 */
package com.branerix.photoeditor.splasheffects_module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * One shape tile of the splash toolbar. It shows its normal image, and its selected image once
 * tapped; one tile at a time shows as selected. A tap on a tile that is not selected reports
 * onShapeClicked, a tap on the selected tile reports onShapeReclicked.
 */
public class ShapeSelectView extends ImageView {

    public enum ShapeStyle {
        STYLE_1
    }

    public interface OnSplashClickListener {
        void onShapeClicked();

        void onShapeReclicked();
    }

    /**
     * The tile now shown as selected, if any.
     */
    private static ShapeSelectView selectedView;

    /**
     * Drawable resource ids, 0 until setShapeImages is called.
     */
    private int normalImage;
    private int selectedImage;
    private OnSplashClickListener splashClickListener;
    /**
     * Whether the selected image is shown; it lets a tile that comes back to a window reclaim the
     * slot.
     */
    private boolean showingSelected;

    public ShapeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onTileClicked();
            }
        });
    }

    /**
     * Shows the tile in the given style, unselected.
     */
    public void setShapeStyle(ShapeStyle style) {
        // Freeing the slot means the tile's next tap reports onShapeClicked, not onShapeReclicked.
        if (selectedView == this) {
            selectedView = null;
        }
        setImageResource(normalImage);
    }

    public void setShapeImages(int normalImage, int selectedImage) {
        this.normalImage = normalImage;
        this.selectedImage = selectedImage;
        setImageResource(normalImage);
    }

    public void setOnSplashClickListener(OnSplashClickListener listener) {
        this.splashClickListener = listener;
    }

    /**
     * Showing the selected image, also when the toolbar sets it directly, makes this the
     * selected tile.
     */
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        showingSelected = resId != 0 && resId == selectedImage;
        if (resId != 0 && resId == selectedImage) {
            // The old holder is reset through its own setImageResource, which clears its
            // showingSelected; this tile then takes the slot.
            if (selectedView != null && selectedView != this) {
                selectedView.setImageResource(selectedView.normalImage);
            }
            selectedView = this;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A tile attached while already showing its selected image takes the slot back only if no
        // other tile holds it.
        if (showingSelected && selectedView == null) {
            selectedView = this;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Freeing the slot on detach keeps a gone tile from being reset or compared on later taps.
        if (selectedView == this) {
            selectedView = null;
        }
        super.onDetachedFromWindow();
    }

    private void onTileClicked() {
        // Read before anything changes, because the listener may restyle tiles and empty the slot.
        boolean reclicked = selectedView == this;
        if (splashClickListener != null) {
            if (reclicked) {
                splashClickListener.onShapeReclicked();
            } else {
                splashClickListener.onShapeClicked();
            }
        }
        // Set after the listener, which may have restyled every tile.
        setImageResource(selectedImage);
    }
}
