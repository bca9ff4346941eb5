package com.branerix.photoeditor.frame_module.frame_module_new;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.R;

import e.g.b.t;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.g_2<FrameAdapter.FrameViewHolder>
{

    ArrayList<FrameBanner> frames;
    Context context;

    public FrameAdapter(ArrayList<FrameBanner> frames, Context context)
    {
        this.frames = frames;
        this.context = context;
    }

    @Override
    public int e()
    {
        return frames.size();
    }

    @Override
    public void l(FrameViewHolder holder, int position)
    {
        FrameBanner frameBanner = frames.get(position);
        t.o(context).j(frameBanner.getBanner()).c(holder.imageView);
    }

    @Override
    public FrameViewHolder n(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_image_view, parent, false);
        return new FrameViewHolder(v);
    }

    public class FrameViewHolder extends RecyclerView.d0
    {
        private ImageView imageView;

        public FrameViewHolder(View itemView)
        {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
