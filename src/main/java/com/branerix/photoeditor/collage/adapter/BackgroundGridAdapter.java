/*
 * Lists the six background pattern drawables in a grid. Each row is a collage_bg_listitem whose
 * icon shows the pattern at the same index. getItem returns the drawable id, so a pick maps
 * straight to a resource.
 */
package com.branerix.photoeditor.collage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branerix.photoeditor.R;

/**
 * Background patterns for the collage; BG_Layout tiles resIds[position] behind the photos.
 */
public class BackgroundGridAdapter extends BaseAdapter {

    /**
     * This array is static and can be changed. getCount, getItem and getView all index it, so the
     * grid size follows its length.
     */
    public static int[] resIds = {R.drawable.collage_pattern_1, R.drawable.collage_pattern_2, R.drawable.collage_pattern_3,
            R.drawable.collage_pattern_4, R.drawable.collage_pattern_5, R.drawable.collage_pattern_6};

    private final LayoutInflater inflater;

    public BackgroundGridAdapter(Context context, int itemSize) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return resIds.length;
    }

    @Override
    public Object getItem(int position) {
        return resIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a convertView is reused as it is and only its icon is rebound, so
        // every row must come from this one layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.collage_bg_listitem, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.icon);
        icon.setImageResource(resIds[position]);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return convertView;
    }
}
