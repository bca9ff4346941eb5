/*
 * Feeds a horizontal list of effect previews. Each position shows one bitmap from the supplied
 * list, labelled with the entry at the same index of the blendlist string array. A selection mark
 * appears only on the position stored in selected_mark_pos. Views are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.branerix.photoeditor.overlay_fx;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerix.photoeditor.R;

import java.util.List;

public class HorizontalImageAdapterOverlay extends BaseAdapter {
    private static ViewHolder holder;
    private Context context;
    private List<Bitmap> plotsImages;

    private LayoutInflater l_Inflater;
    private String strings[];
    /**
     * -1 matches no position, so no mark is shown until the field is set.
     */
    public int selected_mark_pos = (-1);

    public HorizontalImageAdapterOverlay(Context context, List<Bitmap> results) {
        this.context = context;
        this.plotsImages = results;
        l_Inflater = LayoutInflater.from(context);
        strings = context.getResources().getStringArray(R.array.blendlist);
    }


    /**
     * The item count follows the bitmap list, so blendlist must have at least that many entries or
     * the label lookup in getView throws.
     */
    public int getCount() {
        return plotsImages.size();
    }

    /**
     * Returns no item object, so positions are the only handle on entries.
     */
    public Object getItem(int position) {

        return null;
    }

    public long getItemId(int position) {

        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = l_Inflater.inflate(R.layout.overlay_collagefilterlist_item,null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
            holder.select_mark = (ImageView) convertView.findViewById(R.id.icon_background);
            holder.mEffectName = (TextView) convertView.findViewById(R.id.effects_text);
            convertView.setTag(holder);
        } else {
            // Recycled views reuse the holder stored in their tag, which avoids repeated
            // findViewById calls.
            holder = (ViewHolder) convertView.getTag();
        }
        if (selected_mark_pos == position)
            holder.select_mark.setVisibility(View.VISIBLE);
        else
            holder.select_mark.setVisibility(View.GONE);

        holder.mEffectName.setText(strings[position]);
        holder.imageView.setImageBitmap(plotsImages.get(position));
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return convertView;
    }

    private static class ViewHolder {
        TextView mEffectName;
        ImageView imageView, select_mark;
    }
}
