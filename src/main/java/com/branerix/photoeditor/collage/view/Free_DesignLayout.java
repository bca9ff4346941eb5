/*
 * Inflates collage_free_design_layout into itself, so the panel can be placed in XML by class name
 * and its sliders can be found by id right after construction.
 */
package com.branerix.photoeditor.collage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.branerix.photoeditor.R;

/**
 * Free collage panel with the outer and inner sliders. CollageFragment finds the sliders and the hide button inside it and listens to them.
 */
public class Free_DesignLayout extends FrameLayout {

    public Free_DesignLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.collage_free_design_layout, this, true);
    }
}
