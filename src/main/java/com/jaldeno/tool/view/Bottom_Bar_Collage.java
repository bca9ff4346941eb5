/*
 * Inflates collage_bottom_bar1 directly into this frame, attaching its views as children, and adds
 * no behaviour of its own.
 */
package com.jaldeno.tool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.branerix.photoeditor.R;

public class Bottom_Bar_Collage extends FrameLayout {

	public Bottom_Bar_Collage(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.collage_bottom_bar1, this, true);
	}
}
