/*
 * Lets the user pick a required number of photos from the device's image store and passes them on
 * to the collage editor. onCreate reads the poster's type, frame, photo count and index from the
 * intent. setupViews then fills a four-column GalleryAdapter with MediaStore paths. The adapter
 * updates the static counterView as items toggle. Next copies the picks into selectedImagePaths
 * and, when exactly imageCount are picked and the custom flag is off, starts
 * FrameCollageMainActivity and finishes.
 */
package com.custom.frame;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.R;
import com.custom.frame.collage.FrameCollageMainActivity;

import java.util.ArrayList;
import java.util.Collections;

public class CustomGalleryActivity extends BaseActivity {
    /**
     * Static, so it outlives this activity. Each Next tap refills it with the current pick; it is
     * cleared in onBackPressed.
     */
    public static ArrayList<String> selectedImagePaths = new ArrayList<String>();
    RecyclerView recyclerView;
    GalleryAdapter adapter;
    ImageView noMediaView;
    String action;
    Handler handler;
    LinearLayout nextButton;
    LinearLayout backButton;
    /**
     * Static so that GalleryAdapter can write the "picked / required" text directly, and each
     * onCreate repoints it at the new activity's view.
     */
    public static TextView counterView;
    /**
     * The number of photos required, read from "num", which stays 0 when the intent has no "frame"
     * extra.
     */
    private int imageCount;
    private int frameType;
    private int frame;
    boolean isCustom = false;
    private int position;

    /**
     * Queries the path and _ID of every external image ordered by ascending _ID, then reverses the
     * list so the highest _ID comes first. If an exception occurs, the rows read so far are kept
     * and still reversed, and a null or empty cursor gives an empty list.
     */
    private ArrayList<GalleryImage> loadImages() {

        ArrayList<GalleryImage> array = new ArrayList<>();
        try {
            String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media._ID};
            Cursor cur = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    GalleryImage ob = new GalleryImage();
                    ob.path = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    array.add(ob);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.reverse(array);
        return array;
    }

    private void setupViews() {
        handler = new Handler();
        noMediaView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        adapter = new GalleryAdapter(getApplicationContext(), imageCount);
        recyclerView.setAdapter(adapter);

        // action is set to this exact value in onCreate, so multi-select is on whenever setupViews
        // runs.
        if (action.equalsIgnoreCase("luminous.ACTION_MULTIPLE_PICK"))
            adapter.setMultiSelect(true);

        adapter.setOnItemSelectedListener(new GalleryAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, GalleryAdapter.GalleryViewHolder viewHolder) {
                if (adapter.isMultiSelect())
                    adapter.toggleSelection(viewHolder, position);

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Selected images come back in grid order (highest _ID first), not in the order
                // they were tapped.
                ArrayList<GalleryImage> selectedImages = adapter.getSelectedImages();
                int size = selectedImages.size();

                String[] paths = new String[size];
                // A refused pick (wrong count) must not stay in the list handed to the editor.
                selectedImagePaths.clear();

                for (int i = 0; i < size; i++) {
                    paths[i] = selectedImages.get(i).path;
                    selectedImagePaths.add(paths[i]);
                    // The flag is cleared once for each picked path and is set back to true only
                    // when the pick is accepted below.
                    MultiCollagePosterActivity.collageSelected = false;
                    Log.e("GalleryPicker",selectedImagePaths.get(i));
                }

                if (!isCustom) {
                    // For example, with imageCount 4 and 3 picked, the toast reads "Select 4 image
                    // first!" and the activity stays open with those 3 paths in
                    // selectedImagePaths.
                    if (size == imageCount) {
                        MultiCollagePosterActivity.collageSelected = true;
                        Intent cropIntent = new Intent(CustomGalleryActivity.this, FrameCollageMainActivity.class);
                        cropIntent.putExtra("type", frameType);
                        cropIntent.putExtra("frame", frame);
                        cropIntent.putExtra("num", imageCount);
                        // The editor receives the poster index under "Position", although this
                        // activity read it from "positionValue".
                        cropIntent.putExtra("Position", position);
                        startActivity(cropIntent);
                        finish();
                    } else
                        Toast.makeText(CustomGalleryActivity.this, "Select " + imageCount + " image first!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Loads the media list on a looper thread, then hands it to the adapter on the main thread
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                final Looper looper = Looper.myLooper();
                // handler was created in setupViews on the UI thread, so this runnable, including
                // the MediaStore query in loadImages, runs there. The new thread only keeps its
                // own looper alive until the runnable quits it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.updateImages(loadImages());
                        looper.quit();
                    }
                });
                Looper.loop();
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Empties the shared pick list and the flag before leaving, so nothing from this pick
        // remains in the static fields.
        selectedImagePaths.clear();
        MultiCollagePosterActivity.collageSelected = false;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gallery_images_activity);


        recyclerView = findViewById(R.id.recyclerView);
        noMediaView = findViewById(R.id.imgNoMedia);
        nextButton = findViewById(R.id.next_btn);
        backButton = findViewById(R.id.back_btn);
        counterView = findViewById(R.id.counter);


        Bundle bundle = getIntent().getExtras();
        // Extras are read only when "frame" is present, and otherwise type, frame, count and
        // position all stay 0.
        if (null != bundle && bundle.containsKey("frame")) {
            frameType = bundle.getInt("type");
            frame = bundle.getInt("frame");
            imageCount = bundle.getInt("num");
            position = bundle.getInt("positionValue");

            try {
                // getBoolean returns false when "custom" is missing, and intents from
                // MultiCollagePosterActivity never set it.
                isCustom = bundle.getBoolean("custom");
            } catch (Exception e) {
                isCustom = false;
            }
        }

        action = "luminous.ACTION_MULTIPLE_PICK";
        counterView.setText("0" + " / " + imageCount);

        if (action == null) {
            finish();
        }

        // Runs before setupViews, so the singleton gets createImageLoader's options before
        // GalleryAdapter's constructor calls init on it.
        initImageLoader();
        setupViews();
    }

    public void initImageLoader() {
        createImageLoader(self());
    }


}
