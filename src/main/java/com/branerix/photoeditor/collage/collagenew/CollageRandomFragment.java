/*
 * Lays out the photos in collageBitmaps as a square collage view sized to the screen width.
 * onCreateView snapshots collageBitmaps into sourceBitmaps. An AsyncTask then shows a spinner
 * while each snapshot bitmap gets a white border and is added to the collage view on the UI
 * thread. collageBitmaps must be filled before this fragment's view is created.
 */
package com.branerix.photoeditor.collage.collagenew;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.branerix.photoeditor.R;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class CollageRandomFragment extends Fragment {

    /**
     * Overwritten with the display width in onCreateView; 1080 holds only until then.
     */
    public static int screenWidth=1080;

    public CollageViewRandom collageView;
    public static ArrayList<Bitmap> collageBitmaps = new ArrayList<>();
    public static ArrayList<Bitmap> sourceBitmaps = new ArrayList<>();
    ImageView showImage;
    SpinKitView loadingView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_creativerandom, container, false);
        collageView = view.findViewById(R.id.collagerandom);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenWidth=display.getWidth();
        // Width and height both equal the display width, which makes the collage view square.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                display.getWidth(),display.getWidth());
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        collageView.setLayoutParams(params);

        loadingView = view.findViewById(R.id.spin_kit);

        RelativeLayout layoutCollage = view.findViewById(R.id.layoutCollage);

        showImage = view.findViewById(R.id.imageshow);
        // Any touch hides the preview image; returning false leaves the event unconsumed.
        showImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                showImage.setVisibility(View.GONE);
                return false;
            }
        });
        sourceBitmaps.clear();
        // The photos the picker scaled for this collage.
        sourceBitmaps.addAll(collageBitmaps);
        new BuildCollageTask().execute();
        return view;
    }

    public class BuildCollageTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Each addImage is posted to the UI thread because views can't be touched from this
            // worker thread. index is copied to a final local so each Runnable keeps its own
            // value.
            for (int i = 0; i < sourceBitmaps.size(); i++) {
                final int index = i;
                Log.e("enter","yes"+collageBitmaps.size());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        collageView.addImage(getActivity(),addMargin(sourceBitmaps.get(index)), index);
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            loadingView.setVisibility(View.INVISIBLE);
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Returns a same-size bitmap with src shrunk to nine tenths and centered on white. E.g.
     * 1000x800 gives a 900x720 copy drawn at (50, 40), leaving 50 px and 40 px borders. Integer
     * division can widen the right or bottom border by a few pixels.
     */
    private Bitmap addMargin(Bitmap src){
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Bitmap resizeSrc = Bitmap.createScaledBitmap(src,src.getWidth()/10*9,src.getHeight()/10*9,true);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(resizeSrc,canvas.getWidth()/10/2,canvas.getHeight()/10/2,null);
        return bitmap;
    }
}
