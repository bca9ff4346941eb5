/*
 * Lists saved work images in a RecyclerView, reading them directly from the hosting
 * RoomMyWorkActivity's workImages list. Tapping an item opens a bottom sheet offering share and
 * delete. Delete asks for confirmation, removes the file, has the activity refresh its list and
 * rebinds every item. Share wraps the file in a FileProvider URI and opens a chooser.
 */
package com.branerix.photoeditor.mywork;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.R;

import java.io.File;

public class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.WorkViewHolder> {

    /**
     * Cast to RoomMyWorkActivity throughout, so any other kind of context fails with a
     * ClassCastException.
     */
    private Context context;

    public WorkAdapter(Context context) {
        this.context = context;
    }

    private void shareImage(int position) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        // Uses the position captured when the item was bound.
        String imgPath = ((RoomMyWorkActivity) context).workImages.get(position).getPath();
        File imageFileToShare = new File(imgPath);
        // The authority must match a FileProvider declared by the app, and the file's directory
        // must be covered by that provider's paths, or getUriForFile throws
        // IllegalArgumentException.
        Uri bmpUri = FileProvider.getUriForFile(context, "com.branerix.photoeditor" + ".provider", imageFileToShare);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        context.startActivity(Intent.createChooser(shareIntent, "Share Image!"));
    }

    @Override
    public WorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.room_adapter_my_work_image, parent, false);
        return new WorkViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    public void showDeleteConfirmation(int position) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.progress_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView noButton = (TextView) dialog.findViewById(R.id.no);
        TextView yesButton = (TextView) dialog.findViewById(R.id.yes);
        TextView textView = (TextView) dialog.findViewById(R.id.dialog_text);
        textView.setText("Do you want to delete this image?");
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the file, then has the activity rebuild workImages. notifyDataSetChanged
                // follows because positions after the deleted item shift.
                new File(((RoomMyWorkActivity) context).workImages.get(position).getPath()).delete();
                ((RoomMyWorkActivity) context).refreshWorkImages();

                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // Read live from the activity, so the count follows each refresh.
        return ((RoomMyWorkActivity) context).workImages.size();
    }

    /**
     * The delete option dismisses the sheet before it opens the confirmation dialog, so the two
     * never appear together.
     */
    public void showShareDeleteSheet(int position) {

        final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
        View bottomSheetView = ((RoomMyWorkActivity) context).getLayoutInflater().inflate(R.layout.room_bottom_sheet_share_delete, null);
        bottomSheet.setContentView(bottomSheetView);
        bottomSheet.show();
        LinearLayout deleteLayout = bottomSheetView.findViewById(R.id.delete);
        LinearLayout shareLayout = bottomSheetView.findViewById(R.id.share);

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.dismiss();
                showDeleteConfirmation(position);
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage(position);
                bottomSheet.dismiss();
            }
        });
    }

    @Override
    public void onBindViewHolder(final WorkViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.imageView.setImageBitmap(((RoomMyWorkActivity) context).workImages.get(position).getBitmap());

        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) holder.imageView.getLayoutParams();

        // The ratio string comes from the bitmap's size. A 540x960 bitmap gives "540:960", so
        // ConstraintLayout sizes the ImageView to the image's proportions.
        params.dimensionRatio = ((RoomMyWorkActivity) context).workImages.get(position).getBitmap().getWidth() + ":" + ((RoomMyWorkActivity) context).workImages.get(position).getBitmap().getHeight();
        holder.imageView.setLayoutParams(params);
        // Keeps RecyclerView from reusing this holder for another position.
        holder.setIsRecyclable(false);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // The position is captured at bind time. The full rebind after a delete refreshes the
            // captured positions.
            @Override
            public void onClick(View view) {
                showShareDeleteSheet(position);
            }
        });
    }

    public class WorkViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public WorkViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item);
        }
    }
}
