/*
 * Lets the user pick up to ten stickers from a five-column grid and gathers them in a bottom
 * strip. Each grid tap adds the sticker's resource id from GalleryStickerAdapter.rawImageIds to
 * tempStickerList, adds a thumbnail view to addMultiPhoto, and increments count. Tapping a
 * thumbnail removes it and decrements count. The count, the list and the strip's children move
 * together, and reset clears all three. Done hands the list over through
 * Collage_MainActivity.StickerList and calls addStickerToSaveFragment, but only when the host is a
 * SaveActivity.
 */
package com.branerix.photoeditor.collage.fragment;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.Collage_MainActivity;
import com.branerix.photoeditor.collage.SaveActivity;
import com.branerix.photoeditor.collage.adapter.GalleryStickerAdapter;

import java.util.ArrayList;

public class StickerPickerFragment extends Fragment implements View.OnClickListener{
	
	
	
	GridView gridView_sticker;
	
	LinearLayout addMultiPhoto;
	Button button_done,button_reset;
	
	/**
	 * Tracks how many thumbnails are in the strip; it starts at 0, so the label first reads "0/10
	 * photos selected".
	 */
	private int count;

	private TextView textView;
	
	/**
	 * Holds drawable resource ids in tap order; tapping the same sticker twice stores it twice.
	 */
	private ArrayList<Integer> tempStickerList=new ArrayList<Integer>();
	
    /**
     * Caps both the list and count; addToBottomBar refuses taps once count reaches it.
     */
    private static final int MAX_PHOTOS_VALUE = 10;

	private static final int NUM_OF_COLUMNS = 5;
	private static final float GRID_PADDING = 3;
	/**
	 * Computed by InitilizeGridLayout, which must run before the adapter is built, because the
	 * adapter is given this width.
	 */
	private int columnWidth;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view=inflater.inflate(R.layout.collage_sticker_fragment, container,false);
		
		addMultiPhoto = (LinearLayout) view.findViewById(R.id.addMultiPhoto);
		textView = (TextView) view.findViewById(R.id.textView_indication);
		textView.setText(count + "/" + MAX_PHOTOS_VALUE + " photos selected");

		gridView_sticker = (GridView) view.findViewById(R.id.gridview_sticker);
		button_done=(Button)view.findViewById(R.id.button_done);
		button_reset=(Button)view.findViewById(R.id.button_reset);
		
		button_done.setOnClickListener(this);
		
		InitilizeGridLayout();
		
		gridView_sticker.setAdapter(new GalleryStickerAdapter(getActivity(),columnWidth));

		gridView_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {

				addToBottomBar(position);
				
			}
		});
		
		button_reset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				addMultiPhoto.removeAllViews();
				tempStickerList.clear();
				// Reset zeroes count together with clearing the views and the list, keeping all
				// three in step.
				count = 0;
				textView.setText(count + "/" + MAX_PHOTOS_VALUE + " photos selected");
			}
		});
		
		
		return view;
	}
	
	private void InitilizeGridLayout() {
		Resources r = getResources();
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,GRID_PADDING, r.getDisplayMetrics());

		// There are six gaps: the grid's left and right padding plus four spacings between
		// columns. For example, a 1080 px screen at density 3 gives 9 px padding and (1080 - 54) /
		// 5 = 205 px columns.
		columnWidth = (int) ((getScreenWidth() - ((NUM_OF_COLUMNS + 1) * padding)) / NUM_OF_COLUMNS);
		
		gridView_sticker.setNumColumns(NUM_OF_COLUMNS);
		gridView_sticker.setColumnWidth(columnWidth);
		// NO_STRETCH keeps columns at exactly the computed width instead of spreading leftover
		// pixels.
		gridView_sticker.setStretchMode(GridView.NO_STRETCH);
		gridView_sticker.setPadding((int) padding, (int) padding, (int) padding,
				(int) padding);
		gridView_sticker.setHorizontalSpacing((int) padding);
		gridView_sticker.setVerticalSpacing((int) padding);
	}
	
	@SuppressLint("NewApi")
	public int getScreenWidth() {
		// Despite its name, this local holds the screen width in pixels and does not touch the
		// field.
		int columnWidth;
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();

		Point point = new Point();
		// getSize is absent on older platform versions; the NoSuchMethodError fallback reads the
		// width and height directly.
		try {
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		columnWidth = point.x;
		return columnWidth;
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case  R.id.button_done:
			if(getActivity() instanceof SaveActivity){
				
				// Assigns the same list object, so later removals or a reset in this fragment also
				// change Collage_MainActivity.StickerList.
				Collage_MainActivity.StickerList=tempStickerList;
				
				SaveActivity maskActivity=(SaveActivity)getActivity();
				maskActivity.addStickerToSaveFragment();
			}
			
			break;

		default:
			break;
		}
	}
	void addToBottomBar(int position) {
		
		// Inflated before the limit check, so a view is created and discarded when the limit is
		// already reached.
		RelativeLayout mainView = (RelativeLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.collage_image_delete_list_item, null);
		
		if (count < MAX_PHOTOS_VALUE) {
			
			tempStickerList.add(GalleryStickerAdapter.rawImageIds[position]);
			
			// Sets the size in raw pixels, 120 by 120, not in dp.
			mainView.setLayoutParams(new ViewGroup.LayoutParams(120, 120));

			ImageView imageView = (ImageView) mainView.findViewById(R.id.imageView1);

			imageView.setImageResource(GalleryStickerAdapter.rawImageIds[position]);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// The tag carries the boxed resource id so the remove handler can find the matching
			// list entry.
			mainView.setTag(GalleryStickerAdapter.rawImageIds[position]);

			addMultiPhoto.addView(mainView);

			count++;
			textView.setText(count + "/" + MAX_PHOTOS_VALUE + " photos selected");
			
			mainView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					addMultiPhoto.removeView(v);
					
					// Because getTag returns an Object, remove(Object) is chosen over remove(int),
					// so the first equal id is removed rather than an index.
					if(tempStickerList.contains(v.getTag()))
					{
						   tempStickerList.remove(v.getTag());
					}
					// Decremented even if no list entry matched, so count follows the number of
					// views rather than the list.
					count--;
					textView.setText(count + "/" + MAX_PHOTOS_VALUE + " photos selected");

				}
			});
		} else {

			// Shown when count is already at MAX_PHOTOS_VALUE; the tap adds nothing.
			Toast.makeText(getActivity(), "Load Only " + MAX_PHOTOS_VALUE + " sticker ", 1000).show();
		
		}
	}
}
