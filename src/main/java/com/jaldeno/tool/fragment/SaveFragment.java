/*
 * Shows the image stored at the "path" argument as the background of addframeLayout and lets the
 * user lay text and stickers over it on the CollageViewMaker layer. The text bar and delete button
 * are wired in textSettings. Stickers arrive through the static Collage_MainActivity.StickerList,
 * which the picker fills and addStricker drains. save() captures baseLayout's drawing cache on the
 * UI thread, then writes it as a JPEG over the same path on a background thread and asks the media
 * scanner to index it. The visibility flags are read by onBackPress so the host can tell whether a
 * back press was consumed.
 */
package com.jaldeno.tool.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branerix.photoeditor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.branerix.photoeditor.collage.Collage_MainActivity;
import com.jaldeno.tool.fragment.collage.StickerPickerFragment;
import com.jaldeno.tool.view.BitmapCollection;
import com.jaldeno.tool.view.CollageViewMaker;
import com.jaldeno.tool.view.FrameLayout_Bottom;
import com.branerix.photoeditor.utils.HorizontalListView;
import com.jaldeno.tool.paint.view.TextLayout;

import java.io.FileOutputStream;
import java.util.ArrayList;

public class SaveFragment extends Fragment implements View.OnClickListener {
    private HorizontalListView frame_listView, bg_listView;
    FrameLayout_Bottom frameLayout_bottom;
    private int displayWidth, displayHeight;
    int size;
    /**
     * Panel flags checked by onBackPress in a fixed priority; in this class only
     * isText_layout_visible is ever set to true.
     */
    private boolean isText_layout_visible, isBG_layout_visible, isFrameList_visible,
            isDesignVisible;
    public RelativeLayout addframeLayout;
    RelativeLayout baseLayout;
    DisplayMetrics displayMetrics;
    int selected_frame_id = -1;
    CollageViewMaker sticker_text_Layout;
    LinearLayout img_btn_delete,
            img_btn_sticker,
            img_btn_text;
    ArrayList<BitmapCollection> arrayList_bitmap = new ArrayList<BitmapCollection>();
    ImageButton mDelete;
    ImageView imageView;
    /**
     * Source image path, which is also the save target, so saving overwrites the original file.
     */
    String fileName;
    TextLayout textLayout;
    InterstitialAd interstitialAd;

