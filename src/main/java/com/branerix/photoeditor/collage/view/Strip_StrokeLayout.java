/*
 * Inflates collage_strip_stroke_layout into itself, so the panel can be placed in XML by class
 * name and its sliders can be found by id right after construction.
 */
package com.branerix.photoeditor.collage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.branerix.photoeditor.R;

/**
 * Strip panel with the outer and inner sliders. CollageFragment finds the sliders and the hide button inside it and listens to them.
 */
public class Strip_StrokeLayout extends FrameLayout {

    public Strip_StrokeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.collage_strip_stroke_layout, this, true);
    }
}
