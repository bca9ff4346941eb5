package com.branerix.photoeditor.frame_module.frame.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Crop ratio choices. Position i reads iconResIds, hoverIconResIds and labelResIds at i, so the
 * three arrays must keep the same order.
 */
public class CropAdapter extends RecyclerView.Adapter<CropAdapter.CropViewHolder> {
    /**
     * Starts at 0, so the first item is highlighted before any tap.
     */
    private int selectedPosition;
    /**
     * Item count comes from this array. The other two arrays must be at least as long, or binding
     * throws ArrayIndexOutOfBoundsException.
     */
    int[] iconResIds = new int[]{

            com.branerix.photoeditor.R.drawable.ic_originals,
            com.branerix.photoeditor.R.drawable.crop_post,
            com.branerix.photoeditor.R.drawable.crop_event,
            com.branerix.photoeditor.R.drawable.crop_2_1_fb,
            com.branerix.photoeditor.R.drawable.crop_ig___1_1,
            com.branerix.photoeditor.R.drawable.crop_ig_story,
            com.branerix.photoeditor.R.drawable.crop_2_1_twitter,
            com.branerix.photoeditor.R.drawable.crop_header,
            com.branerix.photoeditor.R.drawable.crop_profile,
            com.branerix.photoeditor.R.drawable.crop_profile___p,
            com.branerix.photoeditor.R.drawable.crop_2_3_p,
            com.branerix.photoeditor.R.drawable.crop_profile___youtube,
            com.branerix.photoeditor.R.drawable.crop_cover___youtube,
            com.branerix.photoeditor.R.drawable.crop_a4,
            com.branerix.photoeditor.R.drawable.crop_a5,
            com.branerix.photoeditor.R.drawable.crop_1_2,
            com.branerix.photoeditor.R.drawable.crop_5_4,
            com.branerix.photoeditor.R.drawable.crop_3_4,
            com.branerix.photoeditor.R.drawable.crop_4_3,
    };



    /**
     * Highlighted icons, used only for the selected position.
     */
    private int[] hoverIconResIds = new int[]{


            com.branerix.photoeditor.R.drawable.ic_originalsh,
            com.branerix.photoeditor.R.drawable.crop_post_hover,
            com.branerix.photoeditor.R.drawable.crop_event_hover,
            com.branerix.photoeditor.R.drawable.crop_2_1_fb_hover,
            com.branerix.photoeditor.R.drawable.crop_ig___1_1_hover,
            com.branerix.photoeditor.R.drawable.crop_ig_story_hover,
            com.branerix.photoeditor.R.drawable.crop_2_1_twitter_hover,
            com.branerix.photoeditor.R.drawable.crop_header_hover,
            com.branerix.photoeditor.R.drawable.crop_profile_hover,
            com.branerix.photoeditor.R.drawable.crop_profile___p_hover,
            com.branerix.photoeditor.R.drawable.crop_2_3_p_hover,
            com.branerix.photoeditor.R.drawable.crop_profile___youtube_hover,
            com.branerix.photoeditor.R.drawable.crop_cover___youtube_hover,
            com.branerix.photoeditor.R.drawable.crop_a4_hover,
            com.branerix.photoeditor.R.drawable.crop_a5_hover,
            com.branerix.photoeditor.R.drawable.crop_1_2_hover,
            com.branerix.photoeditor.R.drawable.crop_5_4_hover,
            com.branerix.photoeditor.R.drawable.crop_3_4_hover,
            com.branerix.photoeditor.R.drawable.crop_4_3_hover,
    };
    /**
     * Several positions share a label string. Only the position passed to onCropSelected
     * identifies the choice.
     */
    int[] labelResIds = new int[]{
            com.branerix.photoeditor.R.string.original,
            com.branerix.photoeditor.R.string.post, com.branerix.photoeditor.R.string.event,
            com.branerix.photoeditor.R.string.value1,
            com.branerix.photoeditor.R.string.value2,
            com.branerix.photoeditor.R.string.ig_story,
            com.branerix.photoeditor.R.string.value1,
            com.branerix.photoeditor.R.string.header,
            com.branerix.photoeditor.R.string.profile,
            com.branerix.photoeditor.R.string.profile,
            com.branerix.photoeditor.R.string.value3,
            com.branerix.photoeditor.R.string.profile,
            com.branerix.photoeditor.R.string.cover,
            com.branerix.photoeditor.R.string.a4,
            com.branerix.photoeditor.R.string.a5,
            com.branerix.photoeditor.R.string.value4,
            com.branerix.photoeditor.R.string.value6,
            com.branerix.photoeditor.R.string.value7,
            com.branerix.photoeditor.R.string.value8,




    };
    private OnCropSelectListener listener;

    /**
     * The context must implement OnCropSelectListener, otherwise this cast throws
     * ClassCastException.
     */
    public CropAdapter(Context context) {
        this.listener = (OnCropSelectListener) context;
    }


    @Override
    public CropViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CropViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(com.branerix.photoeditor.R.layout.adapter_crop, viewGroup, false));
    }

    @Override
    @SuppressLint({"RecyclerView"})
    public void onBindViewHolder(CropViewHolder holder, final int i) {
        holder.icon.setImageResource(this.iconResIds[i]);
        holder.label.setText(this.labelResIds[i]);
        // Holders are never reused, so each click listener's captured i stays tied to its own
        // item.
        holder.setIsRecyclable(false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Selection is stored before the listener call and rebind. Every item then redraws
                // with only the new position highlighted.
                CropAdapter.this.selectedPosition = i;
                CropAdapter.this.listener.onCropSelected(i);
                CropAdapter.this.notifyDataSetChanged();
            }
        });
        ImageView imageView = holder.icon;
        int[] iArr = this.selectedPosition == i ? this.hoverIconResIds : this.iconResIds;
        // Replaces the icon set above with the hover version when this item is the selected one.
        imageView.setImageResource(iArr[i]);
    }

    @Override
    public int getItemCount() {
        return this.iconResIds.length;
    }


    /**
     * Receives the tapped position, an index into the adapter's three arrays.
     */
    public interface OnCropSelectListener {
        void onCropSelected(int i);
    }

    public class CropViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView label;

        public CropViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(com.branerix.photoeditor.R.id.icon);
            this.label = itemView.findViewById(com.branerix.photoeditor.R.id.tv_size);
        }
    }
}
