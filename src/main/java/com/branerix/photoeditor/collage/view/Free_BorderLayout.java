/*
 * Inflates collage_free_border_layout into itself, so the panel can be placed in XML by class name
 * and its slider can be found by id right after construction.
 */
package com.branerix.photoeditor.collage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.branerix.photoeditor.R;

/**
 * Free collage panel with the border slider. CollageFragment finds the sliders and the hide button inside it and listens to them.
 */
public class Free_BorderLayout extends FrameLayout {

    public Free_BorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.collage_free_border_layout, this, true);
    }
}
