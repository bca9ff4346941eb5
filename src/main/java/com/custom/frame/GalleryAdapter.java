/*
 * Backs the photo-picker grid. It holds the GalleryImage list, loads each file thumbnail through
 * the Universal Image Loader singleton, and tracks how many items are selected against a maximum.
 * A tap goes to the OnItemSelectedListener, which calls toggleSelection, and the adapter then
 * writes the new "selected / max" text into CustomGalleryActivity.counterView. getSelectedImages
 * reads the selected flags stored on the GalleryImage objects.
 */
package com.custom.frame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

    public ArrayList<GalleryImage> images = new ArrayList<>();
    private final ImageLoader imageLoader;
    private final Context context;
    private boolean multiSelect;
    /**
     * Changes only in toggleSelection, alongside the items' selected flags.
     */
    private int selectedCount = 0;
    public OnItemSelectedListener listener;
    private int maxCount;

    /**
     * The list is cleared first, so a null argument leaves the grid empty: addAll throws, the
     * exception is printed, and notifyDataSetChanged still runs.
     */
    public void updateImages(ArrayList<GalleryImage> images) {

        try {
            this.images.clear();
            this.images.addAll(images);
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    public GalleryAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        imageLoader = ImageLoader.getInstance();
        // Calls init with a default configuration on the same singleton that createImageLoader set
        // up earlier.
        ImageLoaderConfiguration.Builder configuration = new ImageLoaderConfiguration.Builder(context);
        imageLoader.init(configuration.build());
    }

    /**
     * Flips the item's flag, moves selectedCount by one and updates the mark on the given holder.
     * The limit is not checked here but in the click handler in onBindViewHolder.
     */
    public void toggleSelection(GalleryViewHolder viewHolder, int position) {
        if (images.get(position).selected) {
            images.get(position).selected = false;
            selectedCount--;
        } else {
            images.get(position).selected = true;
            selectedCount++;
        }
        viewHolder.selectedMark.setSelected(images.get(position).selected);
    }

    public ArrayList<GalleryImage> getSelectedImages() {
        ArrayList<GalleryImage> selectedImages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).selected) {
                selectedImages.add(images.get(i));
            }
        }
        return selectedImages;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    @Override
    public void onBindViewHolder(final GalleryViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        final GalleryImage image = images.get(position);
        viewHolder.loadThumb(image.path);
        // Holders are reused across positions, so the mark is hidden outside multi-select and set
        // from the item's own flag inside it.
        viewHolder.selectedMark.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        if (multiSelect)
            viewHolder.selectedMark.setSelected(image.selected);

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with maxCount 3: at 2 picked, tapping an unpicked item raises the count
                // to 3, shows "3 / 3" and then the max toast. At 3, tapping a picked item drops
                // the count to 2 and shows "2 / 3". At 3, tapping an unpicked item changes nothing
                // and shows only the toast.
                if (listener != null && selectedCount <= maxCount) {
                    if (selectedCount == maxCount && images.get(position).selected) {
                        listener.onItemSelected(position, viewHolder);
                        // The text is written after the listener returns, so it already reflects
                        // the toggle.
                        CustomGalleryActivity.counterView.setText("" + selectedCount + " / " + maxCount);
                    } else if (selectedCount < maxCount) {
                        listener.onItemSelected(position, viewHolder);
                        CustomGalleryActivity.counterView.setText("" + selectedCount + " / " + maxCount);
                    }
                }
                if (selectedCount == maxCount) {
                    Toast.makeText(context, "Reached Max limit!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_item_list, viewGroup, false);
        GalleryViewHolder viewHolder = new GalleryViewHolder(view, this);
        return viewHolder;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, GalleryAdapter.GalleryViewHolder viewHolder);
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;
        ImageView selectedMark;
        View container;

        public GalleryViewHolder(View itemView, GalleryAdapter adapter) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.imgQueue);
            selectedMark = itemView.findViewById(R.id.imgQueueMultiSelected);
            container = itemView.findViewById(R.id.container);
        }

        public void loadThumb(String path) {

            imageLoader.displayImage("file://" + path, thumbView,
                    new SimpleImageLoadingListener() {

                        public void onLoadingStarted(String imageUri, View view) {
                            thumbView.setImageResource(R.drawable.frame_no_media);
                            super.onLoadingStarted(imageUri, view);

                        }
                    });
        }
    }

}
