/*
 * Lists the background frame choices as icon thumbnails, one row per entry in frameImages, each
 * row showing the icon at the same index in frameIcons. The two arrays are index-aligned, so
 * position n matches icon n with frame n. A ViewHolder in the view's tag keeps the icon ImageView
 * for recycled rows.
 */
package com.branerix.photoeditor.collage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branerix.photoeditor.R;

public class TextureListAdapter extends BaseAdapter {

    public static Integer[] frameImages = {R.drawable.bg_frame_1, R.drawable.bg_frame_2, R.drawable.bg_frame_3, R.drawable.bg_frame_4, R.drawable.bg_frame_5, R.drawable.bg_frame_6, R.drawable.bg_frame_7, R.drawable.bg_frame_8, R.drawable.bg_frame_9, R.drawable.bg_frame_10};
    /**
     * This array must be at least as long as frameImages. getCount uses the length of frameImages,
     * and getView indexes this array with the same position.
     */
    public static Integer[] frameIcons = {R.drawable.bg_frame_icon_1, R.drawable.bg_frame_icon_2, R.drawable.bg_frame_icon_3, R.drawable.bg_frame_icon_4, R.drawable.bg_frame_icon_5, R.drawable.bg_frame_icon_6, R.drawable.bg_frame_icon_7, R.drawable.bg_frame_icon_8, R.drawable.bg_frame_icon_9, R.drawable.bg_frame_icon_10};
    LayoutInflater inflater;


    private static class ViewHolder {
        ImageView imageView;
    }

    public int getCount() {
        return frameImages.length;
    }

    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Only the inflater is built from the context; rows are inflated in getView.
     */
    public TextureListAdapter(Context context, int aspectMode) {
        inflater = LayoutInflater.from(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.collage_bg_listitem, null);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // The icon and the scale type are both set on every bind, so a recycled row always shows
        // the icon for its new position. FIT_XY stretches that icon to the ImageView's bounds.
        holder.imageView.setImageResource(frameIcons[position]);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return convertView;
    }
}
