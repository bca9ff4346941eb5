/*
 * Inflates R.layout.collage_bottom_bar and attaches it to this frame when the view is built from
 * XML; the class adds no behaviour beyond that.
 */
package com.branerix.photoeditor.collage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.branerix.photoeditor.R;

public class Bottom_Bar_Collage extends FrameLayout {

	 public Bottom_Bar_Collage(Context context, AttributeSet attrs) {
		 super(context, attrs);

		 LayoutInflater.from(context).inflate(R.layout.collage_bottom_bar, this, true);

	 }
}
