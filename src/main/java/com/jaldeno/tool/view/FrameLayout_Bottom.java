/*
 * A FrameLayout that fills itself with the save_bottom_bar layout as soon as it is built.
 */
package com.jaldeno.tool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.branerix.photoeditor.R;

/**
 * Bottom bar of SaveFragment: inflates its Text and Sticker buttons (imgbtn_text, imgbtn_sticker)
 * into itself; the fragment sets their listeners.
 */
public class FrameLayout_Bottom extends FrameLayout {

	public FrameLayout_Bottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this with attachToRoot true makes the layout's views this frame's own children;
		// only this XML constructor exists, so the bar is built from a layout file.
		LayoutInflater.from(context).inflate(R.layout.save_bottom_bar, this, true);
	}
}
