/*
 * Backs a photo grid whose items toggle a selected flag up to maxCount. Taps reach the registered
 * OnItemClickListener only while the limit allows, and the listener calls toggleSelection to flip
 * the flag and the count. The adapter then writes count / max into CustomGalleryActivity.counter,
 * which must already be set. setImages replaces the list and recounts selections from it.
 */
package com.branerix.photoeditor.collage.collagenew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.branerix.photoeditor.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    private final Context context;
    private final ImageLoader imageLoader;
    public ArrayList<GalleryImage> images;
    public OnItemClickListener listener;
    private boolean multiSelect;
    /**
     * Tracks how many images have selected set; toggleSelection and setImages keep it in step.
     */
    private int selectedCount = 0;
    private int maxCount;

    public GalleryAdapter(Context context, int maxCount) {
        images = new ArrayList<>();
        this.context = context;
        this.maxCount = maxCount;
        imageLoader = ImageLoader.getInstance();
        // Initialises the shared ImageLoader singleton with a default configuration each time an
        // adapter is built.
        imageLoader.init(new ImageLoaderConfiguration.Builder(context).build());
    }

    /**
     * Flips the flag at pos, changes selectedCount by one, and mirrors the new state on the
     * holder's badge view.
     */
    public void toggleSelection(GalleryViewHolder p, int pos) {
        if (images.get(pos).selected) {
            images.get(pos).selected = false;
            selectedCount--;
        } else {
            images.get(pos).selected = true;
            selectedCount++;
        }
        p.selectedBadge.setSelected(images.get(pos).selected);
    }

    /**
     * Returns selected images in list order, not tap order.
     */
    public ArrayList<GalleryImage> getSelectedImages() {
        ArrayList<GalleryImage> selectedImages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).selected)
                selectedImages.add(images.get(i));
        }
        return selectedImages;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(GalleryViewHolder viewHolder, final int position) {
        GalleryImage image = images.get(position);
        viewHolder.loadThumbnail(image.path);
        viewHolder.selectedBadge.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        if (multiSelect) {
            viewHolder.selectedBadge.setSelected(image.selected);
        }
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With maxCount 3, any tap toggles while fewer than 3 are picked. At 3, only
                // tapping a selected image passes, so a fourth pick is ignored. The toast fires
                // whenever the count is at the limit after the tap, including the tap that reaches
                // it.
                if (listener != null && selectedCount <= maxCount) {
                    if (selectedCount == maxCount && images.get(position).selected) {
                        listener.onItemClick(position, viewHolder);
                        CustomGalleryActivity.counter.setText("" + selectedCount + " / " + maxCount);
                    } else if (selectedCount < maxCount) {
                        listener.onItemClick(position, viewHolder);
                        CustomGalleryActivity.counter.setText("" + selectedCount + " / " + maxCount);
                    }

                }
                if (selectedCount == maxCount)
                    Toast.makeText(context, "Reached Max limit!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.gallery_item_list,
                viewGroup, false);
        return new GalleryViewHolder(view, this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setImages(ArrayList<GalleryImage> images) {
        try {
            // Clears and refills the existing list, so the adapter keeps the same list instance.
            this.images.clear();
            this.images.addAll(images);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recounts from the new list's flags rather than resetting to zero, so items that arrive
        // already selected are counted.
        selectedCount = getSelectedImages().size();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, GalleryViewHolder viewHolder);
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        View container;
        ImageView thumb;
        ImageView selectedBadge;

        public GalleryViewHolder(View itemView, GalleryAdapter adapter) {
            super(itemView);
            thumb = itemView.findViewById(R.id.imgQueue);
            selectedBadge = itemView.findViewById(R.id.imgQueueMultiSelected);
            container = itemView.findViewById(R.id.container);
        }

        public void loadThumbnail(String path) {

            // Center-crops into the thumb view and shows no_media until the load finishes.
            Glide.with(context).load(path).centerCrop().placeholder(R.drawable.no_media)
                    .into(thumb);
        }
    }
}
