package com.branerix.photoeditor.magiceffects.BackgroundChanger;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Background colours of the background tool; a position indexes arrayColors.
 */
public class CustomAdapterColors extends BaseAdapter {

    public static String[] arrayColors = new String[]{
            "#FFFFFF", "#000000", "#F44336", "#E91E63", "#9C27B0", "#3F51B5", "#2196F3",
            "#00BCD4", "#4CAF50", "#CDDC39", "#FFEB3B", "#FF9800", "#795548", "#9E9E9E"};

    Context context;

    public CustomAdapterColors(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return arrayColors.length;
    }

    @Override
    public Object getItem(int position) {
        return arrayColors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView swatch = (ImageView) convertView;
        if (swatch == null) {
            swatch = new ImageView(context);
            int side = (int) (40 * context.getResources().getDisplayMetrics().density);
            swatch.setLayoutParams(new ViewGroup.LayoutParams(side, side));
        }
        swatch.setBackgroundColor(Color.parseColor(arrayColors[position]));
        return swatch;
    }
}
