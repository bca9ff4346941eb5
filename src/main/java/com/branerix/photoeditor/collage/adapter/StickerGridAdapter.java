/*
 * Displays sticker thumbnails in a grid, loading each sticker's thumbnail URL with Glide into an
 * inflated item view. The sticker list is static and is emptied whenever a new adapter is
 * constructed, so the static title and URL lookups read the list the latest instance works with,
 * which other code fills. ViewCache keeps child views per item view so repeated binds skip
 * findViewById.
 */
package com.branerix.photoeditor.collage.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.stickerapihhitter.StickerInfo;

import java.util.ArrayList;

public class StickerGridAdapter extends BaseAdapter {

    /**
     * This list is shared by every instance, and getCount follows its size. After filling it,
     * callers need notifyDataSetChanged for the grid to show the new entries.
     */
    public static ArrayList<StickerInfo> stickers = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    public int selectedPosition = -1;

    public StickerGridAdapter(Context context) {
        Log.d("abcd", "Constructor");
        stickers.clear();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    /**
     * Throws IndexOutOfBoundsException for a position outside the current list, for example any
     * position right after a constructor has cleared it.
     */
    public  static String getStickerTitle(int stickerPosition){
        return stickers.get(stickerPosition).getTitle();
    }

    public static String getStickerUrl(int stickerPosition) {
        return stickers.get(stickerPosition).getThumbUrl();
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.inflate_imageview_and, parent, false);
        }

        ImageView stickerImage = ViewCache.findView(convertView, R.id.image_inflate_sticker);
        ImageView iconImage = ViewCache.findView(convertView, R.id.icon_background);

        if (selectedPosition == position)
            iconImage.setVisibility(View.GONE);
        else
            iconImage.setVisibility(View.GONE);

        // ViewCache returns null when the layout has no view with that id. This check then skips
        // the Glide load for that cell instead of failing.
        if (stickerImage != null) {
            Glide.with(context).load(stickers.get(position).getThumbUrl()).placeholder(R.drawable.pe_circle).into(stickerImage);
        }

        return convertView;
    }

    // Caches child view lookups in a SparseArray stored as the view's tag
    public static class ViewCache {
        @SuppressWarnings("unchecked")
        public static <T extends View> T findView(View view, int id) {
            SparseArray viewHolder = (SparseArray) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray();
                view.setTag(viewHolder);
            }
            View childView = (View) viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
