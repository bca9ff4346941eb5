/*
 * Shows wallpaper items in a RecyclerView. Premium items come from a bundled drawable and the rest
 * load from their thumb address through Glide. A subclass supplies onItemClick, which receives the
 * tapped position and its item.
 */
package com.custom.frame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.branerix.photoeditor.R;

import java.util.List;

public abstract class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

    private Context context;
    private List<WallpaperResponse.Wallpaper> items;

    public abstract void onItemClick(int pos, WallpaperResponse.Wallpaper wallpaper);

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw a NullPointerException, and an
        // empty list shows no rows.
        return items.size();
    }

    public BackgroundAdapter(Context context, List<WallpaperResponse.Wallpaper> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(final BackgroundViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Premium items show getResId() directly, while the others load getThumb() with the loader
        // drawable shown until Glide finishes.
        if (items.get(position).isPremium()) {
            holder.imageView.setImageResource(items.get(position).getResId());
        } else {
            Glide.with(context).load(items.get(position).getThumb()).placeholder(R.drawable.loader).into(holder.imageView);
        }

        // With recycling off, each holder stays bound to the row it was created for, so the
        // listener set below never moves to another item.
        holder.setIsRecyclable(false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the position captured when this row was bound.
                onItemClick(position, items.get(position));
            }
        });
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.frame_adapter_background, parent, false);
        return new BackgroundViewHolder(v);
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BackgroundViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.ivItemBg);
        }

    }
}
