/*
 * Hosts a photo-editing screen. The working image comes in through BitmapHolder.inputBitmap. A
 * horizontal tool list routes each tool name through onToolSelected to an open method, and most of
 * those add a tool view to toolContainer with a mutable ARGB_8888 copy of currentBitmap.
 * setCurrentBitmap takes an edited image, replaces currentBitmap, publishes it to
 * BitmapHolder.inputBitmap and closes the tool, and onResume reloads from that same static slot.
 * "Enhance+" instead runs SoftGlowTask in the background and then EnhanceTask for a before/after
 * comparison. mainClick trims transparent borders into BitmapHolder.outputBitmap and finishes with
 * RESULT_OK, while back first closes an open tool and otherwise asks before exiting.
 */
package com.bramerel.basic;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.basic.tools.adjust.AdjustView;
import com.bramerel.basic.tools.blur.BlurView;
import com.bramerel.basic.tools.crop.CropView;
import com.bramerel.basic.tools.draw.DrawView;
import com.bramerel.basic.tools.effects.EffectsView;
import com.bramerel.basic.tools.enhance.EnhanceView;
import com.bramerel.basic.tools.focus.FocusView;
import com.bramerel.basic.tools.frames.FramesView;
import com.bramerel.basic.tools.meme.MemeView;
import com.bramerel.basic.tools.orientation.OrientationView;
import com.bramerel.basic.tools.overlays.OverlaysView;
import com.bramerel.basic.tools.sharpness.SharpnessView;
import com.bramerel.basic.tools.splash.SplashView;
import com.bramerel.basic.tools.stickers.SplashBar;
import com.bramerel.basic.tools.text.SplashDrawView;
import com.bramerel.basic.tools.vignette.VignetteView;
import com.bramerel.basic.adapter.ToolsAdapter;
import com.bramerel.basic.task.EnhanceTask;

/**
 * Acts as its own tool-selection callback for ToolsAdapter and as the EnhanceTask listener, so
 * both are handed this instance rather than separate objects.
 */
