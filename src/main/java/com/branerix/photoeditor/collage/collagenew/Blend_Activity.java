/*
 * Hosts a grid collage screen. It reads the grid size from the launching intent into a static
 * field, puts a CollageRandomFragment into the container frame and wires the bottom bar. The
 * adjustment and save buttons both snapshot the container's drawing cache into a bitmap.
 * Adjustment hands the bitmap to BasicActivity through BitmapHolder and shows the returned image
 * over the collage; save hands it to SaveActivity through the frame module's BitmapHolder. Back
 * and the back button lead to an exit dialog that clears the fragment's shared bitmap list before
 * finishing.
 */
package com.branerix.photoeditor.collage.collagenew;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.frame_module.frame.adapter.CropState;
import com.github.ybq.android.spinkit.SpinKitView;
import com.bramerel.basic.BasicActivity;
import com.bramerel.basic.BitmapHolder;

public class Blend_Activity extends AppCompatActivity {

    /**
     * Number of cells per row and per column, read statically by CollageViewRandom when it places
     * each image, so it must be set before any collage item is laid out.
     */
    public static int gridSize;
    private LinearLayout backBtn;
    private LinearLayout saveBtn;
    private FrameLayout collageContainer;

    LinearLayout backgroundLayout,adjustmentLayout,styleLayout;
    RecyclerView horizontalRecyclerView;
    SpinKitView loadingView;
    ImageView outputImage;

    /**
     * Must run after setContentView. The spinner starts invisible, and only SaveTask shows and
     * hides it.
     */
    private void initViews() {

        backgroundLayout = findViewById(R.id.background_ll);
        adjustmentLayout = findViewById(R.id.adjustment_ll);
        styleLayout = findViewById(R.id.style_ll);
        outputImage = findViewById(R.id.output);
        loadingView = findViewById(R.id.spin_kit);
        loadingView.setVisibility(View.INVISIBLE);
        horizontalRecyclerView = findViewById(R.id.horizontal_recyclerView);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizontalRecyclerView.setLayoutManager(horizontalLayoutManager);
    }
    /**
     * Background and style taps only hide the output image, which shows the collage again after an
     * adjustment.
     */
    private void setupClickListeners() {
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outputImage.setVisibility(View.GONE);
            }
        });
        styleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outputImage.setVisibility(View.GONE);
            }
        });
        adjustmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Snapshots the rendered collage into the shared BitmapHolder, which BasicActivity
                // reads. Its result comes back as BitmapHolder.outputBitmap in onActivityResult.
                collageContainer.setDrawingCacheEnabled(true);
                BitmapHolder.inputBitmap = collageContainer.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
                Intent i = new Intent(Blend_Activity.this, BasicActivity.class);
                startActivityForResult(i, 234);
            }
        });

    }

    /**
     * Asks for confirmation before leaving. Neither the back key nor an outside touch can cancel
     * the dialog, so one of its two buttons has to be chosen.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.progress_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView noExit = (TextView) dialog
                .findViewById(R.id.no);
        TextView yesExit = (TextView) dialog
                .findViewById(R.id.yes);
        noExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yesExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The bitmap list is static, so it outlives this activity unless it is cleared
                // here.
                CollageRandomFragment.collageBitmaps.clear();
                Blend_Activity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Handles two cases. When SaveActivity (request 141) returns result code 234, the collage
     * fragment is replaced with a fresh one. When BasicActivity (request 234) returns RESULT_OK,
     * its output is shown.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 234 && requestCode == 141) {

            CollageRandomFragment collageRandomFragment = new CollageRandomFragment();
            getFragmentManager().beginTransaction().replace(R.id.container, collageRandomFragment, "creativeRandom").commit();
            Log.d("robinlake", "234 is result code ");
            Toast.makeText(Blend_Activity.this,"234",Toast.LENGTH_SHORT).show();
        }
        // Shows the adjusted image that BasicActivity left in BitmapHolder.outputBitmap.
        if(requestCode==234 && resultCode==RESULT_OK){
           outputImage.setVisibility(View.VISIBLE);
            outputImage.setImageBitmap(BitmapHolder.outputBitmap);
        }
    }
    @Override
    public void onBackPressed() {
        showExitDialog();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_blend_);
        // getExtras() must be non-null and carry an int "value", which becomes the grid size. This
        // has to happen before the collage items are laid out, because their placement divides by
        // gridSize.
        gridSize = getIntent().getExtras().getInt("value");
        new com.branerix.photoeditor.splasheffects_module.ActivityHelper(this);
        initViews();

        collageContainer = (FrameLayout) findViewById(R.id.container);


        WindowManager window = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        int Width = display.getWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Width, Width);
        params.addRule(RelativeLayout.CENTER_VERTICAL);


        // The fragment is tagged creativeRandom, and onActivityResult replaces it under the same
        // tag to restart the collage.
        CollageRandomFragment collageRandomFragment = new CollageRandomFragment();
        getFragmentManager().beginTransaction().replace(R.id.container, collageRandomFragment, "creativeRandom").commit();


        backBtn = (LinearLayout) findViewById(R.id.back_btn);
        setupClickListeners();
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Defers onBackPressed by 350 ms, so the exit dialog appears after that delay
                // rather than at the tap.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        onBackPressed();
                    }
                }, 350);
            }
        });

        saveBtn = (LinearLayout) findViewById(R.id.save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The Handler was created on the main thread, so this runs there and the
                        // SaveTask constructor can show the spinner directly.
                        new SaveTask(true).execute(new Void[0]);
                    }
                }, 350);
            }
        });

    }

    /**
     * Captures the collage and opens SaveActivity. All of the work runs on the main thread in
     * onPreExecute and onPostExecute, while doInBackground returns at once.
     */
    class SaveTask extends AsyncTask<Void, Void, Void> {
        String fileName = null;
        Bitmap result = null;

        public SaveTask(boolean showProgress) {
            loadingView.setVisibility(View.VISIBLE);
        }

        protected Void doInBackground(Void... params) {


            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            loadingView.setVisibility(View.INVISIBLE);
            // Resets the crop module's static selection flag before the save screen opens.
            CropState.selected = false;
            Intent intent = new Intent(Blend_Activity.this, SaveActivity.class);
            intent.putExtra("FILE_NAME", fileName);
            // Request code 141 is the one onActivityResult checks before rebuilding the collage
            // fragment.
            startActivityForResult(intent, 141);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Enabling the drawing cache makes getDrawingCache render the container, fragment
                // included, into a bitmap. The copy keeps the image after the finally block
                // disables the cache, which releases the cached bitmap.
                collageContainer.setDrawingCacheEnabled(true);
                result = collageContainer.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
                // The shared copy is mutable so later screens can draw on it. result itself stays
                // immutable. SaveActivity shows the preview bitmap of the frame holder.
                com.branerix.photoeditor.frame_module.frame.BitmapHolder.previewBitmap = result.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception e) {
                // If the snapshot fails, previewBitmap keeps whatever it held before, and
                // onPostExecute still opens SaveActivity.
                e.printStackTrace();
            } finally {
                collageContainer.setDrawingCacheEnabled(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
