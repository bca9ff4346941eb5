/*
 * Shows a colour-adjusted copy of MainActivity.resultBitmap and runs an EnhanceTask on
 * BitmapHolder.bitmap; three strength buttons redo both steps. onCreate binds the views, calls
 * initViews, applies the 2x values (contrast 1.5, offset -30) and starts the task. Each strength
 * button repeats those steps with its own offset. The task receives afterImage and the slider
 * along with the bitmap. The before and after buttons swap imageView between
 * HomeFragment.previewBitmap and MainActivity.resultBitmap. mainClick ends the screen and passes
 * on the latest adjusted copy.
 */
package com.branerix.photoeditor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branerix.photoeditor.checkForMLmodels.MainActivity;
import com.bramerel.basic.BitmapHolder;
import com.bramerel.basic.task.EnhanceTask;

public class AI_Enhance extends AppCompatActivity implements EnhanceTask.EnhanceListener{
    private ImageView imageView;

    private Bitmap currentBitmap;

    private FrameLayout toolLayout;
    ConstraintLayout compareLayout;
  ImageView beforeImage,afterImage;
    TextView beforeButton,afterButton,shineText;
    RadioButton button2x,button3x,button4x;
    private RadioGroup scaleGroup;
    RelativeLayout scaleTypeLayout;

    /**
     * The latest result of applyColorMatrix. onCreate and each strength button overwrite it, and
     * mainClick forwards it.
     */
    Bitmap scaledBitmap;
    private SeekBar seekBar;
    /**
     * Set from the label of the checked radio button; the language default keeps it at 0 until a
     * label matches.
     */
    private float scaleFactor;

