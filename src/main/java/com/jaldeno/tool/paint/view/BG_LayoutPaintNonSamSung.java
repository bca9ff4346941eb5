/*
 * A composite view offering a horizontal list of colours and a five-column grid of tiled
 * background images; a tap on either applies it to the paint fragment in content_frame. It finds
 * that fragment through the hosting AttachExample's fragment manager. It must therefore be
 * inflated in that activity, and a PaintFragmentForNonSamsungDevice must be in content_frame when
 * tapped, or the casts fail.
 */
package com.jaldeno.tool.paint.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import androidx.fragment.app.FragmentManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.adapter.BackgroundGridAdapter;
import com.branerix.photoeditor.collage.adapter.ColorListAdapter;
import com.branerix.photoeditor.utils.HorizontalListView;

public class BG_LayoutPaintNonSamSung extends FrameLayout {
	HorizontalListView colorListView;
	FrameLayout btn_Hide;
	private static final float GRID_PADDING = 3;
	private static final int NUM_OF_COLUMNS = 5;
	private int columnWidth;
	private static final int MAX_PHOTOS_VALUE = 10;
	GridView bgGridView;

	private void InitilizeGridLayout() {
		Resources r = getResources();
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GRID_PADDING, r.getDisplayMetrics());

		// On a 720 px screen at density 2, padding is 6 px, giving (720 - 36) / 5 = 136.8, cast to
		// 136 px per column.
		columnWidth = (int) ((getScreenWidth() - ((NUM_OF_COLUMNS + 1) * padding)) / NUM_OF_COLUMNS);

		bgGridView.setNumColumns(NUM_OF_COLUMNS);
		bgGridView.setColumnWidth(columnWidth);
		bgGridView.setStretchMode(GridView.NO_STRETCH);
		bgGridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
		bgGridView.setHorizontalSpacing((int) padding);
		bgGridView.setVerticalSpacing((int) padding);
	}

	@SuppressLint("NewApi")
	public int getScreenWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point point = new Point();

		try {
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			point.x = display.getWidth();
			point.y = display.getHeight();
		}

		return point.x;
	}

	public BG_LayoutPaintNonSamSung(final Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflating with attach set to true makes this FrameLayout the parent, so the findViewById
		// calls below search the inflated children.
		LayoutInflater.from(context).inflate(R.layout.bg_layout_paint, this, true);

		colorListView = (HorizontalListView) findViewById(R.id.colorListView);
		bgGridView = (GridView) findViewById(R.id.bgGridView);

		colorListView.setAdapter(new ColorListAdapter(context));
		InitilizeGridLayout();
		// The adapter receives a fixed 60 rather than the computed columnWidth.
		bgGridView.setAdapter(new BackgroundGridAdapter(context, 60));
		bgGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position indexes resIds directly, so the grid's items must match that array
				// one-to-one and in order.
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), BackgroundGridAdapter.resIds[position]);
				BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
				// Repeating on both axes tiles the image over the whole background instead of
				// stretching a single copy.
				bitmapDrawable.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
				AttachExample t = (AttachExample) context;
				FragmentManager fragmentManager = t.getSupportFragmentManager();
				PaintFragmentForNonSamsungDevice collageFragment = (PaintFragmentForNonSamsungDevice) fragmentManager.findFragmentById(R.id.content_frame);

				collageFragment.setBackground(bitmapDrawable);

			}
		});

		colorListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				AttachExample t = (AttachExample) context;
				FragmentManager fragmentManager = t.getSupportFragmentManager();
				PaintFragmentForNonSamsungDevice collageFragment = (PaintFragmentForNonSamsungDevice) fragmentManager.findFragmentById(R.id.content_frame);

				// Color.parseColor throws IllegalArgumentException for text it cannot read, so
				// every entry in colors must be in a form it accepts, such as #RRGGBB.
				collageFragment.setBackgroundColor(Color.parseColor(ColorListAdapter.colors[position]));

			}
		});
	}
}
