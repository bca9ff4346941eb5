/*
 * Shows a horizontal strip of texture thumbnails and, when one is tapped, decodes the matching
 * image resource and hands it to the collage fragment in content_frame as its background. The host
 * activity is reached through the view's context, so a tap does nothing unless this view sits
 * inside Collage_MainActivity. getScreenWidth reads the default display's width and falls back to
 * the older width getter when getSize is missing.
 */
package com.branerix.photoeditor.collage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.CollageFragment;
import com.branerix.photoeditor.collage.Collage_MainActivity;
import com.branerix.photoeditor.collage.adapter.TextureListAdapter;
import com.branerix.photoeditor.utils.HorizontalListView;

public class BG_Frame_Layout extends FrameLayout {

	HorizontalListView frameListView;
	
	public BG_Frame_Layout(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.bg_frame_layout, this, true);
		
		frameListView = (HorizontalListView) findViewById(R.id.bgFrameView);
		frameListView.setAdapter(new TextureListAdapter(context, 60));
		
		frameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //click on each item
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
		        // Position indexes frameImages directly, so the adapter must list its items in the same
		        // order as that array.
		        Bitmap bmp = BitmapFactory.decodeResource(getResources(), TextureListAdapter.frameImages[position]);
		        // No tile mode is set, so unlike the pattern grid in BG_Layout the bitmap is
		        // stretched over the background bounds rather than repeated.
		        BitmapDrawable bd = new BitmapDrawable(bmp);

		        // The cast that follows assumes the fragment held in content_frame is a
		        // CollageFragment.
		        if (context instanceof Collage_MainActivity) {
					CollageFragment fragment = (CollageFragment) ((Collage_MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.content_frame);
					fragment.setBackgroundDrawable(bd);
				}
			}
		});
	}

	@SuppressLint("NewApi") 
	public int getScreenWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point screenSize = new Point();
		// Display.getSize only exists from API level 13, so older devices throw NoSuchMethodError
		// here and take the catch branch.
		try {
			display.getSize(screenSize);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			screenSize.x = display.getWidth();
			screenSize.y = display.getHeight();
		}

		return screenSize.x;
	}
}
