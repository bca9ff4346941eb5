/*
 * Shows a fixed grid of poster thumbnails taken from a 58-entry drawable array. Taps are reported
 * to a subclass through onPosterClick with the tapped index. MultiCollagePosterActivity subclasses
 * this adapter and uses that index to look up how many photos the chosen poster needs.
 */
package com.custom.frame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.R;

import java.util.ArrayList;

public abstract class CollageAdapter extends RecyclerView.Adapter<CollageAdapter.CollageViewHolder> {

    /**
     * Index order matters: position i here lines up with entry i of the list built in
     * MultiCollagePosterActivity.populatePosterIds, which also holds 58 entries.
     */
    private final Integer[] posterResIds = {R.drawable.poster1t, R.drawable.poster2t, R.drawable.poster3t, R.drawable.poster4t, R.drawable.poster5t, R.drawable.poster6t, R.drawable.poster7t, R.drawable.poster8t,
            R.drawable.poster9t, R.drawable.poster10t, R.drawable.poster11t, R.drawable.poster12t, R.drawable.poster13t, R.drawable.poster14t, R.drawable.poster15t, R.drawable.poster16t,
            R.drawable.poster17t, R.drawable.poster18t, R.drawable.poster19t, R.drawable.poster20t, R.drawable.poster21t, R.drawable.poster22t, R.drawable.poster23t, R.drawable.poster24t,
            R.drawable.poster25t, R.drawable.poster26t, R.drawable.poster27t, R.drawable.poster28t, R.drawable.poster29t, R.drawable.poster30t, R.drawable.poster31t, R.drawable.poster32t,
            R.drawable.poster33t, R.drawable.poster34t, R.drawable.poster35t, R.drawable.poster36t, R.drawable.poster37t, R.drawable.poster38t, R.drawable.poster39t, R.drawable.poster40t,
            R.drawable.poster41t, R.drawable.poster42t, R.drawable.poster43t, R.drawable.poster44t, R.drawable.poster45t, R.drawable.poster46t, R.drawable.poster47t, R.drawable.poster48t,
            R.drawable.poster49t, R.drawable.poster50t, R.drawable.poster51t, R.drawable.poster52t, R.drawable.poster53t, R.drawable.poster54t, R.drawable.poster55t, R.drawable.poster56t,
            R.drawable.poster57t, R.drawable.poster58t};
    private Context context;

    public CollageAdapter(Context context, ArrayList<Integer> posterIds) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count is 58, the length of posterResIds.
        return posterResIds.length;
    }

    @Override
    public void onBindViewHolder(final CollageViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Binds the drawable at this index, and the listener passes the bind-time position to
        // onPosterClick.
        holder.imageView.setImageResource(posterResIds[position]);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPosterClick(position);
            }
        });
    }

    /**
     * It is package-private and abstract, so an implementing subclass must sit in
     * com.custom.frame, as the anonymous subclass in MultiCollagePosterActivity does.
     */
    abstract void onPosterClick(int position);

    @Override
    public CollageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.collage_item_layout, parent, false);
        return new CollageViewHolder(v);
    }

    public class CollageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public CollageViewHolder(View view) {
            super(view);
            // findViewById returns null if collage_item_layout lacks this id, and onBindViewHolder
            // would then throw.
            this.imageView = (ImageView) view.findViewById(R.id.iv_collage_item);
        }

    }
}
