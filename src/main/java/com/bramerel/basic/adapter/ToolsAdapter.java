/*
 * Builds each row as a plain TextView in code and binds it to a fixed list of eighteen tool names.
 * The item count never changes after construction, and a tap gives the listener the label shown.
 */
package com.bramerel.basic.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The editor's tool strip: one label per tool; a tap hands the label to the listener.
 */
public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ToolHolder> {

    public interface ToolSelectListener {
        void onToolSelected(String name);
    }

    /**
     * The index equals the adapter position. The listener receives these exact strings, so
     * renaming one changes the string its code must match.
     */
    private static final String[] TOOLS = {
            "Enhance", "Enhance+", "Effects", "Adjust", "Smoothen", "Blur", "Sharpness", "Draw", "Meme",
            "Frames", "Crop", "Orientation", "Splash", "Overlays", "Text", "Focus", "Vignette", "Stickers"
    };

    private final ToolSelectListener listener;

    public ToolsAdapter(ToolSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ToolHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        // dp are converted to pixels and truncated: at density 2.0 this gives 32 and 28.
        int padH = (int) (16 * density), padV = (int) (14 * density);
        label.setPadding(padH, padV, padH, padV);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        // The size is in scaled pixels, the TextView default unit.
        label.setTextSize(15);
        label.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new ToolHolder(label);
    }

    @Override
    public void onBindViewHolder(@NonNull ToolHolder holder, int position) {
        final String name = TOOLS[position];
        holder.label.setText(name);
        // Set on every bind because a holder is reused for other positions.
        holder.label.setOnClickListener(v -> listener.onToolSelected(name));
    }

    @Override
    public int getItemCount() {
        return TOOLS.length;
    }

    static class ToolHolder extends RecyclerView.ViewHolder {
        final TextView label;

        ToolHolder(TextView label) {
            super(label);
            this.label = label;
        }
    }
}
