/*
 * Builds the background picker panel from bg_layout: a horizontal row of colors and a five-column
 * grid of tile images. Tapping either one reaches through the hosting Collage_MainActivity to the
 * CollageFragment in content_frame and sets its background, either a solid color or a repeating
 * bitmap. The grid's column width is computed from the screen width before the grid's adapter is
 * attached.
 */
package com.jaldeno.tool.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.branerix.photoeditor.R;
import com.jaldeno.tool.Collage_MainActivity;
import com.jaldeno.tool.adapter.BGAdapter;
import com.jaldeno.tool.adapter.ColorAdapter;
import com.jaldeno.tool.fragment.CollageFragment;

public class BG_Layout extends FrameLayout {

	FrameLayout btn_Hide;
	HorizontalView colorListView;
	GridView bgGridView;
	
	// Grid view columns
    private static final int NUM_OF_COLUMNS = 5;

    // Gridview image padding
    private static final float GRID_PADDING = 3;
    private static final int MAX_PHOTOS_VALUE = 10;
    /**
     * Pixel width of one grid column, set by InitilizeGridLayout.
     */
    private int columnWidth;
    
	/**
	 * The context must be a Collage_MainActivity whose content_frame holds a CollageFragment,
	 * since both click listeners cast to those types.
	 */
	public BG_Layout(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.bg_layout, this, true);
		colorListView  = (HorizontalView) findViewById(R.id.colorListView);
		bgGridView  = (GridView) findViewById(R.id.bgGridView);
		
        colorListView.setAdapter(new ColorAdapter(context));
        
        // Runs after bgGridView is looked up, because it configures that view.
        InitilizeGridLayout();
        
        bgGridView.setAdapter(new BGAdapter(context, 60));
        bgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// The grid position indexes BGAdapter.rawImageIds, so it must line up with that
				// array; the bitmap is tiled in both directions rather than stretched.
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), BGAdapter.rawImageIds[pos]);
				BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
				bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT); //set tile mode here
				Collage_MainActivity activity = (Collage_MainActivity) context ;
				CollageFragment collageFragment = (CollageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
				collageFragment.setBackground(bitmapDrawable);
			}
		});
        
        colorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				Collage_MainActivity activity = (Collage_MainActivity) context ;
				CollageFragment collageFragment = (CollageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
				// Color.parseColor throws on an unrecognised string, so each COLOR_CODE entry must
				// be a valid color code.
				collageFragment.setBackgroundColor(Color.parseColor(ColorAdapter.COLOR_CODE[pos]));
			}
		});
	}
	private void InitilizeGridLayout() {
        Resources r = getResources();
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                GRID_PADDING, r.getDisplayMetrics());

        // Removes six paddings from the screen width, one at each outer edge and one between each
        // pair of columns, then splits the rest five ways. With 3dp at density 2, padding is 6px,
        // so a 1080px screen gives (1080 - 36) / 5 = 208.8, truncated to 208.
        columnWidth = (int) ((getScreenWidth() - ((NUM_OF_COLUMNS + 1) * padding)) / NUM_OF_COLUMNS);

        bgGridView.setNumColumns(NUM_OF_COLUMNS);
        bgGridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps columns at the computed width instead of widening them into leftover
        // space.
        bgGridView.setStretchMode(GridView.NO_STRETCH);
        bgGridView.setPadding((int) padding, (int) padding, (int) padding,
                (int) padding);
        bgGridView.setHorizontalSpacing((int) padding);
        bgGridView.setVerticalSpacing((int) padding);
	}
	/**
	 * Returns the display width in pixels, falling back to the older getWidth call when
	 * Display.getSize is missing at runtime.
	 */
	@SuppressLint("NewApi")
	public int getScreenWidth() {
	    int columnWidth;
	    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	    final Display display = wm.getDefaultDisplay();
	    Point point = new Point();
	    try {
	        display.getSize(point);
	        columnWidth = point.x;
	    } catch (java.lang.NoSuchMethodError ignore) { // Older device
	        columnWidth = display.getWidth();
	    }
	    return columnWidth;
	}	
}
