/*
 * Lets the user pick up to ten stickers from a five-column grid into a bottom strip, then hands
 * the picked resource ids to a hosting SaveActivity. A grid tap appends a thumbnail to the strip
 * and the sticker's id to tempStickerList. A strip tap removes one, and reset clears both. Each of
 * these paths keeps count and the indication text in step with the list. Done publishes the list
 * through the static Collage_MainActivity.StickerList before calling addStickerToSaveFragment.
 */
package com.jaldeno.tool.fragment.collage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.Collage_MainActivity;
import com.jaldeno.tool.SaveActivity;
import com.branerix.photoeditor.collage.adapter.GalleryStickerAdapter;

import java.util.ArrayList;

public class StickerPickerFragment extends Fragment implements OnClickListener {
	LinearLayout addMultiPhoto;
	GridView gridView_sticker;
	Button button_done, button_reset;
	private static final float GRID_PADDING = 3;
	private static final int NUM_OF_COLUMNS = 5;
	private int columnWidth;
	private static final int MAX_PHOTOS_VALUE = 10;
	private int count;
	private TextView textView;
	private ArrayList<Integer> tempStickerList = new ArrayList<Integer>();

	private void InitilizeGridLayout() {
		Resources r = getResources();
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GRID_PADDING, r.getDisplayMetrics());

		// Fits five columns and six gaps into the screen width. On a 1080 px screen at density 3,
		// padding is 9 px, so (1080 - 54) / 5 = 205.2 is cast to 205 px per column.
		columnWidth = (int) ((getScreenWidth() - ((NUM_OF_COLUMNS + 1) * padding)) / NUM_OF_COLUMNS);

		gridView_sticker.setNumColumns(NUM_OF_COLUMNS);
		gridView_sticker.setColumnWidth(columnWidth);
		// NO_STRETCH keeps every column at exactly columnWidth, the same width the adapter
		// receives for its cells.
		gridView_sticker.setStretchMode(GridView.NO_STRETCH);
		gridView_sticker.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
		gridView_sticker.setHorizontalSpacing((int) padding);
		gridView_sticker.setVerticalSpacing((int) padding);
	}

	void addToBottomBar(final int position) {
		RelativeLayout rowView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.collage_image_delete_list_item, null);
		// The limit is checked against count, not the list size; the two stay equal because each
		// add, strip removal and reset changes both together.
		if (count < MAX_PHOTOS_VALUE) {
			tempStickerList.add(GalleryStickerAdapter.rawImageIds[position]);
			// The thumbnail size is in raw pixels, 120 by 120, not dp, so it looks smaller on
			// denser screens.
			rowView.setLayoutParams(new ViewGroup.LayoutParams(120, 120));

			ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView1);

			imageView.setImageResource(GalleryStickerAdapter.rawImageIds[position]);
			imageView.setScaleType(ScaleType.FIT_XY);

			// The tag holds the resource id so the removal listener below can find the matching
			// entry in tempStickerList.
			rowView.setTag(GalleryStickerAdapter.rawImageIds[position]);
			addMultiPhoto.addView(rowView);

			count++;
			textView.setText(count + "/" + MAX_PHOTOS_VALUE + " photos selected");
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addMultiPhoto.removeView(v);
					if (tempStickerList.contains(v.getTag())) {
						// getTag() returns Object, so remove(Object) is chosen and the first equal
						// Integer is removed by value, not by index; if the same sticker was
						// picked twice, one copy goes.
						tempStickerList.remove(v.getTag());
					}
					count--;

					textView.setText(count + "/" + MAX_PHOTOS_VALUE + " photos selected");
				}
			});

		} else {
			Toast.makeText(getActivity(), "Load Only " + MAX_PHOTOS_VALUE + " sticker ", 1000).show();
		}
	}

	@SuppressLint("NewApi")
	public int getScreenWidth() {
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point point = new Point();

		// Display.getSize throws NoSuchMethodError where it is absent, so the code falls back to
		// getWidth and getHeight; only x is returned.
		try {
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			point.x = display.getWidth();
			point.y = display.getHeight();
		}

		return point.x;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button_done:

			// Only a SaveActivity host receives the list; under any other host Done does nothing.
			if (getActivity() instanceof SaveActivity) {
				// This assigns the same list object, not a copy, so later grid taps or a reset
				// here also change what StickerList holds.
				Collage_MainActivity.StickerList = tempStickerList;
				SaveActivity maskActivity = (SaveActivity) getActivity();
				maskActivity.addStickerToSaveFragment();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.collage_sticker_fragment, container, false);
		addMultiPhoto = (LinearLayout) view.findViewById(R.id.addMultiPhoto);
		textView = (TextView) view.findViewById(R.id.textView_indication);
		textView.setText(count + "/" + MAX_PHOTOS_VALUE + " photos selected");
		gridView_sticker = (GridView) view.findViewById(R.id.gridview_sticker);
		button_done = (Button) view.findViewById(R.id.button_done);
		button_reset = (Button) view.findViewById(R.id.button_reset);
		button_done.setOnClickListener(this);
		// InitilizeGridLayout must run before the adapter is built, since it computes the
		// columnWidth passed to the adapter.
		InitilizeGridLayout();
		gridView_sticker.setAdapter(new GalleryStickerAdapter(getActivity(), columnWidth));
		gridView_sticker.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				addToBottomBar(position);
			}
		});
		button_reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				addMultiPhoto.removeAllViews();
				tempStickerList.clear();
				count = 0;
				textView.setText(count + "/" + MAX_PHOTOS_VALUE + " photos selected");

			}
		});
		return view;
	}
}
