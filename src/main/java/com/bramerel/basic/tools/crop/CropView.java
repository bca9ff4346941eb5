/*
 * Replaces the image area with a CropImageView that always shows the full source, lets buttons
 * choose a free or a fixed crop ratio, and on Apply commits the view's cropped image instead of a
 * render.
 */
package com.bramerel.basic.tools.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bramerel.basic.BasicActivity;
import com.bramerel.basic.CropImageView;
import com.bramerel.basic.tools.ToolView;

/**
 * Crop: a crop window over the full bitmap, free or at a fixed ratio.
 */
public class CropView extends ToolView {
    private static final String[] RATIOS = {"Free", "1:1", "4:3", "3:4", "16:9", "9:16"};
    /**
     * Parallel to RATIOS; the first pair is never read, because Free turns the fixed ratio off.
     */
    private static final int[][] RATIO_VALUES = {{0, 0}, {1, 1}, {4, 3}, {3, 4}, {16, 9}, {9, 16}};

    public CropView(Context context) {
        super(context);
        addButtons(RATIOS, null, index -> {
            CropImageView cropImage = (CropImageView) imageView;
            if (index == 0) {
                cropImage.setFixedAspectRatio(false);
            } else {
                cropImage.setAspectRatio(RATIO_VALUES[index][0], RATIO_VALUES[index][1]);
                cropImage.setFixedAspectRatio(true);
            }
        });
    }

    @Override
    protected ImageView createImageView(Context context) {
        // Runs inside the ToolView constructor, so it uses no field of this class.
        CropImageView cropImage = new CropImageView(context);
        cropImage.setGuidelines(1);
        return cropImage;
    }

    @Override
    protected void refresh() {
        // Shows the full source rather than the preview, so the crop window lies over the full
        // bitmap.
        if (source != null) {
            imageView.setImageBitmap(source);
        }
    }

    @Override
    protected Bitmap render(Bitmap src) {
        return src;
    }

    @Override
    protected void apply() {
        if (source != null) {
            ((BasicActivity) getContext()).setCurrentBitmap(((CropImageView) imageView).getCroppedImage());
        }
    }
}
