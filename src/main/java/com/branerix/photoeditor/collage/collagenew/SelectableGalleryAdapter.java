/*
 * Shows gallery images in a RecyclerView and tracks which ones are selected, up to maxCount. Each
 * tap goes through the click listener set in onBindViewHolder, which forwards it to the
 * ItemSelectListener only while the limit allows and then updates the counter label.
 * toggleSelection flips an item's selected flag, adjusts selectedCount and updates the mark. The
 * adapter never calls toggleSelection itself, so the count changes only when outside code such as
 * the listener calls it. getSelectedItems reads the flags back.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.branerix.photoeditor.R;

import java.util.ArrayList;

public class SelectableGalleryAdapter extends RecyclerView.Adapter<SelectableGalleryAdapter.GalleryViewHolder> {

    public ArrayList<GalleryImage> items = new ArrayList<>();
    public ItemSelectListener listener;
    private final ImageLoader imageLoader;

    /**
     * This count moves only through toggleSelection. setItems and direct writes to an item's
     * selected flag leave it unchanged, so it can differ from getSelectedItems().size().
     */
    private int selectedCount = 0;
    private final Context context;
    private boolean multiSelect;
    private int maxCount;
    /**
     * When true, every bind hides the selection mark and the limit toast never shows. The maxCount
     * check on forwarding taps still applies.
     */
    private boolean unlimited=false;

    public SelectableGalleryAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(new ImageLoaderConfiguration.Builder(context).build());
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheOnDisk(true);
        builder.showImageOnLoading(R.drawable.no_media);
        builder.showImageForEmptyUri(R.drawable.no_media);
        builder.showImageOnFail(R.drawable.no_media);
        builder.build();
    }

    public SelectableGalleryAdapter(Context context, int maxCount,boolean unlimited) {
        this.context = context;
        this.maxCount = maxCount;
        this.unlimited = unlimited;
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(new ImageLoaderConfiguration.Builder(context).build());
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheOnDisk(true);
        builder.showImageOnLoading(R.drawable.no_media);
        builder.showImageForEmptyUri(R.drawable.no_media);
        builder.showImageOnFail(R.drawable.no_media);
        builder.build();
    }

    /**
     * Copies the given elements into the existing list, so references to items held elsewhere see
     * the new contents. If copying throws, for example on a null argument, the stack trace is
     * printed and the list stays cleared. The refresh still runs either way.
     */
    public void setItems(ArrayList<GalleryImage> paths) {
        try {
            this.items.clear();
            this.items.addAll(paths);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Example with maxCount 3 and two items selected: toggling an unselected item sets its flag
     * and raises selectedCount to 3, and toggling it again brings the count back to 2. The mark's
     * selected state lets its drawable show the choice.
     */
    public void toggleSelection(final GalleryViewHolder holder, final int pos) {
        if (items.get(pos).selected) {
            items.get(pos).selected = false;
            selectedCount--;
        } else {
            items.get(pos).selected = true;
            selectedCount++;
        }
        holder.selectedMark.setSelected(items.get(pos).selected);
    }

    /**
     * Returns the selected items in list order, not in the order they were tapped.
     */
    public ArrayList<GalleryImage> getSelectedItems() {
        ArrayList<GalleryImage> temp = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                temp.add(items.get(i));
            }
        }
        return temp;
    }

    public boolean getMultiSelect() {
        return multiSelect;
    }

    @Override
    public void onBindViewHolder(final GalleryViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final GalleryImage image = this.items.get(position);

        holder.loadImage(image.path);

        if (multiSelect) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }
        // unlimited overrides the multiSelect choice above and keeps the mark hidden.
        if(unlimited){
            holder.selectedMark.setVisibility(View.GONE);

        }


        if (multiSelect) {
            holder.selectedMark.setSelected(image.selected);
        }
        if(unlimited){
            holder.selectedMark.setVisibility(View.GONE);


        }
        // The listener keeps the position captured at bind time, so the tap uses that index until
        // the row is bound again. Example with maxCount 2: at count 2, a tap on a selected item is
        // forwarded, but a tap on an unselected item is not and only the toast shows. At count 1
        // the tap is forwarded.
        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // At the limit only a deselect of an already selected item is passed on
                if (SelectableGalleryAdapter.this.listener != null && selectedCount <= maxCount) {
                    if (selectedCount == maxCount && items.get(position).selected == true) {
                        listener.onItemSelected(position, holder);
                        // The label is written after the listener returns, so it shows the count
                        // as the listener left it.
                        CustomShapeGalleryActivity.counterView.setText(selectedCount+""+" Image Selected ");
                    } else if (selectedCount < maxCount) {
                        listener.onItemSelected(position, holder);
                        CustomShapeGalleryActivity.counterView.setText(selectedCount+""+" Image Selected ");
                    }
                }

                // This check runs after forwarding, so the tap that brings the count up to the
                // limit also shows the toast.
                if(selectedCount==maxCount && unlimited==false) {
                    Toast.makeText(context, "Reached Max limit!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item1, parent, false);
        return new GalleryViewHolder(root, this);
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        View container;
        ImageView selectedMark, thumbnail;


        public GalleryViewHolder(View root, SelectableGalleryAdapter selectableGalleryAdapter) {
            super(root);
            this.thumbnail = (ImageView) root.findViewById(R.id.imgQueue);
            this.selectedMark = (ImageView) root.findViewById(R.id.imgQueueMultiSelected);
            this.container = root.findViewById(R.id.container);
        }



        /**
         * Glide center-crops the image at this path into the thumbnail and shows no_media while it
         * loads.
         */
        public void loadImage(String path) {

            Glide.with(SelectableGalleryAdapter.this.context).load(path).centerCrop().placeholder(R.drawable.no_media).into(this.thumbnail);

        }




    }

    /**
     * Receives both the position and the holder, which is what toggleSelection needs to flip the
     * flag and update the mark.
     */
    public interface ItemSelectListener {
        void onItemSelected(int position, GalleryViewHolder holder);
    }

    public int getItemCount() {
        return items.size();
    }
}
