/*
 * Inflates a layout holding an ImageViewTouch and shows a bitmap scaled to cover a size given by
 * setViewSize. setViewSize has to come before setScaledBitmap: the scale divides the stored width
 * and height by the bitmap's, and both start at zero. The frame id and the measured size are kept
 * for callers to read.
 */
package com.branerix.photoeditor.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branerix.photoeditor.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class PipFrameView extends FrameLayout {
    private Bitmap frameBitmap;
    private int frameId;
    private float viewHeight;
    private float viewWidth;
    int measuredHeight = -1;
    int measuredWidth = -1;
    float scaleX;
    float scaleY;
    public ImageViewTouch imageView;
    FrameLayout addPhotoLayout;


    @SuppressLint("NewApi")
    public PipFrameView(Context context, Activity activity) {
        super(context);
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pip_custom_fl, this, true);
        addPhotoLayout = (FrameLayout) findViewById(R.id.add_photo_layout);
        imageView = (ImageViewTouch) findViewById(R.id.image);
        // DisplayType NONE leaves the bitmap at its own size instead of fitting it to the view.
        imageView.setDisplayType(it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType.NONE);
        // Drawn without hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public static int[] getViewOffset(View view, Boolean setMarginOrNot) {
        int[] toReturn = new int[2];
        float[] values = new float[9];
        // Index 0 is the top offset and index 1 the left, both read from a freshly zeroed array;
        // with setMarginOrNot they add padding and margin, which needs MarginLayoutParams or the
        // cast throws.
        toReturn[0] = (int) values[5];
        toReturn[1] = (int) values[2];
        if (setMarginOrNot) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view
                    .getLayoutParams();
            toReturn[0] += view.getPaddingTop() + p.topMargin;
            toReturn[1] += view.getPaddingLeft() + p.leftMargin;
        }
        return toReturn;
    }

    public void setScaledBitmap(Bitmap bitmap, int maxWidth, int maxheight) {

        getViewOffset(PipFrameView.this, true);

        imageView.setVisibility(VISIBLE);

        scaleX = viewWidth / bitmap.getWidth();
        scaleY = viewHeight / bitmap.getHeight();
        Matrix m = new Matrix();
        // The larger ratio wins so the bitmap covers the view both ways; e.g. a 1000x800 view and
        // a 500x500 bitmap give 2.0 and 1.6, so it is scaled by 2.0 to 1000x1000.
        if (scaleX > scaleY) {
            m.setScale(scaleX, scaleX);
        } else {
            m.setScale(scaleY, scaleY);
        }

        Bitmap bTemp = Bitmap
                .createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        this.frameBitmap = bTemp;
        imageView.setImageBitmap(bTemp);
    }

    public void setViewSize(int w, int h, float parentWidth, float parentHeight, float viewWHatio) {
        // Only the parent size is stored; w, h and the ratio are ignored.
        viewHeight = parentHeight;
        viewWidth = parentWidth;
    }

    // getting the frame id
    public int getFrame_id() {
        return frameId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measuredWidth = getMeasuredWidth();
        this.measuredHeight = getMeasuredHeight();
        setMeasuredDimension(this.measuredWidth, this.measuredHeight);
    }

    // setting the frame id
    public void setFrame_id(int frameId) {
        this.frameId = frameId;
    }

    public void setImageAttach(boolean isDragImage) {
        invalidate();
    }
}
