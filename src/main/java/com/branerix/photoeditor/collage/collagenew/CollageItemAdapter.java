/*
 * Shows collage template thumbnails in a RecyclerView and reports taps to an ImageSelectListener.
 * Each image comes from a drawable resource when displayMode is 1, or from a Glide load of the
 * item's url when it is 2. frameType is fixed at construction and decides which CollageTemplates
 * id array and type code go with a tap. The listener must be set before taps arrive, or taps are
 * only logged.
 */
package com.branerix.photoeditor.collage.collagenew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.branerix.photoeditor.R;

import java.util.List;

public class CollageItemAdapter extends RecyclerView.Adapter<CollageItemAdapter.CollageItemHolder> {

    private Context context;
    private ImageSelectListener listener;
    private List<CollageItem> items;
    /**
     * Photo count of the template family; it picks the id array and type code handed to the
     * listener on a tap.
     */
    private int frameType;
    /**
     * 1 means resource thumbnails and 2 means url thumbnails; the same value drives inflation,
     * binding and click handling.
     */
    private int displayMode;

    public CollageItemAdapter(Context context, List<CollageItem> items, int frameType, int displayMode) {
        this.context = context;
        this.items = items;
        this.frameType = frameType;
        this.displayMode = displayMode;
    }

    @NonNull
    @Override
    public CollageItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = null;
        // displayMode 1 and 2 inflate collageitem_layout.
        if (displayMode == 1 || displayMode == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.collageitem_layout,
                    viewGroup,
                    false);
        }
        return new CollageItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CollageItemHolder collageItemHolder, @SuppressLint("RecyclerView") final int i) {
        CollageItem item = items.get(i);
        if (displayMode == 1) {
            collageItemHolder.image.setImageResource(item.getImageRes());
        }else if (displayMode==2){
            // Loads at 95x95, caches every form on disk, skips the memory cache, and shows the
            // launcher icon if the load fails.
            Glide.with(context)
                    .load(item.getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true).override(95,95)
                    .error(R.mipmap.ic_launcher)
                    .into(collageItemHolder.image);
        }

        // i is captured as the bind-time position, so it is the index passed to the listener,
        // which CollagePicFragment uses to pick frame[i].
        collageItemHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("tag","enter click");
                // Only resource mode reacts to taps; frameType values outside 2 to 8 fall through
                // without any callback.
                if (displayMode == 1) {
                    if (listener == null)
                        Log.e("tag","enter in null");
                    else if (frameType == 2)
                    {
                        Log.e("tag1","enter in");
                        listener.onImageSelected(i,CollageTemplates.twoTemplateIds,229);
                    }
                    else if (frameType == 3)
                        listener.onImageSelected(i,CollageTemplates.threeTemplateIds,339);
                    else if (frameType == 4)
                        listener.onImageSelected(i,CollageTemplates.fourTemplateIds,449);
                    else if (frameType == 5)
                        listener.onImageSelected(i,CollageTemplates.fiveTemplateIds,559);
                    else if (frameType == 6)
                        listener.onImageSelected(i,CollageTemplates.sixFrameIds,669);
                    else if (frameType == 7)
                        listener.onImageSelected(i,CollageTemplates.sevenFrameIds,779);
                    else if (frameType == 8)
                        listener.onImageSelected(i,CollageTemplates.eightFrameIds,889);
                }
            }
        });
    }

    public void setOnImageSelectedListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CollageItemHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public CollageItemHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_colageitem);
        }
    }
}
