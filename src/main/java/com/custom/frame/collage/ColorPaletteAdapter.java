/*
 * Feeds an adapter view with square palette thumbnails. Each row is a bare ImageView sized from
 * the frame_palette_item dimensions, showing the bitmap at the same position of the list it was
 * given.
 */
package com.custom.frame.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branerix.photoeditor.R;

import java.util.ArrayList;

/**
 * Thumbnails of the frame colour palette, one per bitmap, in list order. Position 0 is the
 * palette icon.
 */
public class ColorPaletteAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes show on the next refresh.
     */
    private ArrayList<Bitmap> bitmaps;

    public ColorPaletteAdapter(Context context, ArrayList<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Size, margins and scale type are set only when a view is first made; a recycled view
        // keeps them and only gets a new bitmap.
        if (imageView == null) {
            int size = context.getResources().getDimensionPixelSize(R.dimen.frame_palette_item_size);
            int margin = context.getResources().getDimensionPixelSize(R.dimen.frame_palette_item_margin);
            imageView = new ImageView(context);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(params);
            // CENTER_CROP fills the square without stretching and cuts off the longer side of a
            // non-square bitmap.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageBitmap(bitmaps.get(position));
        return imageView;
    }
}