public class BasicActivity extends AppCompatActivity implements ToolsAdapter.ToolSelectListener,
        EnhanceTask.EnhanceListener {

    /**
     * Main preview; it shows currentBitmap, except after Enhance+, where it shows the soft-glow
     * result until another bitmap is set.
     */
    private ImageView previewView;
    private RecyclerView toolsList;
    SpinKitView loadingView;
    RelativeLayout toolbar;
    private Button applyButton;
    private ImageView resetButton;
    /**
     * Before/after pair for the Enhance+ comparison: beforeView gets the unfiltered currentBitmap,
     * and afterView is handed to EnhanceTask.
     */
    ImageView beforeView,afterView;
    /**
     * Handed to EnhanceTask together with afterView; startPreviewTask shows it and sets its
     * progress to 5000 before each run.
     */
    private SeekBar strengthSeekBar;
    /**
     * Holds the tool views added by the open methods; onBackPressed treats any child as an open
     * tool and acts only on the first child.
     */
    private FrameLayout toolContainer;
    /**
     * Static, so it outlives this activity instance; within this class only
     * SoftGlowTask.onPostExecute writes it, and the reset listener reads it back into
     * currentBitmap.
     */
    private static Bitmap savedBitmap;
    /**
     * Working image, written by initViews, onResume, setCurrentBitmap and the reset listener; the
     * open methods only read it and pass copies to the tools.
     */
    private Bitmap currentBitmap;

    /**
     * Public references to the most recent stickers and text tool views, replaced on each open;
     * the other tool views are held only by toolContainer.
     */
    public SplashBar stickerTool;
    public SplashDrawView textTool;
    private AdView adView;
    /**
     * Assigned in onCreate before initViews installs the tool list, because every tool path logs
     * an event through it.
     */
    FirebaseAnalytics analytics;
    /**
     * Same pattern as the other view-based tools: check currentBitmap, log an analytics event,
     * hide the comparison toolbar, then add the tool view and give it its own mutable copy so its
     * edits leave currentBitmap untouched until setCurrentBitmap runs.
     */
    private void openAdjustTool(){
        if(currentBitmap != null) {
            Bundle params = new Bundle();
            params.putString("Type_toolAdjust", "tool_adjust");
            analytics.logEvent("tool_adjust", params);

            resetToolbar();
            AdjustView adjustView = new AdjustView(this);
            toolContainer.addView(adjustView);
            adjustView.loadBitmap(currentBitmap.copy(Bitmap.Config.ARGB_8888,true));
            toolContainer.setVisibility(View.VISIBLE);
        }
        else Toast.makeText(this,"Choose pic again!",Toast.LENGTH_SHORT).show();
    }

    /**
     * Here the view is added and shown before resetToolbar runs; all of these calls happen in one
     * main-thread pass, so nothing is drawn between them.
     */
    private void openBlurTool(){
        if(currentBitmap != null) {
            Bundle params = new Bundle();
            params.putString("Type_toolBlur", "tool_blur");
            analytics.logEvent("tool_blur", params);

            BlurView blurView = new BlurView(this);
            toolContainer.addView(blurView);
            blurView.loadBitmap(currentBitmap.copy(Bitmap.Config.ARGB_8888,true));
            toolContainer.setVisibility(View.VISIBLE);

            resetToolbar();
        }
        else Toast.makeText(this,"Choose pic again!",Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike most tools, the container is not shown here; showCropLayer makes it visible from a
     * runnable posted 200 ms later on this thread's Handler, after loadBitmap has returned.
     */
    private void openCropTool(){
        if(currentBitmap != null) {
            Bundle params = new Bundle();
            params.putString("Type_toolCrop", "tool_crop");
            analytics.logEvent("tool_crop", params);
            resetToolbar();
            CropView cropView = new CropView(this);
            toolContainer.addView(cropView);
            cropView.loadBitmap(currentBitmap.copy(Bitmap.Config.ARGB_8888,true));
            new Handler().postDelayed(() -> showCropLayer(), 200);
        }
        else Toast.makeText(this,"Choose pic again!",Toast.LENGTH_SHORT).show();
    }
    private void openDrawTool(){
        if(currentBitmap != null) {
            Bundle params = new Bundle();
            params.putString("Type_toolDraw", "tool_draw");
            analytics.logEvent("tool_draw", params);

            DrawView drawView = new DrawView(this);
            toolContainer.addView(drawView);
            drawView.loadBitmap(currentBitmap.copy(Bitmap.Config.ARGB_8888,true));
            toolContainer.setVisibility(View.VISIBLE);

            resetToolbar();
        }
        else Toast.makeText(this,"Choose pic again!",Toast.LENGTH_SHORT).show();
    }

    private void openEffectsTool(){
        if(currentBitmap != null) {
            Bundle params = new Bundle();
            params.putString("Type_toolEffects", "tool_effects");
            analytics.logEvent("tool_effects", params);

            EffectsView effectsView = new EffectsView(this);
            toolContainer.addView(effectsView);
            effectsView.loadBitmap(currentBitmap.copy(Bitmap.Config.ARGB_8888,true));
            toolContainer.setVisibility(View.VISIBLE);

            resetToolbar();
        }
        else Toast.makeText(this,"Choose pic again!",Toast.LENGTH_SHORT).show();
    }

    private void openEnhanceTool(){
        if(currentBitmap != null) {
            Bundle params = new Bundle();
            params.putString("Type_toolEnhance", "tool_enhance");
            analytics.logEvent("tool_enhance", params);

            EnhanceView enhanceView = new EnhanceView(this);
            toolContainer.addView(enhanceView);
            enhanceView.loadBitmap(currentBitmap.copy(Bitmap.Config.ARGB_8888,true));
            toolContainer.setVisibility(View.VISIBLE);

            resetToolbar();
        }
        else Toast.makeText(this,"Choose pic again!",Toast.LENGTH_SHORT).show();
    }
    /**
     * Creates no tool view and does not call resetToolbar; SoftGlowTask works on a copy, and its
     * onPostExecute rearranges the buttons and toolbar itself. With no currentBitmap only the
     * toast appears.
     */
    private void openEnhancePlusTool(){
        if(currentBitmap != null) {
            Bundle params = new Bundle();
            params.putString("Type_toolEnhance_plus", "tool_enhance_plus");
            analytics.logEvent("tool_enhance_plus", params);
            // execute() passes no arguments; the task reads the copy given to its constructor
            // instead.
            new SoftGlowTask(currentBitmap.copy(Bitmap.Config.ARGB_8888,true)).execute();
        }
        else Toast.makeText(this,"Choose pic again!",Toast.LENGTH_SHORT).show();
    }
    private void openFocusTool(){
        if(currentBitmap != null) {
            Bundle params = new Bundle();
            params.putString("Type_toolFocus", "tool_focus");
            analytics.logEvent("tool_focus", params);

            resetToolbar();
            FocusView focusView = new FocusView(this);
            toolContainer.addView(focusView);
            focusView.loadBitmap(currentBitmap.copy(Bitmap.Config.ARGB_8888,true));
            toolContainer.setVisibility(View.VISIBLE);
        }
        else Toast.makeText(this,"Choose pic again!",Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the same deferred show as openCropTool, via showFramesLayer after 200 ms.
     */
    private void openFramesTool(){
        if(currentBitmap != null) {
            Bundle params = new Bundle();
            params.putString("Type_toolFrames", "tool_frames");
            analytics.logEvent("tool_frames", params);
            resetToolbar();
            FramesView framesView = new FramesView(this);
            toolContainer.addView(framesView);
            framesView.loadBitmap(currentBitmap.copy(Bitmap.Config.ARGB_8888,true));
            new Handler().postDelayed(() -> showFramesLayer(), 200);
        }
        else Toast.makeText(this,"Choose pic again!",Toast.LENGTH_SHORT).show();
    }
    private void openMemeTool(){
        if(currentBitmap != null) {
            Bundle params = new Bundle();
            params.putString("Type_toolMeme", "tool_meme");
            analytics.logEvent("tool_meme", params);

            MemeView memeView = new MemeView(this);
            toolContainer.addView(memeView);
            memeView.loadBitmap(currentBitmap.copy(Bitmap.Config.ARGB_8888,true));
            toolContainer.setVisibility(View.VISIBLE);

            resetToolbar();
        }
        else Toast.makeText(this,"Choose pic again!",Toast.LENGTH_SHORT).show();
    }
    private void openOrientationTool(){
        if(currentBitmap != null) {
            Bundle params = new Bundle();
            params.putString("Type_toolOrientation", "tool_orientation");
            analytics.logEvent("tool_orientation", params);

            OrientationView orientationView = new OrientationView(this);
            toolContainer.addView(orientationView);
            orientationView.loadBitmap(currentBitmap.copy(Bitmap.Config.ARGB_8888,true));
            toolContainer.setVisibility(View.VISIBLE);

            resetToolbar();
        }
        else Toast.makeText(this,"Choose pic again!",Toast.LENGTH_SHORT).show();
    }
    /**
     * Uses the same deferred show as openCropTool, via showOverlaysLayer after 200 ms.
     */
    private void openOverlaysTool(){
        if(currentBitmap != null) {
            Bundle params = new Bundle();
            params.putString("Type_toolOverlays", "tool_overlays");
            analytics.logEvent("tool_overlays", params);
            resetToolbar();
            OverlaysView overlaysView = new OverlaysView(this);
            toolContainer.addView(overlaysView);
            overlaysView.loadBitmap(currentBitmap.copy(Bitmap.Config.ARGB_8888,true));
            new Handler().postDelayed(() -> showOverlaysLayer(), 200);
        }
        else Toast.makeText(this,"Choose pic again!",Toast.LENGTH_SHORT).show();
    }

    private void openSharpnessTool(){
        if(currentBitmap != null) {
            Bundle params = new Bundle();
            params.putString("Type_toolSharpness", "tool_sharpness");
            analytics.logEvent("tool_sharpness", params);

            resetToolbar();
            SharpnessView sharpnessView = new SharpnessView(this);
            toolContainer.addView(sharpnessView);
            sharpnessView.loadBitmap(currentBitmap.copy(Bitmap.Config.ARGB_8888,true));
            toolContainer.setVisibility(View.VISIBLE);
        }
        else Toast.makeText(this,"Choose pic again!",Toast.LENGTH_SHORT).show();
    }

    private void openSplashTool(){
        if(currentBitmap != null) {
            Bundle params = new Bundle();
            params.putString("Type_toolSplash", "tool_splash");
            analytics.logEvent("tool_splash", params);

            SplashView splashView = new SplashView(this);
            toolContainer.addView(splashView);
            splashView.loadBitmap(currentBitmap.copy(Bitmap.Config.ARGB_8888,true));
            toolContainer.setVisibility(View.VISIBLE);

            resetToolbar();
        }
        else Toast.makeText(this,"Choose pic again!",Toast.LENGTH_SHORT).show();
    }
    /**
     * Each call creates a fresh SplashBar and stores it in the public stickerTool field, so that
     * field refers to the latest stickers view.
     */
    private void openStickersTool(){
        if(currentBitmap != null) {
            Bundle params = new Bundle();
            params.putString("Type_toolStickers", "tool_stickers");
            analytics.logEvent("tool_stickers", params);


            stickerTool = new SplashBar(this);
            toolContainer.addView(stickerTool);
            stickerTool.loadBitmap(currentBitmap.copy(Bitmap.Config.ARGB_8888,true));
            toolContainer.setVisibility(View.VISIBLE);

            resetToolbar();
        }
        else Toast.makeText(this,"Choose pic again!",Toast.LENGTH_SHORT).show();
    }
    /**
     * Like openStickersTool, keeps the newest view in the public textTool field.
     */
    private void openTextTool(){
        if(currentBitmap != null) {
            Bundle params = new Bundle();
            params.putString("Type_toolText", "tool_text");
            analytics.logEvent("tool_text", params);


            textTool = new SplashDrawView(this);
            toolContainer.addView(textTool);
            textTool.loadBitmap(currentBitmap.copy(Bitmap.Config.ARGB_8888,true));
            toolContainer.setVisibility(View.VISIBLE);

            resetToolbar();
        }
        else Toast.makeText(this,"Choose pic again!",Toast.LENGTH_SHORT).show();
    }

    private void openVignetteTool(){
        if(currentBitmap != null) {
            Bundle params = new Bundle();
            params.putString("Type_toolVignette", "tool_vignette");
            analytics.logEvent("tool_vignette", params);

            resetToolbar();
            VignetteView vignetteView = new VignetteView(this);
            toolContainer.addView(vignetteView);
            vignetteView.loadBitmap(currentBitmap.copy(Bitmap.Config.ARGB_8888,true));
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Runs 300 ms after the vignette view got its copy; until then the view is
                    // attached but the container stays hidden.
                    toolContainer.setVisibility(View.VISIBLE);
                }
            }, 300);
        }
        else Toast.makeText(this,"Choose pic again!",Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts the controls into editing mode: comparison toolbar hidden, apply button shown, reset
     * button hidden. SoftGlowTask.onPostExecute sets the opposite state.
     */
    private void resetToolbar(){
        toolbar.setVisibility(View.INVISIBLE);
        applyButton.setVisibility(View.VISIBLE);
        resetButton.setVisibility(View.INVISIBLE);
    }

    /**
     * The code 501 differs from RESULT_OK, which mainClick sets, so a caller reading the result
     * can tell the two ways out apart.
     */
    private void onExitConfirmed(DialogInterface dialogInterface,int i){
        setResult(501);
        finish();
    }
    /**
     * Deferred target for openCropTool; showFramesLayer and showOverlaysLayer do the same for
     * their tools.
     */
    private void showCropLayer(){
        toolContainer.setVisibility(View.VISIBLE);
    }

    private void showFramesLayer(){
        toolContainer.setVisibility(View.VISIBLE);
    }
    private void showOverlaysLayer(){
        toolContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Views are always looked up; the bitmap is loaded only when an input bitmap exists.
     * outputBitmap starts as a copy of the input, so the holder has an output even before
     * mainClick runs.
     */
    private void initViews(){
        // These lookups depend on setContentView having run first in onCreate; otherwise
        // findViewById finds nothing.
        previewView = findViewById(ViewIds.preview_image);
        toolsList = findViewById(ViewIds.tools_list);
        // Horizontal and not reversed; the adapter receives this activity as its
        // ToolSelectListener.
        toolsList.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
        toolsList.setAdapter(new ToolsAdapter(this));
        loadingView = findViewById(ViewIds.loading_view);
        applyButton = findViewById(ViewIds.apply_button);
        resetButton = findViewById(ViewIds.reset_button);
        toolbar = findViewById(ViewIds.toolbar_layout);
        beforeView = findViewById(ViewIds.before_image);
        afterView = findViewById(ViewIds.after_image);
        strengthSeekBar = findViewById(ViewIds.strength_seek_bar);
        toolContainer = findViewById(ViewIds.tool_container);
        // With a null input, currentBitmap stays null, and every tool that checks it shows "Choose
        // pic again!" instead of opening.
        if(BitmapHolder.inputBitmap != null){
            currentBitmap = BitmapHolder.inputBitmap;
            BitmapHolder.outputBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888,true);
            previewView.setImageBitmap(currentBitmap);}
        else Toast.makeText(this,"Bitmap is Null!",Toast.LENGTH_SHORT).show();
    }



    /**
     * Inner, non-static task, so it reads and writes the activity's views and savedBitmap
     * directly; onPreExecute and onPostExecute run on the main thread, and doInBackground on a
     * worker thread.
     */
    private class SoftGlowTask extends AsyncTask<Bitmap, Void, Bitmap> {

        public SoftGlowTask(Bitmap copy) {
            source = copy;
        }

        /**
         * Filled by doInBackground and read by onPostExecute; the task returns null, so the result
         * travels through this field rather than the AsyncTask return value.
         */
        private Bitmap result;
        private Bitmap source;

        @Override
        protected Bitmap doInBackground(Bitmap... backgroundBitmap) {
            // Applies the ImageFilter library's SOFT_GLOW filter to source, then passes the output
            // to d_2.a with the argument 3; the varargs parameter is empty and unused.
            Bitmap temp = net.alhazmy13.imagefilter.ImageFilter.applyFilter(source, net.alhazmy13.imagefilter.ImageFilter.Filter.SOFT_GLOW);
            result = net.alhazmy13.imagefilter.d_2.a(temp, 3);
            return null;
        }



        @Override
        protected void onPostExecute(Bitmap background) {
            super.onPostExecute(background);
            loadingView.setVisibility(View.INVISIBLE);
            previewView.setImageBitmap(result);
            applyButton.setVisibility(View.INVISIBLE);
            resetButton.setVisibility(View.VISIBLE);
            savedBitmap = result;
            toolbar.setVisibility(View.VISIBLE);
            // currentBitmap has not been replaced by the result at this point, so beforeView shows
            // the image as it was before the filter.
            beforeView.setImageBitmap(currentBitmap);
            // Starts the comparison only after result has been stored and shown.
            startPreviewTask(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Passes afterView, the seek bar, this activity in two argument positions and the given bitmap
     * to EnhanceTask, then executes it with an empty String array.
     */
    public void startPreviewTask(Bitmap bitmap){
        strengthSeekBar.setVisibility(View.VISIBLE);
        strengthSeekBar.setProgress(5000);
        new EnhanceTask<>(afterView,strengthSeekBar,this,this,bitmap)
                .execute(new String[0]);
    }

    /**
     * Names are matched exactly, case included. An unknown name matches no case and does nothing,
     * and a null name would throw NullPointerException from the String switch.
     */
    @Override
    public void onToolSelected(String name){
        switch (name){
            case "Enhance":
                openEnhanceTool();
                break;
            case "Enhance+":
                openEnhancePlusTool();
                break;
            case "Effects":
                openEffectsTool();
                break;
            case "Adjust":
                openAdjustTool();
                break;
            case "Smoothen":
                openSmoothenActivity();
                break;
            case "Blur":
                openBlurTool();
                break;
            case "Sharpness":
                openSharpnessTool();
                break;
            case "Draw":
                openDrawTool();
                break;
            case "Meme":
                openMemeTool();
                break;
            case "Frames":
                openFramesTool();
                break;
            case "Crop":
                openCropTool();
                break;
            case "Orientation":
                openOrientationTool();
                break;
            case "Splash":
                openSplashTool();
                break;
            case "Overlays":
                openOverlaysTool();
                break;
            case "Text":
                openTextTool();
                break;
            case "Focus":
                openFocusTool();
                break;
            case "Vignette":
                openVignetteTool();
                break;
            case "Stickers":
                openStickersTool();
                break;
        }
    }

    /**
     * Launches a separate activity instead of adding a tool view, and starts it whether or not
     * currentBitmap is set.
     */
    private void openSmoothenActivity(){
        Bundle params = new Bundle();
        params.putString("Type_toolSmoothen", "tool_smoothen");
        analytics.logEvent("tool_smoothen", params);
        // SmothenActivity reads its input from BitmapHolder.bitmap.
        BitmapHolder.bitmap = currentBitmap;
        startActivity(new Intent(this,SmothenActivity.class));
    }

    @Override
    public void onTaskFinished(Boolean success) {

    }
    /**
     * Takes the (View) parameter that Android requires for a layout onClick handler. The trimmed
     * working image replaces the copy that initViews put in BitmapHolder.outputBitmap.
     */
    public void mainClick(View v){
        BitmapHolder.outputBitmap = cropToContent(currentBitmap);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * callOnClick returns true only when the first tool view has an OnClickListener, which it then
     * runs; only in that case are all tool views removed and the container hidden. With no tool
     * open, a dialog appears, and only its Exit button finishes, via onExitConfirmed.
     */
    @Override
    public void onBackPressed() {
        if(toolContainer.getChildCount() > 0){
            if(toolContainer.getChildAt(0).callOnClick()){
                toolContainer.removeAllViews();
                toolContainer.setVisibility(View.INVISIBLE);
            }
        }else{
            AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
            exitDialog.setMessage("Do you want to exit?");
            exitDialog.setPositiveButton("Exit", (dialogInterface, i) -> onExitConfirmed(dialogInterface, i));
            exitDialog.setNegativeButton("Cancel",null);
            exitDialog.show();
        }
    }

   /**
    * Fullscreen flags are set before setContentView. The banner is requested before initViews, and
    * analytics is assigned before the tool list can deliver selections.
    */
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(LayoutIds.activity_basic);

        //TỪ VỊ TRÍ ID BANNER NÀY TRONG MÃ LAYOUT SANG ACTIVITY NÀY ĐẢM BẢO CÙNG ID ĐÓ
        adView = findViewById(ViewIds.ad_view);

        //***TẠO 1 BIẾN RequestBanner***
        AdRequest adRequest = new AdRequest.Builder().build();

        //***ĐƯa RequestBanner vào AdView***
        adView.loadAd(adRequest);
        analytics = FirebaseAnalytics.getInstance(this);
        initViews();
        // Adopts savedBitmap, the last soft-glow result, as the working image and publishes it to
        // BitmapHolder.inputBitmap; within this class the reset button is made visible only by
        // SoftGlowTask.onPostExecute.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetToolbar();
                toolbar.setVisibility(View.INVISIBLE);
                currentBitmap = savedBitmap;
                BitmapHolder.inputBitmap = currentBitmap;
            }
        });
    }

    /**
     * The banner is destroyed here, paused in onPause before super.onPause, and resumed in
     * onResume after super.onResume; each call is skipped if the view lookup found nothing.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the return from the smoothen screen, replaces currentBitmap with
        // BitmapHolder.inputBitmap, which setCurrentBitmap and Keep set to each applied edit.
        if(BitmapHolder.inputBitmap != null) {
            currentBitmap = BitmapHolder.inputBitmap;
            previewView.setImageBitmap(currentBitmap);
        }
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Stores a mutable ARGB_8888 copy as the working image and in BitmapHolder.inputBitmap, so
     * later tools and onResume start from it; the preview shows the bitmap passed in, not the
     * copy. Clearing toolContainer closes every open tool view at once.
     */
    public void setCurrentBitmap(Bitmap bitmap){
        currentBitmap = bitmap.copy(Bitmap.Config.ARGB_8888,true);
        BitmapHolder.inputBitmap = currentBitmap;
        previewView.setImageBitmap(bitmap);
        toolContainer.removeAllViews();
        toolContainer.setVisibility(View.INVISIBLE);
    }

    // Trims fully transparent borders around the drawn content
    public Bitmap cropToContent(Bitmap original) {
        // The bounds start inverted (left at the width, top at the height, right and bottom at 0),
        // so the first non-transparent pixel sets all four. Example: a 10x10 bitmap whose only
        // opaque pixels are (2,3) and (5,7) ends with left 2, right 5, top 3 and bottom 7, and is
        // cut to a 4x5 bitmap at (2,3).
        int left = original.getWidth();
        int top = original.getHeight();
        int right = 0;
        int bottom = 0;
        // Every pixel is read through getPixel, so the cost grows with width times height.
        for (int x = 0; x < original.getWidth(); x++){
            for(int y = 0; y < original.getHeight(); y++){
                // Only a value exactly equal to Color.TRANSPARENT, which is 0, counts as empty.
                // The bounds are inclusive indices, hence the +1 in the final size, so a single
                // opaque pixel yields a 1x1 bitmap.
                if(original.getPixel(x,y) != Color.TRANSPARENT){
                    if(top > y){
                        top = y;
                    }
                    if(bottom < y){
                        bottom = y;
                    }
                    if(left > x){
                        left = x;
                    }
                    if(right < x){
                        right = x;
                    }
                }
            }
        }
        // A fully transparent bitmap leaves left at the width and right at 0. The difference is
        // then negative, so the original is returned unchanged.
        if((right - left) >= 0 && (bottom - top) >= 0)
            return Bitmap.createBitmap(original,left,top,right - left + 1,bottom - top + 1);
        else
            return original;

    }

}
