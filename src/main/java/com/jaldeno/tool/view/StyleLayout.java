/*
 * Style picker strip for collages. It inflates style_layout, fills its horizontal list with the
 * frame drawables that match the number of selected images, and reads that count from
 * Collage_MainActivity.ImageList once, at construction.
 */
package com.jaldeno.tool.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.Collage_MainActivity;
import com.branerix.photoeditor.collage.adapter.DrawableListAdapter;
import com.branerix.photoeditor.utils.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class StyleLayout extends FrameLayout {

	private DrawableListAdapter imageAdapter;
	private HorizontalListView listView;
	private List<Drawable> drawables;
	/**
	 * Layout drawables grouped by photo count: frame2 has 8 entries, frame3 20, frame4 21 and
	 * frame5 19.
	 */
	int[] frame2 = {R.raw.g2_1,R.raw.g2_2,R.raw.g2_2l,R.raw.g2_2lx,R.raw.g2_3,R.raw.g2_4,R.raw.g2_5,R.raw.g2_6};
	int[] frame3 = {R.raw.g3_4,R.raw.g3_4x,R.raw.g3_2l,R.raw.g3_3l, R.raw.g3_3lx,R.raw.g3_4y,R.raw.g3_4z, R.raw.g3_5, R.raw.g3_5x, R.raw.g3_5y, R.raw.g3_6, R.raw.g3_6x, R.raw.g3_6y, R.raw.g3_6z, R.raw.g3_1, R.raw.g3_2, R.raw.g3_3, R.raw.g3_3x, R.raw.g3_3y, R.raw.g3_3z};
	int[] frame4 = {R.raw.g4_1, R.raw.g4_2, R.raw.g4_2l, R.raw.g4_2lx, R.raw.g4_3l, R.raw.g4_3lx, R.raw.g4_2x, R.raw.g4_2y, R.raw.g4_2z, R.raw.g4_3, R.raw.g4_3x, R.raw.g4_4, R.raw.g4_4x, R.raw.g4_4y, R.raw.g4_5, R.raw.g4_6, R.raw.g4_7, R.raw.g4_7x, R.raw.g4_8, R.raw.g4_9, R.raw.g4_10};	
	int[] frame5 = {R.raw.g5_2, R.raw.g5_2x, R.raw.g5_2l,R.raw.g5_2lx,R.raw.g5_3, R.raw.g5_4, R.raw.g5_5, R.raw.g5_6, R.raw.g5_7, R.raw.g5_7x, R.raw.g5_8, R.raw.g5_9, R.raw.g5_9x, R.raw.g5_10, R.raw.g5_10x, R.raw.g5_11, R.raw.g5_11x, R.raw.g5_12, R.raw.g5_13};

	public StyleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.style_layout, this, true);

		listView = (HorizontalListView)findViewById(R.id.styleListView);
		// Collage_MainActivity.ImageList must be populated before this view is inflated, or the
		// count picks the wrong set.
		setupUI(Collage_MainActivity.ImageList.size());
	}


	/**
	 * Each call builds a new drawable list and a new adapter and replaces the list view's adapter.
	 */
	private void getDrawablesList(int[] imageArray) {
		drawables = new ArrayList<Drawable>();
		for (int i = 0; i < imageArray.length; i++) {
			drawables.add(getResources().getDrawable(imageArray[i]));
		}
		
		imageAdapter = new DrawableListAdapter(getContext(), drawables);

		listView.setAdapter(imageAdapter);
	}


	public void setupUI(int size)
	{
		switch (size) {
		case 2:
			getDrawablesList(frame2);
			break;

		case 3:
			getDrawablesList(frame3);
			break;

		case 4:
			getDrawablesList(frame4);
			break;
			
		case 5:
			getDrawablesList(frame5);
			break;

		// Counts other than 2 to 5 leave the list without a new adapter.
		default:
			break;
		}
	}


}
