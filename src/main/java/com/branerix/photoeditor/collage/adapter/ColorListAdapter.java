/*
 * Supplies one swatch view per entry of the shared hex color table and paints each view's
 * background from the string at that position. getCount ties the number of cells to the table
 * length, and getView reuses a recycled view when one is passed in.
 */
package com.branerix.photoeditor.collage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

public class ColorListAdapter extends BaseAdapter {
    Context context;
    /**
     * getView parses each entry with Color.parseColor, so an added string must use a form that
     * method accepts, such as "#RRGGBB". Otherwise getView throws IllegalArgumentException for
     * that cell.
     */
    public static String[] colors = {"#FFFFFF", "#D9D9D9", "#A8A8A8", "#545454", "#262626", "#000000", "#AC1919", "#FF422D", "#FF7A33", "#FF9311", "#FBB334", "#FFDE7D", "#FFCF69", "#FFFF00", "#FFFFA3", "#DCFF5A", "#8BFF16", "#23D70D", "#1AA437", "#248325", "#06583C", "#6BD6A1", "#7CE0FF", "#27CCFF", "#3BA4FF", "#1673FF", "#0244CC", "#0D2D94", "#5B1EE5", "#5727A2", "#BC54F0", "#CB78FF", "#BE00E7", "#D430B3", "#F571DA", "#FF4E89", "#FF7FA0", "#FFA1C5", "#796947", "#683300", "#381B00"};

    public ColorListAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout layout;
        if (convertView == null) {
            layout = new RelativeLayout(context);
            // Only a newly built view gets these fixed pixel dimensions, 55 wide and 80 high. A
            // recycled view keeps the layout it already has.
            layout.setLayoutParams(new ViewGroup.LayoutParams(55, 80));
        } else {
            layout = (RelativeLayout) convertView;
        }

        layout.setBackgroundColor(Color.parseColor(colors[position]));
        return layout;


    }
}
