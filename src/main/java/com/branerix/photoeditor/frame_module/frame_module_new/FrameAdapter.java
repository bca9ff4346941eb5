/*
 * RecyclerView adapter that shows one banner image per item. It loads each FrameBanner's URL with
 * Picasso into the ImageView from the frame_image_view layout. The list is held by reference, so
 * changes its owner makes appear only after a notify call.
 */
package com.branerix.photoeditor.frame_module.frame_module_new;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder>
{

    ArrayList<FrameBanner> frames;
    Context context;

    public FrameAdapter(ArrayList<FrameBanner> frames, Context context)
    {
        this.frames = frames;
        this.context = context;
    }

    @Override
    public int getItemCount()
    {
        // frames must be non-null; the activity builds the adapter only after it has a non-null
        // list.
        return frames.size();
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position)
    {
        FrameBanner frameBanner = frames.get(position);
        // Picasso cancels any earlier load into the same ImageView, so a recycled holder does not
        // end up showing the previous banner once the new one arrives.
        Picasso.with(context).load(frameBanner.getBanner()).into(holder.imageView);
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_image_view, parent, false);
        return new FrameViewHolder(v);
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView imageView;

        public FrameViewHolder(View itemView)
        {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
