/*
 * Top bar for the collage screen: a FrameLayout that inflates collage_top_bar_layout into itself
 * when built from XML attributes.
 */
package com.jaldeno.tool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.branerix.photoeditor.R;

/**
 * @brief purpose
 * Use to create Custom FrameLayout
 */
public class FrameLayout_Top extends FrameLayout {

	public FrameLayout_Top(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.collage_top_bar_layout, this, true);
	}
	
}
