/*
 * Shows the six bundled sticker drawables as square image cells in a grid. getItem returns the
 * drawable id at the tapped position, so the caller turns a pick into a resource without looking
 * at the view.
 */
package com.branerix.photoeditor.collage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branerix.photoeditor.R;

/**
 * Grid of the stickers shipped with the app, each cell columnWidth pixels square; a picked cell
 * stands for rawImageIds[position].
 */
public class GalleryStickerAdapter extends BaseAdapter {

    public static int[] rawImageIds = {R.drawable.collage_sticker_1, R.drawable.collage_sticker_2, R.drawable.collage_sticker_3,
            R.drawable.collage_sticker_4, R.drawable.collage_sticker_5, R.drawable.collage_sticker_6};

    private final Context context;
    /**
     * Edge length in pixels of every cell. Each cell gets it as both its width and its height.
     */
    private final int columnWidth;

    public GalleryStickerAdapter(Context context, int columnWidth) {
        this.context = context;
        this.columnWidth = columnWidth;
    }

    @Override
    public int getCount() {
        return rawImageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return rawImageIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView, the only kind of view this
        // adapter creates. Anything else is replaced by a new ImageView.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
        // FIT_CENTER keeps the whole sticker visible inside the square and leaves blank bands when
        // its aspect ratio differs.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(rawImageIds[position]);
        return imageView;
    }
}
