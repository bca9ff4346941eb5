/*
 * Screen that puts downloadable stickers over a photo and captures the result. onCreateView
 * decodes the photo from the "path" argument, or copies StickerAPIcaller.savedBitmap when
 * stickerSaved is set, hands it to ZoomAdjuster and sizes base_layout with computeScaledSize. A
 * tap on the sticker grid loads that sticker with Glide into previewTarget; on resume, a set
 * pendingSelection is loaded into fullImageTarget instead. Both targets add the bitmap to
 * ZoomAdjuster and hide the progress bar, and whichever succeeds first clears SharedCollageState's
 * frames. saveCollage captures base_layout's drawing cache, deletes the source file and opens
 * SaveActivity with the bitmap in BitmapHolder; dismissLoading lets the host activity cancel loads
 * on back.
 */
package com.branerix.photoeditor.collage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.collage.adapter.StickerGridAdapter;
import com.branerix.photoeditor.collage.view.CollageFrameView;
import com.branerix.photoeditor.collage.view.ZoomAdjuster;
import com.branerix.photoeditor.easyanimation.DottedProgressBar;
import com.branerix.photoeditor.frame_module.frame.BitmapHolder;
import com.branerix.photoeditor.stickerapihhitter.StickerAPIcaller;
import com.branerix.photoeditor.utils.BitmapSampler;
import com.branerix.photoeditor.utils.HorizontalListView;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.File;
import java.util.ArrayList;

