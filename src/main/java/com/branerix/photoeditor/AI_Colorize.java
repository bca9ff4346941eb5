/*
 * Shows the bitmap held in MainActivity.resultBitmap and lets the user flip the main view between
 * it and CustomShapeGalleryActivity.collageBitmap. Pixel data moves between screens through static
 * fields rather than intent extras, and those fields are read when the views are set up. The apply
 * path snapshots the on-screen constraintLayout, trims its border of zero-valued pixels with
 * cropToContent, and passes the crop on through BitmapHolder.inputBitmap; mainClick passes
 * currentBitmap on instead. Both paths start ChangeActivity and then finish this one. A child
 * activity's result comes back through BitmapHolder.outputBitmap into showResult.
 */
package com.branerix.photoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branerix.photoeditor.checkForMLmodels.MainActivity;
import com.branerix.photoeditor.collage.collagenew.CustomShapeGalleryActivity;
import com.bramerel.basic.BitmapHolder;
import com.bramerel.basic.task.EnhanceTask;

public class AI_Colorize extends AppCompatActivity implements EnhanceTask.EnhanceListener{
    private ImageView imageView,applyView;

    private Bitmap currentBitmap;

    /**
     * Holds any open tool panel; onBackPressed treats a child here as an open tool and asks its
     * first child to close through its click handler.
     */
    private FrameLayout toolLayout;
    ConstraintLayout constraintLayout;
    TextView beforeButton,afterButton;

    private SeekBar seekBar;
    /**
     * currentBitmap starts as MainActivity.resultBitmap, the coloured result the view shows.
     */
    private void initViews() {
      // Plain reference assignment, so this is the very same Bitmap object as the static field,
      // and recycling either one recycles both.
      currentBitmap =  MainActivity.resultBitmap;
        System.out.println("From Basic Activity--> "+currentBitmap);

        imageView = (ImageView)findViewById(R.id.iv_user);
        toolLayout = (FrameLayout)findViewById(R.id.toolLayout);
        imageView.setImageBitmap(MainActivity.resultBitmap);
        Button mainDoneButton = (Button)findViewById(R.id.main_done);


        applyView = (ImageView)findViewById(R.id.iv_apply);
        ConstraintLayout compareLayout=findViewById(R.id.compareview);
        ImageView beforeImage=(ImageView) findViewById(R.id.before_image_view_id);

        ImageView afterImage=(ImageView) findViewById(R.id.after_image_view_id);

        seekBar=(SeekBar)findViewById(R.id.seekbar_id);
    }

    /**
     * This class starts no EnhanceTask itself, and the callback does nothing whatever flag it
     * receives.
     */
    @Override
    public void onTaskCompleted(Boolean aBoolean) { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.activity_ai_colorize);

        // Only these views are bound before the listeners; imageView and seekBar, which the
        // listeners use, are found later in initViews. That works because the listeners run only
        // on a click after onCreate has returned.
        beforeButton=findViewById(R.id.button_before);
        constraintLayout=findViewById(R.id.constraintLayout);

        afterButton=findViewById(R.id.button_after);

        beforeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The before image comes from the collage screen's static field, not from any
                // bitmap this activity holds.
                imageView.setImageBitmap(CustomShapeGalleryActivity.collageBitmap);
                seekBar.setProgress(10000);


            }
        });

        afterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView.setImageBitmap(MainActivity.resultBitmap);
                seekBar.setProgress(0);

            }
        });

        // This must run before the next statement, because applyView is assigned only inside
        // initViews; setting its listener first would throw a NullPointerException.
        initViews();
        applyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slider is reset and set to GONE before the cache is built, so it is not
                // drawn into the snapshot.
                seekBar.setProgress(0);
                seekBar.setVisibility(View.GONE);
                constraintLayout.setDrawingCacheEnabled(true);
                constraintLayout.buildDrawingCache();
               afterButton.setVisibility(View.GONE);
               beforeButton.setVisibility(View.GONE);
                // A mutable ARGB_8888 copy is taken because the cache bitmap belongs to the view,
                // and caching is switched off right afterwards.
                final Bitmap bitmap = constraintLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                constraintLayout.setDrawingCacheEnabled(false);
                Bitmap croppedBitmap =cropToContent(bitmap);
                // The full-size copy is recycled once cropToContent has returned, to free its
                // pixel memory.
                bitmap.recycle();

                BitmapHolder.inputBitmap =croppedBitmap;

                Intent i = new Intent(AI_Colorize.this, ChangeActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    public void showResult(Bitmap bitmap) {
        // A mutable ARGB_8888 copy is stored while the view shows the bitmap passed in, so later
        // changes to currentBitmap leave the displayed one alone.
        currentBitmap = bitmap.copy(Bitmap.Config.ARGB_8888,true);
        imageView.setImageBitmap(bitmap);
        // Clearing and hiding the tool panel returns the screen to the plain image, after which
        // onBackPressed falls through to leaving the activity.
        toolLayout.removeAllViews();
        toolLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Finds the box around every pixel whose ARGB value is not 0, scanning the whole bitmap.
     * Transparent pixels with nonzero RGB still count as content. With no such pixel, e.g. 100x80,
     * xmin stays 100 and xmax 0, so width is -99 and the source is returned unchanged.
     */
    public Bitmap cropToContent(Bitmap srcBmp){
        Bitmap dstBmp;
        int xmin = srcBmp.getWidth(), xmax = 0, ymin = srcBmp.getHeight(), ymax = 0;

        for(int i=0; i<srcBmp.getWidth(); i++){
            for(int j=0; j<srcBmp.getHeight(); j++){
                if(srcBmp.getPixel(i,j) != Color.TRANSPARENT){
                    if(ymin > j) ymin = j;
                    if(ymax < j) ymax = j;
                    if(xmin > i) xmin = i;
                    if(xmax < i) xmax = i;
                }
            }
        }
        // The +1 is needed because both bounds are inclusive indices: content in columns 3 through
        // 7 gives 7-3+1 = 5.
        int width = xmax-xmin+1;
        int height = ymax-ymin+1;
        if (width >0 && height>0)
            dstBmp = Bitmap.createBitmap(srcBmp, xmin, ymin, width, height);
        else
            dstBmp= srcBmp;
        return dstBmp;
    }

    /**
     * Passes currentBitmap on to the editor through BitmapHolder.inputBitmap. finish() keeps back navigation
     * from returning here.
     */
    public void mainClick(View view) {
        BitmapHolder.inputBitmap=currentBitmap;
        Intent intent = new Intent(this, ChangeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image comes from BitmapHolder.outputBitmap, and the data intent is ignored.
        if (requestCode == 546) {
            if (resultCode == 789) {
             showResult(BitmapHolder.outputBitmap);
            }
        }
    }


    @Override
    public void onBackPressed() {

        // callOnClick returns true only when the child has a click listener, so a child without
        // one is left in place and back does nothing.
        if (toolLayout.getChildCount() > 0){
            final boolean backTool = toolLayout.getChildAt(0).callOnClick();
            if (backTool){
                toolLayout.removeAllViews();
                toolLayout.setVisibility(View.INVISIBLE);
            }
        }else {
            // Result code 501 goes to whichever activity started this one for a result.
            setResult(501);
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
