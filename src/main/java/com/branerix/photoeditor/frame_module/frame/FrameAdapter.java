/*
 * Binds each item's thumbnail into a grid cell through Glide and forwards taps to the host as a
 * list position. The host context doubles as the click listener. Each view holder keeps its latest
 * Glide target, so a rebind can cancel the earlier load before starting the next one.
 */
package com.branerix.photoeditor.frame_module.frame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.frame_module.frame.f.FrameItem;

import java.util.ArrayList;

/**
 * Grid adapter for FrameItem thumbnails. It shares the activity's list, so a position means the
 * same item on both sides.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {
    private Context context;
    private ArrayList<FrameItem> frames;
    private OnFrameClickListener listener;

    public FrameAdapter(Context context, ArrayList<FrameItem> frames) {
        this.context = context;
        this.frames = frames;
        // The context must implement OnFrameClickListener, otherwise this cast throws
        // ClassCastException at construction.
        this.listener = (OnFrameClickListener) context;
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        FrameItem frame = frames.get(position);

        // Clearing the old target stops an earlier request from delivering its bitmap into a
        // holder that now shows a different position.
        if (holder.target != null) {
            Glide.with(context).clear(holder.target);
        }
        holder.target = Glide.with(context)
                .asBitmap()
                .load(frame.getThumb())
                .placeholder(R.drawable.loader)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.imageView.getLayoutParams();

                        // The cell height follows the bitmap's pixel height, so a 300-pixel-tall
                        // thumbnail gives a 300-pixel cell and the staggered rows vary.
                        layoutParams.height = resource.getHeight();
                        holder.imageView.setLayoutParams(layoutParams);

                        holder.imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Runs when Glide clears the target, as on rebind; the placeholder
                        // replaces a bitmap that Glide may now reuse.
                        holder.imageView.setImageDrawable(placeholder);
                    }


                });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is passed back, and the host indexes the same
                // list with it.
                listener.onFrameSelected(position);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.frameitem_layout, parent, false);
        return new ViewHolder(view);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        /**
         * Target of the latest load for this holder, null until the first bind.
         */
        CustomTarget<Bitmap> target;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_colageitem);

        }

    }
}
