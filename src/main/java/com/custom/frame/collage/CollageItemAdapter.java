/*
 * Feeds a RecyclerView of collage frame thumbnails from a list of CollageItem and reports taps to
 * a FrameSelectListener. The displayMode given at construction controls both binding and clicks.
 * In mode 1 each row shows a local drawable tinted white, and a tap passes the position with the
 * poster id array for the current picCount. In mode 2 each row loads the item's label through
 * Glide, and taps report nothing. setFrameSelectListener must be called before a tap for a
 * selection to be reported.
 */
package com.custom.frame.collage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.branerix.photoeditor.collage.collagenew.CollageTemplates;

import java.util.List;

public class CollageItemAdapter extends RecyclerView.Adapter<CollageItemAdapter.ItemViewHolder> {
    private Context context;
    private List<CollageItem> items;
    private FrameSelectListener listener;
    /**
     * picCount selects which CollageTemplates poster array a tap reports; displayMode picks how
     * rows are bound, and only 1 and 2 are handled.
     */
    private int picCount, displayMode;


    public CollageItemAdapter(Context context, List<CollageItem> items,
                              int picCount, int displayMode) {
        this.context = context;
        this.items = items;
        this.picCount = picCount;
        this.displayMode = displayMode;
    }

    @Override
    public CollageItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only displayMode 1 and 2 inflate a layout here.
        View view = null;
        if (displayMode == 1 || displayMode == 2)
            view = LayoutInflater.from(context).inflate(R.layout.tadapter_layout, parent, false);

        return new CollageItemAdapter.ItemViewHolder(view);
    }

    public void setFrameSelectListener(FrameSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CollageItemAdapter.ItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The position bound here is also captured by the click listener below, so a tap reports
        // the position this holder had when it was last bound.
        CollageItem item = items.get(position);
        if (displayMode == 1) {
            holder.imageView.setImageResource(item.getResourceId());
            holder.imageView.setColorFilter(Color.WHITE);

        } else if (displayMode == 2) {
            // In mode 2 the label is the Glide source. The image is cached on disk but not in
            // memory, scaled to 95 by 95 pixels, and replaced by the launcher icon if loading
            // fails.
            Glide.with(this.context)
                    .load(item.getLabel()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).override(95, 95).error(R.mipmap.ic_launcher)
                    .into(holder.imageView);
        }



        // A new click listener is set on every bind, replacing the one left from the previous item
        // this holder showed.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("tag","enter click");
                if (displayMode == 1) {
                    // With no listener set, the tap only logs and returns.
                    if (listener == null) {
                        Log.e("tag", "enter in null");
                        return;
                    }
                    // Each picCount from 2 to 8 maps to its own poster id array and a fixed third
                    // argument, and any other count reports nothing. For example, picCount 3 sends
                    // threePosterIds with 339.
                    if (picCount == 2) {
                        Log.e("tag1", "enter in");
                        listener.onFrameSelected(position, CollageTemplates.twoPosterIds, 1+228);
                    } else if (picCount == 3) {
                        listener.onFrameSelected(position, CollageTemplates.threePosterIds, 1+338);
                    } else if (picCount == 4) {
                        listener.onFrameSelected(position, CollageTemplates.fourPosterIds, 1+448);
                    } else if (picCount == 5) {
                        listener.onFrameSelected(position, CollageTemplates.fivePosterIds, 1+558);
                    } else if (picCount == 6) {
                        listener.onFrameSelected(position, CollageTemplates.sixPosterIds, 1+668);
                    } else if (picCount == 7) {
                        listener.onFrameSelected(position, CollageTemplates.sevenPosterIds, 1+778);
                    } else if (picCount == 8) {
                        listener.onFrameSelected(position, CollageTemplates.eightPosterIds, 1+888);
                    }
                }
            }
        });
    }

    /**
     * Binding and clicks use only the ImageView iv_colageitem, which is looked up once per
     * inflated row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_colageitem);
        }
    }
}
