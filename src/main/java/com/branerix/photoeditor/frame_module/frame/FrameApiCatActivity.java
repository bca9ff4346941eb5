/*
 * Shows every frame from MainActivityFragment.frameGroups in a shuffled two-column grid and opens
 * FrameActivity for the tapped one. onCreate sets window flags, inflates the layout, then fills
 * the list and adapter before wiring the back button. The adapter calls onFrameSelected with a
 * position into the same frameList it was given.
 */
package com.branerix.photoeditor.frame_module.frame;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.branerix.photoeditor.MainActivityFragment;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.frame_module.FrameActivity;
import com.branerix.photoeditor.frame_module.frame.f.FrameItem;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.Collections;

public class FrameApiCatActivity extends AppCompatActivity implements OnFrameClickListener {
    private RecyclerView recyclerView;
    private ArrayList<FrameItem> frameList;
    private ImageView backButton;
    private com.branerix.photoeditor.frame_module.frame.FrameAdapter
            frameAdapter;
    SpinKitView spinner;

    private void setupClickListeners() {
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    public void initViews() {
        spinner = findViewById(R.id.spin_kit);
        spinner.setVisibility(View.VISIBLE);
        backButton = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.pic_recylerview);
        frameList = new ArrayList<>();
        // Two spans with orientation 1, which is StaggeredGridLayoutManager.VERTICAL.
        StaggeredGridLayoutManager recyclerViewLayoutManager = new StaggeredGridLayoutManager(2, 1);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        // Groups are flattened in order; a null or empty frameGroups leaves the grid empty.
        if (MainActivityFragment.frameGroups != null && MainActivityFragment.frameGroups.size() > 0) {
            for (ArrayList<FrameItem> group :
                    MainActivityFragment.frameGroups) {
                for (FrameItem item :
                        group) {
                    frameList.add(item);
                }
            }
        }
        Log.e("mListImages", "" + frameList.size());
        // Shuffled in place, so each launch shows a new order; the adapter receives this same list
        // object.
        Collections.shuffle(frameList);
        frameAdapter = new FrameAdapter(this, frameList);
        recyclerView.setAdapter(frameAdapter);
        frameAdapter.notifyDataSetChanged();
        // The list is filled synchronously, so the spinner is hidden right after the adapter is
        // set.
        spinner.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_frame_api_cat);
        initViews();
        // Must follow initViews, which looks up backButton; called earlier, backButton would still
        // be null.
        setupClickListeners();
    }

    @Override
    public void onFrameSelected(int position) {
        // The three links and the coordinate string travel as extras; id and id_thumb are always 0
        // on this path.
        String fullUrl = frameList.get(position).getFront();
        String thumbUrl = frameList.get(position).getThumb();
        String backUrl = frameList.get(position).getBack();
        Intent intent = new Intent(FrameApiCatActivity.this, FrameActivity.class);
        intent.putExtra("bitmap_link", fullUrl);
        intent.putExtra("bitmap_link_thumb", thumbUrl);
        intent.putExtra("bitmap_link_back", backUrl);
        String coordinates = frameList.get(position).getCoordinate();

        intent.putExtra("coordinates", coordinates);
        intent.putExtra("id", 0);
        intent.putExtra("id_thumb", 0);
        // FrameActivity starts only with a non-null front link and a coordinate string of at least
        // five characters; a three-character value such as "1:2" shows the toast instead.
        if (fullUrl != null &&
                frameList.get(position).getCoordinate() != null &&
                frameList.get(position).getCoordinate().length() >= 5) {

            startActivity(intent);
        } else {
            Toast.makeText(this, "Error In Image", Toast.LENGTH_SHORT).show();

        }
    }
}
