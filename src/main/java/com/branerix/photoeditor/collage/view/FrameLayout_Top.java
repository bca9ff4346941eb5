/*
 * Inflates R.layout.collage_top_bar_layoutn into this frame when built from XML, using the
 * inflater service from the context; no other behaviour is added.
 */
package com.branerix.photoeditor.collage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.branerix.photoeditor.R;

public class FrameLayout_Top extends FrameLayout {

	public FrameLayout_Top(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.collage_top_bar_layoutn, this, true);

	}
}
