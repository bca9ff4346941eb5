/*
 * Drives the collage background from two horizontal lists, one of solid colours and one of pattern
 * images. Tapping a colour parses its string and sets it as the background colour of the
 * CollageFragment in content_frame; tapping a pattern decodes its resource and sets it as a tiling
 * background drawable. Both listeners index the adapters' static arrays by the tapped position and
 * act only when the context is Collage_MainActivity. getScreenWidth works the same way as the one
 * in BG_Frame_Layout.
 */
package com.branerix.photoeditor.collage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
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
import com.branerix.photoeditor.collage.adapter.BackgroundGridAdapter;
import com.branerix.photoeditor.collage.adapter.ColorListAdapter;
import com.branerix.photoeditor.utils.HorizontalListView;

public class BG_Layout extends FrameLayout {

	HorizontalListView colorListView, bgGridView;
	
	public BG_Layout(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.bg_layout, this, true);
		
		colorListView = (HorizontalListView) findViewById(R.id.colorListView);
		bgGridView = (HorizontalListView) findViewById(R.id.bgGridView);
		
		colorListView.setAdapter(new ColorListAdapter(context));
		bgGridView.setAdapter(new BackgroundGridAdapter(context, 60));
		
		bgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //click on each item
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes resIds directly, so the grid adapter must list its items in
				// the same order as that array.
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), BackgroundGridAdapter.resIds[position]);
				
		        BitmapDrawable bd = new BitmapDrawable(bmp);
		        // REPEAT on both axes tiles the pattern at its decoded size across the whole
		        // background instead of stretching one copy.
		        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		        if (context instanceof Collage_MainActivity) {
					CollageFragment fragment = (CollageFragment) ((Collage_MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.content_frame);
					fragment.setBackgroundDrawable(bd);
				}
			}
		});
		
		colorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (context instanceof Collage_MainActivity) {
					CollageFragment fragment = (CollageFragment) ((Collage_MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.content_frame);
					// Color.parseColor accepts strings such as #RRGGBB, #AARRGGBB or a known
					// colour name and throws IllegalArgumentException otherwise, so every entry in
					// colors must be in one of those forms.
					fragment.setBackgroundColor(Color.parseColor(ColorListAdapter.colors[position]));
				}
			}
		});
	}

	@SuppressLint("NewApi") 
	public int getScreenWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point screenSize = new Point();
		// Same fallback as in BG_Frame_Layout: before API level 13 the deprecated width and height
		// getters are used instead.
		try {
			display.getSize(screenSize);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			screenSize.x = display.getWidth();
			screenSize.y = display.getHeight();
		}

		return screenSize.x;
	}
}
