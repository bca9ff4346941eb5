/*
 * Lets the user pick exactly num device photos for a collage frame and forwards them. onCreate
 * reads the frame, type, count, position and custom flag from the launching Intent. setupGallery
 * then wires a four-column multi-select GalleryAdapter, loads MediaStore image paths on a worker
 * thread and posts them back to the adapter. The next button copies the selection into the static
 * selectedPaths and Collage_MainActivity.imagePaths lists. Unless custom is set, it then starts
 * FrameCollageMainActivity when the count matches num.
 */
package com.branerix.photoeditor.collage.collagenew;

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
import com.branerix.photoeditor.collage.Collage_MainActivity;
import com.custom.frame.MultiCollagePosterActivity;
import com.custom.frame.collage.FrameCollageMainActivity;

import java.util.ArrayList;
import java.util.Collections;

public class CustomGalleryActivity extends BaseActivity {

    RecyclerView recyclerView;
    ImageView noMediaImage;
    LinearLayout nextButton, backButton;
    GalleryAdapter adapter;
    Handler handler;
    String action;

    private int type;
    private int frame;
    private int num;
    private int position;
    /**
     * When true, the next button only fills the shared path lists and starts nothing.
     */
    boolean custom = false;

    /**
     * Static so other screens can read the picks; cleared on back and refilled on each next tap.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Static so GalleryAdapter can update the selected / max text; it is assigned in onCreate
     * before setupGallery enables clicks.
     */
    public static TextView counter;
    /**
     * After a next tap, holds the path of the last selected image in adapter list order.
     */
    public static String lastPath;

    /**
     * Reads the DATA path of every external image ordered by _ID ascending, then reverses the list
     * so the highest _ID comes first. Any exception is printed, and whatever was collected so far
     * is still returned, possibly empty.
     */
    private ArrayList<GalleryImage> queryImages() {
        ArrayList<GalleryImage> galleryImages = new ArrayList<>();
        try {
            final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            final String orderBy = MediaStore.Images.Media._ID;
            Cursor imageCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy);
            if (imageCursor != null && imageCursor.getCount() > 0) {
                while (imageCursor.moveToNext()) {
                    GalleryImage item = new GalleryImage();
                    int dataColumnIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    item.path = imageCursor.getString(dataColumnIndex);
                    galleryImages.add(item);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Collections.reverse(galleryImages);
        return galleryImages;
    }

    private void setupGallery() {
        handler = new Handler();
        noMediaImage.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        adapter = new GalleryAdapter(getApplicationContext(), num);
        recyclerView.setAdapter(adapter);
        // action is set to this literal in onCreate just before, so multi-select is turned on
        // here.
        if (action.equalsIgnoreCase("luminous.ACTION_MULTIPLE_PICK")) {
            adapter.setMultiSelect(true);
        }
        adapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GalleryAdapter.GalleryViewHolder viewHolder) {
                if (adapter.isMultiSelect())
                    adapter.toggleSelection(viewHolder, position);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<GalleryImage> imagesSelected = adapter.getSelectedImages();
                int n = imagesSelected.size();

                String[] all_path = new String[n];
                // Both lists are refilled with the current selection on each tap.
                selectedPaths.clear();
                Collage_MainActivity.imagePaths.clear();
                // Paths follow the adapter's list order, not the order in which they were tapped.
                for (int i = 0; i < n; i++) {
                    CustomGalleryActivity.lastPath = imagesSelected.get(i).path;
                    all_path[i] = imagesSelected.get(i).path;
                    selectedPaths.add(imagesSelected.get(i).path);
                    Log.e("GallerySelection",selectedPaths.get(i));
                    Collage_MainActivity.imagePaths.add(imagesSelected.get(i).path);
                }
                if(!custom) {
                    // Proceeds only when exactly num images are picked; the Intent carries the
                    // values read in onCreate, with position under the key Position.
                    if (n == num) {
                        MultiCollagePosterActivity.collageSelected = true;
                        Intent intent = new Intent(CustomGalleryActivity.this,
                                FrameCollageMainActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("frame", frame);
                        intent.putExtra("num", num);
                        intent.putExtra("Position", position);
                        startActivity(intent);
                        finish();
                    } else {
                        // Shown when too few images are chosen; the adapter itself blocks picks
                        // beyond num.
                        Toast.makeText(CustomGalleryActivity.this, "Select " + num + " image first!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The query runs on this thread; handler was created on the calling main thread, so
        // setImages runs on the main looper.
        new Thread() {
            public void run() {
                final ArrayList<GalleryImage> images = queryImages();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setImages(images);
                    }
                });
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Drops the pending selection so a later visit starts without stale paths.
        selectedPaths.clear();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.gallery_images_activity);
        recyclerView = findViewById(R.id.recyclerView);
        noMediaImage = findViewById(R.id.imgNoMedia);
        nextButton = findViewById(R.id.next_btn);
        backButton = findViewById(R.id.back_btn);
        counter = findViewById(R.id.counter);
        Bundle b = getIntent().getExtras();
        // Extras are read only when frame is present; otherwise type, frame, num and position stay
        // 0, so the counter shows 0 / 0 and the adapter's limit is 0.
        if (b != null && b.containsKey("frame")) {
            type = b.getInt("type");
            frame = b.getInt("frame");
            num = b.getInt("num");
            position = b.getInt("positionValue");
            try {
                custom = b.getBoolean("custom");
            }
            catch (Exception e)
            {
                custom = false;
            }
        }
        action = "luminous.ACTION_MULTIPLE_PICK";
        counter.setText("0 / " + num);
        if (action == null) {
            finish();
        }

        initializeActivity();
        setupGallery();
    }

    public void initializeActivity() {
        self();
        initImageLoader(CustomGalleryActivity.this);
    }
}
