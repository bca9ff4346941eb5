/*
 * BaseAdapter that shows a palette of hex colour strings as square swatches, one per position,
 * each filled with the colour at that index. The public constructor uses the shared colors list at
 * 48 dp. The protected one lets a subclass supply its own palette and size. toRgb splits a palette
 * entry into its channel values.
 */
package com.branerix.photoeditor.magicEffectsNew.tools;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Colour swatches for the sparkle and firework colour lists. A position indexes colors. The
 * background tool's list (CustomAdapterColors) shows its own palette at its own size.
 */
public class ColorSwatchAdapter extends BaseAdapter {

    /**
     * Thirteen "#rrggbb" entries; list positions 0 to 12 index this array directly.
     */
    public static String[] colors = new String[]{
            "#ff0000", "#ff8000", "#ffff00", "#80ff00", "#00ff00", "#00ffc0",
            "#00ffff", "#0080ff", "#0000ff", "#8000ff", "#ff00ff", "#ff0080",
            "#ffffff"};

    Context context;
    private final String[] palette;
    private final int sideDp;

    public ColorSwatchAdapter(Context context) {
        // The default swatch side is 48 dp.
        this(context, colors, 48);
    }

    /**
     * The palette array is kept as given, not copied, so later changes to it show on the next
     * getView.
     */
    protected ColorSwatchAdapter(Context context, String[] palette, int sideDp) {
        this.context = context;
        this.palette = palette;
        this.sideDp = sideDp;
    }

    /**
     * Red, green and blue (0..255) of a "#rrggbb" colour, at indices 0, 1 and 2.
     */
    public static int[] toRgb(String color) {
        int c = Color.parseColor(color);
        return new int[]{Color.red(c), Color.green(c), Color.blue(c)};
    }

    @Override
    public int getCount() {
        return palette.length;
    }

    @Override
    public Object getItem(int position) {
        return palette[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is assumed to be an ImageView this adapter made, so its size is already
        // set and only its colour changes.
        ImageView swatch = (ImageView) convertView;
        if (swatch == null) {
            swatch = new ImageView(context);
            // The dp side is converted to pixels: 48 dp at density 2.0 gives a 96 px square.
            int side = (int) (sideDp * context.getResources().getDisplayMetrics().density);
            swatch.setLayoutParams(new ViewGroup.LayoutParams(side, side));
        }
        swatch.setBackgroundColor(Color.parseColor(palette[position]));
        return swatch;
    }
}