    /**
     * Each of R, G and B becomes channel*scale+translate, clamped to 0..255, while alpha is kept.
     * With scale 1.5 and translate -30, a value of 100 becomes 120, 200 becomes 270 and clamps to
     * 255, and 10 becomes -15 and clamps to 0. The input is drawn onto a new bitmap and is not
     * modified.
     */
    public static Bitmap applyColorMatrix(Bitmap input, float scale, float translate) {
        float[] colorMatrix = new float[] {
                scale,  0,      0,      0,  translate,
                0,      scale,  0,      0,  translate,
                0,      0,      scale,  0,  translate,
                0,      0,      0,      1,  0
        };

        // Create a new bitmap to hold the processed output
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), input.getConfig());

        // Draw the input bitmap onto the output bitmap using a ColorMatrixColorFilter
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(colorMatrix)));
        canvas.drawBitmap(input, 0, 0, paint);

        return output;
    }


    private void initViews() {
      // currentBitmap ends up as a trimmed sub-bitmap of BitmapHolder.bitmap; the shared field
      // itself is not replaced.
      currentBitmap =  BitmapHolder.bitmap;
        System.out.println("From Basic Activity--> "+currentBitmap);

        imageView = (ImageView)findViewById(R.id.iv_user);
        toolLayout = (FrameLayout)findViewById(R.id.toolLayout);
        currentBitmap=cropToContent(currentBitmap);
        imageView.setImageBitmap(currentBitmap);
        Button mainDoneButton = (Button)findViewById(R.id.main_done);


        ImageView applyView = (ImageView)findViewById(R.id.iv_apply);
        ConstraintLayout compareLayout=findViewById(R.id.compareview);
        beforeImage=(ImageView) findViewById(R.id.before_image_view_id);

        afterImage=(ImageView) findViewById(R.id.after_image_view_id);

        seekBar=(SeekBar)findViewById(R.id.seekbar_id);
    }

    /**
     * Does nothing on notification, whatever flag value the task reports.
     */
    @Override
    public void onTaskCompleted(Boolean aBoolean) { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.activity_ai_enhance);

        beforeButton=findViewById(R.id.button_before);
        compareLayout=findViewById(R.id.constraintLayout);

        afterButton=findViewById(R.id.button_after);
        scaleTypeLayout=(RelativeLayout)findViewById(R.id.rl_scaleType);
        scaleGroup=(RadioGroup)findViewById(R.id.radioGroup_scale);
        shineText=findViewById(R.id.shineTxt);

        button2x=(RadioButton)findViewById(R.id.radio2x);
        button3x=(RadioButton)findViewById(R.id.radio3x);
        button4x=(RadioButton)findViewById(R.id.radio4x);

        // Each strength button keeps contrast 1.5 and changes only the offset: -30 for 2x, -10 for
        // 3x and +10 for 4x. It shows the new copy in all three image views and then reruns the
        // enhancement.
        button2x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("okkkkkkk");
                float contrast = 1.5f; // You can adjust this value as needed
                float brightness = -30f; // You can adjust this value as needed

              scaledBitmap = applyColorMatrix(MainActivity.resultBitmap, contrast, brightness);

                // This replaces the cropped copy that initViews stored with the uncropped shared
                // bitmap.
                currentBitmap = BitmapHolder.bitmap;
                imageView.setImageBitmap(scaledBitmap);
                beforeImage.setImageBitmap(scaledBitmap);
                afterImage.setImageBitmap(scaledBitmap);

                // The task gets the original BitmapHolder.bitmap, not the colour-adjusted
                // scaledBitmap.
                startEnhancement(currentBitmap);

            }
        });
        // Same steps with offset -10, so a channel value of 100 becomes 1.5*100-10 = 140.
        button3x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("okkkkkkk");
                float contrast = 1.5f; // You can adjust this value as needed
                float brightness = -10f; // You can adjust this value as needed

                scaledBitmap = applyColorMatrix(MainActivity.resultBitmap, contrast, brightness);

                currentBitmap = BitmapHolder.bitmap;
                imageView.setImageBitmap(scaledBitmap);
                beforeImage.setImageBitmap(scaledBitmap);
                afterImage.setImageBitmap(scaledBitmap);

                startEnhancement(currentBitmap);

            }
        });
        // Same steps with offset +10, so a channel value of 100 becomes 160, and any value of 164
        // or more clamps to 255.
        button4x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("okkkkkkk");
                float contrast = 1.5f; // You can adjust this value as needed
                float brightness = 10f; // You can adjust this value as needed

                scaledBitmap = applyColorMatrix(MainActivity.resultBitmap, contrast, brightness);

                currentBitmap = BitmapHolder.bitmap;
                imageView.setImageBitmap(scaledBitmap);
                beforeImage.setImageBitmap(scaledBitmap);
                afterImage.setImageBitmap(scaledBitmap);

                startEnhancement(currentBitmap);

            }
        });

        // Labels are compared with their exact leading spaces: two before 1X and 2X, three before
        // 3X and 4X. Any other text leaves scaleFactor as it was.
        scaleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                // A cleared group reports -1, and an id outside the group finds no view; both
                // cases return early.
                if (radioButton == null || checkedId <= -1) {
                    return;
                }

                if (radioButton.getText().equals("  1X")) {
                    scaleFactor = 20f;
                }
                else if (radioButton.getText().equals("  2X")) {
                    scaleFactor = 148f;
                }

                else if (radioButton.getText().equals("   3X")) {
                    scaleFactor = 296f;
                }
                else if (radioButton.getText().equals("   4X")) {
                    scaleFactor = 344f;
                }

            }
        });



        beforeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The before view uses HomeFragment.previewBitmap, a different source from the one
                // the colour screen uses.
                imageView.setImageBitmap(HomeFragment.previewBitmap);
                seekBar.setProgress(10000);


            }
        });

        afterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The after view shows the unadjusted result, not scaledBitmap.
                imageView.setImageBitmap(MainActivity.resultBitmap);
                seekBar.setProgress(0);

            }
        });

        // This must precede the code below, which uses imageView, beforeImage, afterImage and,
        // through startEnhancement, seekBar; all of them are assigned in initViews.
        initViews();

        // These opening values match the 2x button, so the screen starts in the same state as a 2x
        // click.
        float contrast = 1.5f; // You can adjust this value as needed
        float brightness = -30f; // You can adjust this value as needed

       scaledBitmap = applyColorMatrix(MainActivity.resultBitmap, contrast, brightness);

        currentBitmap = BitmapHolder.bitmap;
         imageView.setImageBitmap(scaledBitmap);
        beforeImage.setImageBitmap(scaledBitmap);
        afterImage.setImageBitmap(scaledBitmap);

        startEnhancement(currentBitmap);




    }

    public void showResult(Bitmap bitmap) {
        currentBitmap = bitmap.copy(Bitmap.Config.ARGB_8888,true);
        imageView.setImageBitmap(bitmap);
        toolLayout.removeAllViews();
        toolLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the smallest sub-bitmap that holds every pixel whose ARGB value is not 0, or srcBmp
     * itself when there is none. For example, content only in columns 2..5 and rows 1..3 of a
     * 10x10 image gives a 4x3 crop starting at (2,1).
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
        int width = xmax-xmin+1;
        int height = ymax-ymin+1;
        if (width >0 && height>0)
            dstBmp = Bitmap.createBitmap(srcBmp, xmin, ymin, width, height);
        else
            dstBmp= srcBmp;
        return dstBmp;
    }

    /**
     * Hands scaledBitmap on to the editor through BitmapHolder.inputBitmap.
     */
    public void mainClick(View view) {
        // The scale choices, the label and the slider are hidden before leaving, and the slider is
        // reset to 0.
        scaleTypeLayout.setVisibility(View.GONE);
        shineText.setVisibility(View.GONE);
        seekBar.setProgress(0);
        seekBar.setVisibility(View.GONE);
        compareLayout.setDrawingCacheEnabled(true);
        compareLayout.buildDrawingCache();
        // What ChangeActivity receives is the copy from the last strength button, or from
        // onCreate's defaults if none was pressed.
        BitmapHolder.inputBitmap =scaledBitmap;
        Intent intent = new Intent(this, ChangeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the slider at 5000 and starts an EnhanceTask with afterImage, the slider, this
     * activity twice and bmp. The task is executed with an empty argument array.
     */
    public void startEnhancement(Bitmap bmp) {

        seekBar.setVisibility(View.VISIBLE);
        seekBar.setProgress(5000);
        new EnhanceTask<>(afterImage,seekBar,this,this,bmp).execute(new String[0]);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 546) {
            if (resultCode == 789) {
             // The result arrives through BitmapHolder.outputBitmap; the data intent is not read.
             showResult(BitmapHolder.outputBitmap);
            }
        }
    }


    @Override
    public void onBackPressed() {

        // As in the colour screen, back first asks an open tool's first child to close, and only
        // an empty panel lets the activity finish with result 501.
        if (toolLayout.getChildCount() > 0){
            final boolean backTool = toolLayout.getChildAt(0).callOnClick();
            if (backTool){
                toolLayout.removeAllViews();
                toolLayout.setVisibility(View.INVISIBLE);
            }
        }else {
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
