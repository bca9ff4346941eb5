/*
 * Shows a list of Sticker objects in a RecyclerView, one row per sticker, with the image set from
 * each sticker's resource id. Row taps go to the StickerClickListener given through
 * setClickListener, along with the row's current adapter position.
 */
package com.branerix.photoeditor.draw.sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.draw.sticker.listener.StickerClickListener;
import com.branerix.photoeditor.draw.sticker.model.Sticker;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {

    private List<Sticker> stickers;
    private StickerClickListener clickListener;

    public StickerAdapter(List<Sticker> stickers, Context context) {

        this.stickers = stickers;

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, so onBindViewHolder is never called on a null list.
        if (stickers != null && stickers.size() > 0)
            return stickers.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(final StickerHolder holder, final int position) {
        holder.stickerImage.setImageResource(stickers.get(position).getResourceId());


        // setClickListener must have been called before any row is tapped, because onClick calls
        // clickListener directly.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read when the tap happens, not the bound position, so the
                // reported position is still right after rows move.
                clickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });

    }

    @Override
    public StickerAdapter.StickerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Passing false lets the RecyclerView attach the row itself while the parent's layout
        // params still apply.
        View itemView = inflater.inflate(R.layout.image_list, viewGroup, false);
        StickerAdapter.StickerHolder stickerHolder = new StickerAdapter.StickerHolder(itemView);


        return stickerHolder;
    }

    public void setClickListener(StickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class StickerHolder extends RecyclerView.ViewHolder {


        private ConstraintLayout container;
        private ImageView stickerImage;

        StickerHolder(final View itemView) {
            super(itemView);
            container = (ConstraintLayout) itemView.findViewById(R.id.ll_stickers);
            stickerImage = (ImageView) itemView.findViewById(R.id.iv_stickers);
        }

    }
}