public class StickerFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Receives a sticker picked from the grid; unlike fullImageTarget it passes false to addBitmap
     * and leaves pendingSelection alone.
     */
    SimpleTarget<Bitmap> previewTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap bitmapPrev, Transition<? super Bitmap> transition) {
            // Shared with fullImageTarget, so only the first sticker that loads clears the shared
            // frames and resets the index.
            if (firstLoad) {
                SharedCollageState.selectedFrames.clear();
                SharedCollageState.selectedIndex = 0;
                firstLoad = false;
            }
            zoomAdjuster.addBitmap(bitmapPrev, false);
            zoomAdjuster.setVisibility(View.VISIBLE);
            zoomAdjuster.invalidate();
            progressBar.stop();
            progressBar.setVisibility(View.INVISIBLE);
        }
        // Any load failure only stops the progress bar and shows a connection message, whatever
        // the cause.
        @Override
        public void onLoadFailed(Drawable drawable) {
            super.onLoadFailed(drawable);
            Toast.makeText(getActivity(),"Internet Connection Problem Occured",Toast.LENGTH_SHORT).show();
            progressBar.stop();
            progressBar.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Compared with each frame view's id in onActivityResult; this class never changes it from -1.
     */
    int frameId = -1;

    /**
     * A visible progress bar counts as a load in progress; clearing both Glide targets stops a
     * late result from adding a sticker after the user backs out.
     */
    public boolean dismissLoading() {
        Log.d("abcd","Showing");
        if (progressBar.getVisibility() == View.VISIBLE) {
            com.bumptech.glide.Glide.with(getActivity()).clear(fullImageTarget);
            com.bumptech.glide.Glide.with(getActivity()).clear(previewTarget);
            progressBar.stop();
            progressBar.setVisibility(View.INVISIBLE);
            return true;
        }
        return false;
    }
    DottedProgressBar progressBar;

    String filePath;
    /**
     * True until the first sticker arrives in either target.
     */
    boolean firstLoad = true;
    /**
     * Frame views scanned in onActivityResult; this class never assigns the list.
     */
    ArrayList<CollageFrameView> frameViews;
    /**
     * Static image source; onResume loads it and then sets it back to null.
     */
    public static String pendingSelection;
    ZoomAdjuster zoomAdjuster;
    StickerGridAdapter stickerAdapter;
    ImageView downloadButton;
    HorizontalListView listView;
    RelativeLayout base_layout;
    String outputFileName;
    /**
     * Mutable ARGB_8888 copy of the starting photo, or null when decoding failed.
     */
    public static Bitmap copiedBitmap;
    SpinKitView spinKit;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {


        View view = layoutInflater.inflate(R.layout.fragment_sticker, viewGroup, false);

        // Starts each view creation with empty Controller.bitmapsToRecycle and
        // Controller.filesToDelete lists.
        Controller.bitmapsToRecycle.clear();
        Controller.filesToDelete.clear();


        spinKit = (SpinKitView) view.findViewById(R.id.spin_kit);

        downloadButton = (ImageView) view.findViewById(R.id.download);
        downloadButton.setOnClickListener(this);


        progressBar = view.findViewById(R.id.progress);

        getActivity().getResources().getDisplayMetrics();

        stickerAdapter = new StickerGridAdapter(getActivity());
        listView = (HorizontalListView) view.findViewById(R.id.stickerlistView);
        listView.setAdapter(stickerAdapter);
        listView.setOnItemClickListener(this);

        new BitmapSampler(getActivity());

        base_layout = (RelativeLayout) view.findViewById(R.id.base_layout);

        zoomAdjuster = (ZoomAdjuster) view.findViewById(R.id.m_collage);
        // Set true here and set false again on every grid tap.
        zoomAdjuster.finished = true;
        Bitmap bitmap = null;
        filePath = getArguments().getString("path");
        // decodeFile returns null for a missing or unreadable file, so sharedBitmap and bitmap can
        // be null.
        bitmap = BitmapFactory.decodeFile(getArguments().getString("path"));
        SharedCollageState.sharedBitmap = bitmap;
        // stickerSaved is cleared in onResume, which runs after this, so the saved bitmap replaces
        // the decoded photo only on the next view creation after it was set.
        if(StickerAPIcaller.stickerSaved){
            SharedCollageState.sharedBitmap=StickerAPIcaller.savedBitmap.copy(Bitmap.Config.ARGB_8888,true);
            bitmap=StickerAPIcaller.savedBitmap.copy(Bitmap.Config.ARGB_8888,true);
        }

        copiedBitmap = bitmap != null ? bitmap.copy(Bitmap.Config.ARGB_8888, true) : null;
        zoomAdjuster.setBitmap(bitmap);
            /*
            here we have to set the scaled size of the layout according to the image size
             */
        int[] scaledSize = new int[2];
        // With no bitmap, scaledSize stays {0,0} and base_layout becomes 0x0.
        if (bitmap != null) {
            scaledSize = computeScaledSize(bitmap.copy(Bitmap.Config.ARGB_8888, true).getWidth(), bitmap.copy(Bitmap.Config.ARGB_8888, true).getHeight());
        }
        //now here we have to set the computed Size to the layout
        RelativeLayout.LayoutParams rel_btn = (RelativeLayout.LayoutParams) base_layout.getLayoutParams();
        rel_btn.width = scaledSize[0];
        rel_btn.height = scaledSize[1];
        base_layout.setLayoutParams(rel_btn);





        return view;
    }
    /*
        here we are computing scaled size
        */
    public int[] computeScaledSize(int widthOfImage, int heightOfImage) {
        // Scales the image so its width matches the screen width and the height keeps the same
        // ratio; the screen height is not used. Screen 1080 and image 720x960 give 50% growth, so
        // 1080x1440; image 2160x1620 gives 50% shrink, so 1080x810. The int casts can drop a
        // pixel.
        int x = 0, y = 0;
        int[] computedSize = new int[2];

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        int height = size.y;
        float percentage = 0;
        if (width > widthOfImage) {
            //here we will stretch the image
            float l = width - widthOfImage;
            percentage = l * 100;
            percentage = percentage / widthOfImage;
            //now we have percenage, we have to stretch
            x = (int) ((float) widthOfImage * percentage / 100f);
            computedSize[0] = widthOfImage + x;
            y = (int) ((float) heightOfImage * percentage / 100);
            computedSize[1] = heightOfImage + y;
        } else if (width < widthOfImage) {
            //here we will shrink the image
            float l = widthOfImage - width;
            percentage = l * 100;
            percentage = percentage / widthOfImage;
            //now here we shrink the image
            x = (int) ((float) widthOfImage * percentage / 100f);
            computedSize[0] = widthOfImage - x;
            y = (int) ((float) heightOfImage * percentage / 100f);
            computedSize[1] = heightOfImage - y;
        } else {
            computedSize[0] = widthOfImage;
            computedSize[1] = heightOfImage;
        }
        return computedSize;
    }

    public void saveCollage() {
        // execute runs onPreExecute right away on this thread, and the drawing cache redraws the
        // layout, so the capture already reflects longPressed.
        zoomAdjuster.longPressed = true;
        zoomAdjuster.invalidate();
        (new SaveCollageTask(base_layout)).execute(new Void[0]);
    }

    /**
     * All work runs on the UI thread in onPreExecute and onPostExecute; doInBackground does
     * nothing.
     */
    public class SaveCollageTask extends AsyncTask<Void, Void, Void> {
        private View view;

        public SaveCollageTask(View view) {
            this.view = view;
        }

        /**
         * Captures the layout's drawing cache as a bitmap
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                spinKit.setVisibility(View.VISIBLE);
                view.setDrawingCacheEnabled(true);
                // Copied before destroyDrawingCache so the bitmap outlives the cache. If the
                // capture throws, bitmap stays null and nothing is saved.
                bitmap = view.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
                view.destroyDrawingCache();

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                view.setDrawingCacheEnabled(false);
            }
        }

        /**
         * The captured layout image, or null if the capture failed.
         */
        Bitmap bitmap = null;

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        /**
         * Deletes the source file and opens the save screen with the captured bitmap
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            spinKit.setVisibility(View.INVISIBLE);
            if (bitmap == null) {
                Toast.makeText(getActivity(), "Unable to save image", Toast.LENGTH_SHORT).show();
                return;
            }
            // The source photo file is deleted only after a successful capture.
            if (filePath != null)
                (new File(filePath)).delete();

            // The bitmap reaches SaveActivity through the static BitmapHolder field, not inside
            // the intent.
            BitmapHolder.previewBitmap = bitmap;
            Intent intent = new Intent(getActivity(), SaveActivity.class);
            intent.putExtra("FILE_NAME", outputFileName);
            startActivity(intent);
        }
    }


    /**
     * Receives the sticker named by pendingSelection; on success it passes true to addBitmap and
     * clears pendingSelection.
     */
    SimpleTarget<Bitmap> fullImageTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            progressBar.stop();
            progressBar.setVisibility(View.INVISIBLE);
            if (firstLoad) {
                SharedCollageState.selectedFrames.clear();
                SharedCollageState.selectedIndex = 0;
                firstLoad = false;
            }
            zoomAdjuster.addBitmap(bitmap, true);
            zoomAdjuster.setVisibility(View.VISIBLE);
            zoomAdjuster.invalidate();
            pendingSelection = null;
        }

        @Override
        public void onLoadFailed(Drawable drawable) {
            super.onLoadFailed(drawable);
            Toast.makeText(getActivity(),"Internet Connection Problem Occured",Toast.LENGTH_SHORT).show();
            progressBar.stop();
            progressBar.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag after onCreateView has used it, so a later view creation decodes the
        // photo from the path again.
        if(StickerAPIcaller.stickerSaved){
            StickerAPIcaller.stickerSaved=false;
        }
        // Moves the grid highlight to position 0, shows the progress bar and clears
        // pendingSelection at once, so the next resume does not load the same image again.
        if (pendingSelection != null) {
            int type = StickerActivity.selectedType;
            StickerGridAdapter.stickers.size();
            stickerAdapter.selectedPosition = 0;
            stickerAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
            com.bumptech.glide.Glide.with(getActivity()).asBitmap().load(pendingSelection).into(fullImageTarget);
            pendingSelection = null;
        }
    }

    @Override
    public void onClick(View view) {
        // The download button opens the StickerAPIcaller screen; a sticker chosen there comes back
        // through pendingSelection on resume.
        if (view.getId() == R.id.download) {
            startActivity(new Intent(getActivity(), StickerAPIcaller.class));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        zoomAdjuster.finished = false;
        /*here we will check the internet connection
  according to that only we can make the progress bar visible
   */
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);


        // No active network, or one that is not connected or connecting, shows a toast and loads
        // nothing.
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        if (isConnected) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
            // The grid highlight moves only when a load actually starts.
            com.bumptech.glide.Glide.with(getActivity()).asBitmap().load(StickerGridAdapter.getStickerUrl(position)).into(previewTarget);
            stickerAdapter.selectedPosition = position;
            stickerAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getActivity(), "Internet Connection is not Working Properly", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only frame views whose id matches frameId reload the shared bitmap.
        if (resultCode == Activity.RESULT_OK) {
            for (CollageFrameView view : frameViews) {
                if (view.getFrame_id() == frameId) {
                    view.loadSharedBitmap();
                }
            }
        }
    }
}
