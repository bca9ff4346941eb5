/*
 * Feeds a RecyclerView one image cell per StickerItem, loading each item's image URL with Glide.
 * The hosting Context must also implement OnItemClickListener, because the constructor casts it to
 * that type. Tapping a cell sends that item's URL back to the host through onItemClick.
 */
package com.branerix.photoeditor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.branerix.photoeditor.stickerapihhitter.StickerItem;

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ImageViewHolder> {
    Context context;
    ArrayList<StickerItem> stickers;
    OnItemClickListener listener;

    public BackgroundAdapter(Context context,ArrayList<StickerItem> stickers) {
        this.context = context;
        this.stickers = stickers;
        // Throws ClassCastException here, at construction, if the context does not implement
        // OnItemClickListener.
        listener = (OnItemClickListener) context;
    }

    public interface OnItemClickListener {
        void onItemClick(String bitmapUrl);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.backgrounds);
        }
    }


    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public void onBindViewHolder( ImageViewHolder holder,final int position) {
        Log.e("InsideStkr",""+stickers.size());
        StickerItem sticker = stickers.get(position);
        // thumbnail(0.5f) first shows a half-size version of the same load, and the loader
        // drawable fills the cell until anything arrives.
        Glide.with(context).
                load(sticker.getImageUrl()).
                thumbnail(0.5f)
                .placeholder(R.drawable.loader)
                .into(holder.imageView);

        // A new listener is set on every bind, replacing the one left from the holder's previous
        // position, so the URL reported always matches the item now shown.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(sticker.getImageUrl());
            }
        });
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself, while passing parent
        // still lets the layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_back,parent,false);
        return  new ImageViewHolder(view);
    }
}
