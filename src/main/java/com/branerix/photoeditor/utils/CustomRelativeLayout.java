/*
 * Hands the width spec to RelativeLayout as both width and height, so the layout comes out square
 * at whatever width its parent allows.
 */
package com.branerix.photoeditor.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout kept square: its side is the width it is given, so a photo laid on it sits
 * in a square frame.
 */
public class CustomRelativeLayout extends RelativeLayout {

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is dropped: in an exact 1080 px wide parent the layout measures 1080 x
        // 1080.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
