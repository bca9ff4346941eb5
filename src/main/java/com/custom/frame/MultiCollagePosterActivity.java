/*
 * Shows the poster templates in a three-column grid and, on a tap, opens CustomGalleryActivity
 * asking for as many photos as that poster needs. The count comes from posterIds at the tapped
 * index and is sent as both "type" and "num". It goes along with a fixed frame drawable and the
 * index as "positionValue". The static collageSelected flag is shared with CustomGalleryActivity.
 */
package com.custom.frame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.R;

import java.util.ArrayList;

public class MultiCollagePosterActivity extends AppCompatActivity {

    private RecyclerView posterRecycler;
    /**
     * Holds one photo count per poster, in the same order as CollageAdapter's drawable array. Both
     * hold 58 entries, so every grid position has a count.
     */
    private ArrayList<Integer> posterIds = new ArrayList<>();
    LinearLayout backButton;
    /**
     * Set to true when a poster is tapped. CustomGalleryActivity clears it on Next or back and
     * sets it again when a pick is accepted.
     */
    public static boolean collageSelected = false;

    /**
     * Appends without clearing, so it relies on being called once per activity instance, which
     * onCreate does.
     */
    private void populatePosterIds() {
        posterIds.add(5);
        posterIds.add(6);
        posterIds.add(7);
        posterIds.add(5);
        posterIds.add(8);
        posterIds.add(9);
        posterIds.add(9);
        posterIds.add(10);
        posterIds.add(4);
        posterIds.add(7);
        posterIds.add(13);
        posterIds.add(6);
        posterIds.add(9);
        posterIds.add(9);
        posterIds.add(6);
        posterIds.add(8);
        posterIds.add(6);
        posterIds.add(6);
        posterIds.add(8);
        posterIds.add(9);
        posterIds.add(6);
        posterIds.add(7);
        posterIds.add(4);
        posterIds.add(6);
        posterIds.add(4);
        posterIds.add(6);
        posterIds.add(7);
        posterIds.add(8);
        posterIds.add(6);
        posterIds.add(6);
        posterIds.add(8);
        posterIds.add(5);
        posterIds.add(5);
        posterIds.add(8);
        posterIds.add(5);
        posterIds.add(6);
        posterIds.add(7);
        posterIds.add(6);
        posterIds.add(6);
        posterIds.add(5);
        posterIds.add(7);
        posterIds.add(7);
        posterIds.add(8);
        posterIds.add(7);
        posterIds.add(5);
        posterIds.add(4);
        posterIds.add(8);
        posterIds.add(8);
        posterIds.add(6);
        posterIds.add(5);
        posterIds.add(7);
        posterIds.add(7);
        posterIds.add(5);
        posterIds.add(7);
        posterIds.add(7);
        posterIds.add(5);
        posterIds.add(7);
        posterIds.add(9);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_multi_poster);

        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only finishes this screen and leaves collageSelected as it is.
                finish();
            }
        });

        populatePosterIds();

        posterRecycler = findViewById(R.id.rv_poster);
        posterRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        posterRecycler.setAdapter(new CollageAdapter(this, posterIds) {
            @Override
            void onPosterClick(int position) {
                collageSelected = true;
                Intent imageIntent = new Intent(MultiCollagePosterActivity.this, CustomGalleryActivity.class);
                // For example, tapping the first poster sends 5, so the gallery then requires
                // exactly five photos before Next proceeds.
                imageIntent.putExtra("type", posterIds.get(position));
                imageIntent.putExtra("frame",R.drawable.empty1);
                imageIntent.putExtra("num", posterIds.get(position));
                imageIntent.putExtra("positionValue", position);
                // This screen is not finished, so backing out of the gallery returns to the poster
                // grid.
                MultiCollagePosterActivity.this.startActivity(imageIntent);
            }
        });

    }
}