    /**
     * Stacks StickerPickerFragment over content_frame with a back-stack entry so back returns
     * here, passing R.id.btn_grid under the "id" key.
     */
    private void openStrickerPickerLayout() {
        Fragment strickerPickerFragment = new StickerPickerFragment();
        Bundle args = new Bundle();
        args.putInt("id", R.id.btn_grid);
        strickerPickerFragment.setArguments(args);
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame, strickerPickerFragment)
                .addToBackStack("tag")
                .commit();
    }

    /**
     * Must run after textLayout and sticker_text_Layout are assigned, since the listeners read
     * both fields when clicked.
     */
    private void textSettings(View view) {
        mDelete = (ImageButton) view.findViewById(R.id.mDelete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // deleteSelectedImage returns the count left on the overlay; at zero the delete
                // button and the empty overlay layer are both hidden.
                int size = sticker_text_Layout.deleteSelectedImage();
                if (size <= 0) {
                    mDelete.setVisibility(View.GONE);
                    sticker_text_Layout.setVisibility(View.GONE);
                }
            }
        });
        TextView txt_ok = (TextView) textLayout.findViewById(R.id.txt_ok);
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the text is added, the delete button is shown only when the overlay holds
                // at least one item.
                textLayout.TextPickerTask(sticker_text_Layout, mDelete);
                if (sticker_text_Layout.getSize() > 0) {
                    mDelete.setVisibility(View.VISIBLE);
                }
                textLayout.setVisibility(View.GONE);
                isText_layout_visible = false;
            }
        });
        TextView txt_cancel = (TextView) textLayout.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textLayout.setVisibility(View.GONE);
                isText_layout_visible = false;
            }
        });

    }

    /**
     * Closes the text bar, then decodes each drawable resource id in the shared StickerList onto
     * the overlay. The list is cleared afterwards so a later call cannot add the same stickers
     * twice. With an empty list nothing is added and the delete button keeps its current
     * visibility.
     */
    public void addStricker() {
        if (isText_layout_visible) {
            isText_layout_visible = false;
            textLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < Collage_MainActivity.StickerList.size(); i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Collage_MainActivity.StickerList.get(i));
            sticker_text_Layout.loadStrickerText(bitmap);
        }
        if (sticker_text_Layout.getSize() > 0) {
            mDelete.setVisibility(View.VISIBLE);
        }
        Collage_MainActivity.StickerList.clear();

    }

    /**
     * Clears only the first flag that is set (text, then background, design, frame list), so each
     * press closes one panel level. Returns true only when no flag was set, telling the caller the
     * back press is not consumed. Only the flags change here, not view visibility.
     */
    public boolean onBackPress() {
        if (isText_layout_visible) {
            isText_layout_visible = false;
        } else if (isBG_layout_visible) {
            isBG_layout_visible = false;
        } else if (isDesignVisible) {
            isDesignVisible = false;
        } else if (isFrameList_visible) {
            isFrameList_visible = false;
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_text:
                // The overlay is made visible before either action so that new text or stickers
                // can be seen.
                sticker_text_Layout.setVisibility(View.VISIBLE);
                if (isText_layout_visible) {
                    isText_layout_visible = false;
                    textLayout.setVisibility(View.GONE);
                } else {
                    isText_layout_visible = true;
                    textLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.imgbtn_sticker:
                sticker_text_Layout.setVisibility(View.VISIBLE);
                openStrickerPickerLayout();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_save_text, container, false);

        // Display size is stored here but not used by the sizing below, which takes the bitmap's
        // own pixel size.
        displayMetrics = getActivity().getResources().getDisplayMetrics();

        displayWidth = displayMetrics.widthPixels;
        displayHeight = displayMetrics.heightPixels;
        baseLayout = (RelativeLayout) view.findViewById(R.id.base_layout);
        addframeLayout = (RelativeLayout) view.findViewById(R.id.addview);

        sticker_text_Layout = (CollageViewMaker) view.findViewById(R.id.m_collage);

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();

        // The path argument is required; both the decode and fileName depend on it.
        Bitmap bitmap = BitmapFactory.decodeFile(getArguments().getString("path"));
        fileName = getArguments().getString("path");
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        try {
            // A missing "doit" extra defaults to 1111, so the bitmap-sized layout is applied
            // unless the caller passes another value. If decoding failed, bitmap is null and
            // getWidth throws; the catch then leaves all three layouts at their inflated sizes.
            int doit = getActivity().getIntent().getIntExtra("doit", 1111);
            switch (doit) {
                case 1111:
                    // The base, frame and overlay layouts get the bitmap's exact pixel size, for
                    // example 1200x900 for a 1200x900 image, so the layers line up over the
                    // picture.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            bitmap.getWidth(), bitmap.getHeight());
                    baseLayout.setLayoutParams(layoutParams);
                    addframeLayout.setLayoutParams(new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
                    sticker_text_Layout.setLayoutParams(new RelativeLayout.LayoutParams(bitmap.getWidth(),
                            bitmap.getHeight()));

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        textLayout = (TextLayout) view.findViewById(R.id.text_bar);

        frameLayout_bottom = (FrameLayout_Bottom) view.findViewById(R.id.bottom_layout_bar);
        img_btn_text = (LinearLayout) frameLayout_bottom.findViewById(R.id.imgbtn_text);
        img_btn_sticker = (LinearLayout) frameLayout_bottom.findViewById(R.id.imgbtn_sticker);
        img_btn_text.setOnClickListener(this);
        img_btn_sticker.setOnClickListener(this);
        textSettings(view);


        // The photo is the background of addframeLayout, so overlays on sticker_text_Layout stay
        // separate views until the capture in save.
        addframeLayout.setBackgroundDrawable(bitmapDrawable);

        return view;
    }

    /**
     * Must be called on the UI thread: constructing SaveImage1 shows its dialog, and onPreExecute
     * reads view state.
     */
    public void save() {

        SaveImage1 screenshot = new SaveImage1(baseLayout);
        screenshot.execute();

    }

    /**
     * The progress dialog opens in the field initializer when the task is constructed.
     * onPreExecute grabs the view's pixels on the UI thread, doInBackground writes the file, and
     * onPostExecute closes the dialog and reports the result.
     */
    public class SaveImage1 extends AsyncTask<Void, Void, Void> {
        private android.app.ProgressDialog dialog = android.app.ProgressDialog.show(getActivity(),
                getString(R.string.saving_title),
                getString(R.string.saving_to_sd), true);
        private View v;
        Bitmap bmp = null;
        boolean SAVEWITHTEXT = false;
        /**
         * Set only from compress's return value, so it stays false if opening or writing the
         * stream throws.
         */
        boolean saved = false;

        public SaveImage1(View v) {
            this.v = v;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            FileOutputStream out = null;

            try {

                out = new FileOutputStream(fileName);
                // JPEG at quality 90; the RGB_565 capture has no alpha, so nothing is lost to
                // JPEG's lack of transparency.
                saved = bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                try {
                    // The scan is requested in finally, so it runs whether or not the write
                    // succeeded; close failures are swallowed by the catch below.
                    updateMedia(fileName);
                    out.close();
                } catch (Throwable ignore) {
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (interstitialAd.isLoaded()) {
            }
            // The fragment may be detached by the time the task ends; a null activity skips the
            // toast.
            Activity activity = getActivity();
            if (activity != null) {
                Toast.makeText(activity, saved ? "Your Pic has been saved" : "Your Pic could not be saved",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                dialog.show();
                v.setDrawingCacheEnabled(true);
                // The cache bitmap is released by destroyDrawingCache, so an immutable RGB_565
                // copy (2 bytes per pixel) is kept for the background write.
                bmp = v.getDrawingCache(true).copy(Bitmap.Config.RGB_565, false);
                v.destroyDrawingCache();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even if the capture throws, so the view never keeps its drawing cache
                // enabled.
                v.setDrawingCacheEnabled(false);
            }
        }
    }

    /**
     * baseLayout is the view save captures, so a background set here is drawn into the saved JPEG.
     */
    public void setBackground(BitmapDrawable bitmapDrawable) {
        baseLayout.setBackgroundDrawable(bitmapDrawable);
    }

    public void setBackgroundColor(int color) {
        baseLayout.setBackgroundColor(color);
    }

    /**
     * Passes null MIME types and a null callback, so the scan is fire-and-forget and its result is
     * never checked.
     */
    void updateMedia(String FILE_TO_SAVE) {
        Activity mContext = getActivity();
        MediaScannerConnection.scanFile(mContext, new String[]{FILE_TO_SAVE},
                null, null);
    }

}
