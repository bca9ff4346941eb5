/*
 * Lists preset crop shapes as icon-and-label cells and highlights the selected one with a hover
 * icon. Three parallel arrays are indexed by position, and the item count comes from iconResIds. A
 * tap stores the position and reports it to the host through OnCropSelectListener, then every cell
 * is rebound so only the new choice shows its highlight.
 */
package com.branerix.photoeditor.frame_module.frame.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.R;

public class CropAdapter extends RecyclerView.Adapter<CropAdapter.CropViewHolder> {
    /**
     * Defaults to 0, so the first cell starts highlighted before any tap.
     */
    private int selectedPosition;
    /**
     * Each array has 19 entries; index i of icons, hover icons and labels describes the same
     * preset.
     */
    int[] iconResIds = new int[]{

            R.drawable.ic_originals,
            R.drawable.crop_post,
            R.drawable.crop_event,
            R.drawable.crop_2_1_fb,
            R.drawable.crop_ig___1_1,
            R.drawable.crop_ig_story,
            R.drawable.crop_2_1_twitter,
            R.drawable.crop_header,
            R.drawable.crop_profile,
            R.drawable.crop_profile___p,
            R.drawable.crop_2_3_p,
            R.drawable.crop_profile___youtube,
            R.drawable.crop_cover___youtube,
            R.drawable.crop_a4,
            R.drawable.crop_a5,
            R.drawable.crop_1_2,
            R.drawable.crop_5_4,
            R.drawable.crop_3_4,
            R.drawable.crop_4_3,
    };



    private int[] hoverIconResIds = new int[]{


            R.drawable.ic_originalsh,
            R.drawable.crop_post_hover,
            R.drawable.crop_event_hover,
            R.drawable.crop_2_1_fb_hover,
            R.drawable.crop_ig___1_1_hover,
            R.drawable.crop_ig_story_hover,
            R.drawable.crop_2_1_twitter_hover,
            R.drawable.crop_header_hover,
            R.drawable.crop_profile_hover,
            R.drawable.crop_profile___p_hover,
            R.drawable.crop_2_3_p_hover,
            R.drawable.crop_profile___youtube_hover,
            R.drawable.crop_cover___youtube_hover,
            R.drawable.crop_a4_hover,
            R.drawable.crop_a5_hover,
            R.drawable.crop_1_2_hover,
            R.drawable.crop_5_4_hover,
            R.drawable.crop_3_4_hover,
            R.drawable.crop_4_3_hover,
    };
    /**
     * Labels may repeat across presets, as profile does at indices 8, 9 and 11; the icons tell
     * them apart.
     */
    int[] labelResIds = new int[]{
            R.string.original,
            R.string.post, R.string.event,
            R.string.value1,
            R.string.value2,
            R.string.ig_story,
            R.string.value1,
            R.string.header,
            R.string.profile,
            R.string.profile,
            R.string.value3,
            R.string.profile,
            R.string.cover,
            R.string.a4,
            R.string.a5,
            R.string.value4,
            R.string.value6,
            R.string.value7,
            R.string.value8,




    };
    private OnCropSelectListener listener;

    public CropAdapter(Context context) {
        // The context must implement OnCropSelectListener; otherwise the cast throws
        // ClassCastException.
        this.listener = (OnCropSelectListener) context;
    }


    @Override
    public CropViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CropViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_crop, viewGroup, false));
    }

    @Override
    @SuppressLint({"RecyclerView"})
    public void onBindViewHolder(CropViewHolder holder, final int i) {
        // This icon is set again below, where the selection chooses between plain and hover.
        holder.icon.setImageResource(this.iconResIds[i]);
        holder.label.setText(this.labelResIds[i]);
        // Non-recyclable holders are not returned to the pool for reuse by other positions.
        holder.setIsRecyclable(false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The position is saved before the callback, so the adapter is already updated
                // when the listener runs; notifyDataSetChanged then rebinds all cells and the old
                // choice reverts to its plain icon.
                CropAdapter.this.selectedPosition = i;
                CropAdapter.this.listener.onCropSelected(i);
                CropAdapter.this.notifyDataSetChanged();
            }
        });
        ImageView imageView = holder.icon;
        // With selectedPosition 3, cell 3 uses hoverIconResIds[3] and every other cell its plain
        // icon.
        int[] iArr = this.selectedPosition == i ? this.hoverIconResIds : this.iconResIds;
        imageView.setImageResource(iArr[i]);
    }

    @Override
    public int getItemCount() {
        // The label and hover arrays must be at least this long, or binding throws
        // ArrayIndexOutOfBoundsException.
        return this.iconResIds.length;
    }


    public interface OnCropSelectListener {
        void onCropSelected(int i);
    }

    public class CropViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView label;

        public CropViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.icon);
            this.label = itemView.findViewById(R.id.tv_size);
        }
    }
}
