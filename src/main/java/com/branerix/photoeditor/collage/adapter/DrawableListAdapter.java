/*
 * Shows a list of drawables as thumbnails, inflating collage_bg_listitem for each new row and
 * setting the drawable at the row's position on its icon ImageView. A ViewHolder stored in the
 * view's tag saves the findViewById lookup when a recycled view comes back.
 */
package com.branerix.photoeditor.collage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branerix.photoeditor.R;

import java.util.List;

public class DrawableListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private static DrawableListAdapter.ViewHolder holder;
    /**
     * This is a raw list, and getView casts each element to Drawable, so an element of any other
     * type fails with ClassCastException when its row is drawn.
     */
    private List drawables;

    private static class ViewHolder {

        ImageView imageView;

    }

    public DrawableListAdapter(Context context, List drawables) {
        this.context = context;
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;

        this.drawables = drawables;

        inflater = LayoutInflater.from(context);
    }

    @Override public int getCount() {
        return drawables.size();
    }

    @Override public Object getItem(int position) {
        return null;
    }

    @Override public long getItemId(int position) {
        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        View thumb = convertView;
        if (convertView != null) {
            // Each view inflated below is tagged with its holder before it is returned, so a
            // recycled view passed back here carries that holder.
            holder = DrawableListAdapter.ViewHolder.class.cast(convertView.getTag());
        } else {
            holder = new DrawableListAdapter.ViewHolder();
            thumb = inflater.inflate(R.layout.collage_bg_listitem, null);
            holder.imageView = (ImageView) thumb.findViewById(R.id.icon);
            thumb.setTag(holder);
        }

        holder.imageView.setImageDrawable((Drawable) drawables.get(position));
        return thumb;
    }
}
