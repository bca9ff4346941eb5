/*
 * Runs a photo editor screen with four tools: perspective tilt, RGB curves, mirror and background
 * changer. All four read and write one shared working bitmap, TransferUtilPhoto.mainImageBmp,
 * which onCreate seeds from UserObject's foreground bitmap together with an untouched original
 * kept for before/after comparison. Opening a tool swaps the main image layout and footer for the
 * tool's own, and the header trades Save and Import for Apply; Apply writes the tool's result into
 * mainImageBmp, Back leaves it unchanged, and both return to the main layout. The inner listener
 * classes keep no fields and act on the activity's fields and on static state in ChangeRGBEffect
 * and TransferUtilPhoto, so any instance of one behaves like any other. Import opens a
 * camera-or-gallery dialog whose result returns through onActivityResult, and Save writes the
 * displayed image to a PNG on a background task before opening FinalSaveActivity.
 */
package com.branerix.photoeditor.magiceffects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.FinalSaveActivity;
import com.branerix.photoeditor.magiceffects.BackgroundChanger.CustomAdapterColors;
import com.branerix.photoeditor.magiceffects.BackgroundChanger.DrawViewBackgroundChanger;
import com.branerix.photoeditor.magiceffects.BackgroundChanger.UserObjects;
import com.branerix.photoeditor.magiceffects.RGB.ChangeRGBEffect;
import com.branerix.photoeditor.magiceffects.RGB.SinWave;
import com.branerix.photoeditor.magiceffects.widget.ScrollSeek;
import com.branerix.photoeditor.Util.FileUtils;
import com.branerix.photoeditor.utils.UserObject;
import com.branerix.photoeditor.easyanimation.ScaleInAnimation;
import com.branerix.photoeditor.easyanimation.ScaleOutAnimation;
import com.branerix.photoeditor.magicEffectsNew.tools.CameraRotateAnimation;
import com.branerix.photoeditor.magicEffectsNew.tools.GridOverlay;
import com.branerix.photoeditor.utils.HorizontalListView;
import com.branerix.photoeditor.magicEffectsNew.tools.HorizontalMirrorSwapView;
import com.branerix.photoeditor.magicEffectsNew.tools.HorizontalMirrorView;
import com.branerix.photoeditor.magicEffectsNew.tools.VerticalMirrorSwapView;
import com.branerix.photoeditor.magicEffectsNew.tools.VerticalMirrorView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serves as the click listener for the header buttons, the before/after toggle and the four tool
 * launchers, while controls inside each tool are routed to the inner listener classes.
 */
public class MagicEffectActivity extends Activity implements View.OnClickListener {

    /**
     * Header actions: while a tool is open Save is GONE, Import is INVISIBLE and Apply is VISIBLE,
     * and every way of leaving a tool reverses all three.
     */
    LinearLayout headerBack;
    LinearLayout headerImport;
    LinearLayout headerSave;
    LinearLayout headerApply;

    InterstitialAd interstitialAd;
    AdView adView;

    /**
     * Before/after toggle on the main screen; its icon switches between aorb and aorbhover in step
     * with Aoriginal.
     */
    ImageView mainAorB;
    RelativeLayout mainFooter;
    View perspectiveFooter;
    View rgbFooter;
    View mirrorFooter;
    View backgroundChangerFooter;
    /**
     * Public and static, so it can be reached without an activity reference; it shows
     * mainImageBmp, or the original while Aoriginal is true, and Save captures its drawing cache.
     */
    public static ImageView mainImage;

    LinearLayout perspectiveTool;
    LinearLayout rgbTool;
    LinearLayout mirrorTool;
    LinearLayout backgroundChangerTool;

    RelativeLayout mainImageLayout;
    View perspectiveLayout;
    View rgbLayout;
    View mirrorLayout;
    View backgroundChangerLayout;

    /**
     * Only one of these two seek bar rows is visible at a time, switched by the horizontal and
     * vertical axis buttons.
     */
    LinearLayout horizontalSeekBar;
    LinearLayout verticalSeekBar;

    ImageView imageCanvas;
    ImageView perspectiveImage;
    ImageButton scroll_minus_H;
    ImageButton scroll_minus_V;
    ImageButton scroll_plus_H;
    ImageButton scroll_plus_V;
    ImageButton resetImage;
    ImageButton effectPerspectiveH;
    ImageButton effectPerspectiveV;
    RelativeLayout perspectiveImageLayout;
    /**
     * Which way the current tilt leans: 0 when neutral, 1 when the seek value is above centre, 2
     * when below; the rotation helpers use it to choose the pivot edge.
     */
    int perspectiveActivity = 0;
    /**
     * perspectiveBitmap receives the cropped render taken on Apply; currentBitmap receives the
     * render taken when the axis is switched, so the next tilt starts from the one already made.
     */
    Bitmap perspectiveBitmap;
    Bitmap currentBitmap;

    RelativeLayout imageViewMirror;
    LinearLayout mr1;
    LinearLayout mr2;
    LinearLayout mr3;
    LinearLayout mr4;
    /**
     * Render of the mirror container, captured on Apply and then sized to the working bitmap.
     */
    Bitmap mirrorBitmap;
    /**
     * The mirror view constructed most recently for imageViewMirror.
     */
    View viewMirror;

    /**
     * Public and static like mainImage; shows either currentBmpRGB or, while the compare button is
     * held, originalBmpRGB.
     */
    public static ImageView imageViewRGB;
    ImageButton resetRGB;
    RadioButton redButton;
    RadioButton greenButton;
    RadioButton blueButton;
    /**
     * Press-and-hold compare button in the RGB footer, driven by RGBToolEffect.onTouch.
     */
    ImageView rgbAorB;
    SinWave sinwavered;
    SinWave sinwavegreen;
    SinWave sinwaveblue;

    ImageView firstImage;
    ImageView secondImage;
    ImageView thirdImage;
    ImageView fourthImage;
    ImageView fifthImage;
    ImageView sixthImage;
    ImageView crossPic;
    DrawViewBackgroundChanger imageBackgroundChanger;
    LinearLayout eraseBackgroundChanger;
    LinearLayout undoBackgroundChanger;
    LinearLayout moreBgChanger;
    /**
     * Receives the working bitmap each time the background tool is opened.
     */
    UserObjects _object;
    RelativeLayout bgLayout;
    HorizontalListView horizontallistviewColor;
    /**
     * Index into CustomAdapterColors.arrayColors of the last colour tapped; it stays 0 until a
     * colour is picked, so Apply uses the first entry by default.
     */
    int colorPositionBg;

    /**
     * Shows the current tilt in tenths-of-degree units divided by ten, followed by a degree sign.
     */
    TextView textDegreePerspective;
    ScrollSeek seekbarH;
    ScrollSeek seekbarV;

    /**
     * Last signed tilt values worked out by OnValueChanged, in the units it passes on after
     * dividing by ten.
     */
    static float progressH = 0;
    static float progressV = 0;
    /**
     * Set to "Y" by a horizontal-tilt change and "X" by a vertical one; null until the first
     * change.
     */
    public static String rotationXY = null;


    /**
     * True while the main image shows the original bitmap instead of the working one.
     */
    boolean Aoriginal = false;

    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera capture.
     */
    final int REQUEST_GALLERY = 1;
    final int REQUEST_CAMERA = 2;
	String image_URI;
	/**
	 * Absolute path of the temp file handed to the camera; onActivityResult reads it back under
	 * REQUEST_CAMERA, because with EXTRA_OUTPUT the result intent need not carry the image.
	 */
	static String mCurrentPhotoPath;

    /**
     * The import dialog; the Back handler closes over this field to scale out and dismiss it.
     */
    static Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, or Android throws, so these
        // calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.magiceffect_activitymagic);

        headerBack = (LinearLayout) findViewById(R.id.header_back);
        headerBack.setOnClickListener(this);
        headerImport = (LinearLayout) findViewById(R.id.header_import);
        headerImport.setOnClickListener(this);
        headerSave = (LinearLayout) findViewById(R.id.header_Save);
        headerSave.setOnClickListener(this);
        headerApply = (LinearLayout) findViewById(R.id.header_apply);
        headerApply.setOnClickListener(this);

        // The banner starts loading as soon as the screen is built.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The interstitial is loaded here so it may be ready after a save; onPostExecute shows it
        // only if loading has finished.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);

        // Sends one screen view each time this activity is created, with advertising-id collection
        // turned on.
        Tracker t = ((Controller) getApplication()).getTracker(
                Controller.TrackerId.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        t.setScreenName("Magic Effect Screen");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        mainAorB = (ImageView) findViewById(R.id.mainAandB);
        mainAorB.setOnClickListener(this);

        mainImageLayout = (RelativeLayout) findViewById(R.id.mainImageLayout);
        perspectiveLayout = findViewById(R.id.perspectiveLayout);
        rgbLayout = findViewById(R.id.rgbLayout);
        mirrorLayout = findViewById(R.id.mirrorLayout);
        backgroundChangerLayout = findViewById(R.id.backgroundChangerLayout);
        mainFooter = (RelativeLayout) findViewById(R.id.mainFooter);
        perspectiveFooter = findViewById(R.id.perspectiveFooter);
        rgbFooter = findViewById(R.id.rgbFooter);
        mirrorFooter = findViewById(R.id.mirrorFooter);
        backgroundChangerFooter = findViewById(R.id.backgroundChangerFooter);

        perspectiveTool = (LinearLayout) findViewById(R.id.perspectiveTool);
        perspectiveTool.setOnClickListener(this);
        rgbTool = (LinearLayout) findViewById(R.id.RGBTool);
        rgbTool.setOnClickListener(this);
        mirrorTool = (LinearLayout) findViewById(R.id.mirrorTool);
        mirrorTool.setOnClickListener(this);
        backgroundChangerTool = (LinearLayout) findViewById(R.id.backgroundChangerTool);
        backgroundChangerTool.setOnClickListener(this);

        // Perspective widgets are looked up inside their own layout or footer, not the whole
        // window.
        imageCanvas = (ImageView) perspectiveLayout.findViewById(R.id.imageCanvas);
        perspectiveImage = (ImageView) perspectiveLayout.findViewById(R.id.perspectiveImage);

        horizontalSeekBar = (LinearLayout) perspectiveFooter.findViewById(R.id.horizontalSeekBar);
        verticalSeekBar = (LinearLayout) perspectiveFooter.findViewById(R.id.verticalSeekBar);

        // Each control gets its own PerspectiveToolEffect; the class keeps no fields, so the
        // instances are interchangeable.
        seekbarH = (ScrollSeek) perspectiveFooter.findViewById(R.id.scroll_seekH);
        seekbarH.setOnWheelChangeListener(new PerspectiveToolEffect());
        seekbarV = (ScrollSeek) perspectiveFooter.findViewById(R.id.scroll_seekV);
        seekbarV.setOnWheelChangeListener(new PerspectiveToolEffect());

        scroll_minus_H = (ImageButton) perspectiveFooter.findViewById(R.id.scroll_minus_H);
        scroll_minus_H.setOnClickListener(new PerspectiveToolEffect());
        scroll_plus_H = (ImageButton) perspectiveFooter.findViewById(R.id.scroll_plus_H);
        scroll_plus_H.setOnClickListener(new PerspectiveToolEffect());

        scroll_minus_V = (ImageButton) perspectiveFooter.findViewById(R.id.scroll_minus_V);
        scroll_minus_V.setOnClickListener(new PerspectiveToolEffect());
        scroll_plus_V = (ImageButton) perspectiveFooter.findViewById(R.id.scroll_plus_V);
        scroll_plus_V.setOnClickListener(new PerspectiveToolEffect());

        resetImage = (ImageButton) perspectiveLayout.findViewById(R.id.resetImage);
        resetImage.setOnClickListener(new PerspectiveToolEffect());

        effectPerspectiveH = (ImageButton) perspectiveLayout.findViewById(R.id.effectPerspectiveHorizontal);
        effectPerspectiveH.setOnClickListener(new PerspectiveToolEffect());
        effectPerspectiveV = (ImageButton) perspectiveLayout.findViewById(R.id.effectPerspectiveVertical);
        effectPerspectiveV.setOnClickListener(new PerspectiveToolEffect());

        perspectiveImageLayout = (RelativeLayout) perspectiveLayout.findViewById(R.id.perspectiveImageLayout);

        textDegreePerspective = (TextView) perspectiveLayout.findViewById(R.id.textDegreePerspective);
        // Starts at the reading OnValueChanged gives for the centre value 50.
        textDegreePerspective.setText("0.0°");

        imageViewRGB = (ImageView) rgbLayout.findViewById(R.id.imageViewRGB);
        sinwavered = (SinWave) rgbLayout.findViewById(R.id.drawcurve_red);
        sinwavegreen = (SinWave) rgbLayout.findViewById(R.id.drawcurve_green);
        sinwaveblue = (SinWave) rgbLayout.findViewById(R.id.drawcurve_blue);

        // 1 is the channel index the red button sets, so red is the active channel until another
        // is picked.
        ChangeRGBEffect.activity = 1;

        redButton = (RadioButton) rgbLayout.findViewById(R.id.red_button);
        redButton.setOnClickListener(new RGBToolEffect());
        greenButton = (RadioButton) rgbLayout.findViewById(R.id.green_button);
        greenButton.setOnClickListener(new RGBToolEffect());
        blueButton = (RadioButton) rgbLayout.findViewById(R.id.blue_button);
        blueButton.setOnClickListener(new RGBToolEffect());

        resetRGB = (ImageButton) rgbFooter.findViewById(R.id.resetRGB);
        resetRGB.setOnClickListener(new RGBToolEffect());
        rgbAorB = (ImageView) rgbFooter.findViewById(R.id.rgbAorB);
        // A touch listener rather than a click, so the original shows only while the button is
        // held.
        rgbAorB.setOnTouchListener(new RGBToolEffect());

        imageViewMirror = (RelativeLayout) mirrorLayout.findViewById(R.id.imageViewMirror);
        // The four mirror options, each building a different mirror view in MirrorToolEffect.
        mr1 = (LinearLayout) mirrorFooter.findViewById(R.id.mr1);
        mr1.setOnClickListener(new MirrorToolEffect());
        mr2 = (LinearLayout) mirrorFooter.findViewById(R.id.mr2);
        mr2.setOnClickListener(new MirrorToolEffect());
        mr3 = (LinearLayout) mirrorFooter.findViewById(R.id.mr3);
        mr3.setOnClickListener(new MirrorToolEffect());
        mr4 = (LinearLayout) mirrorFooter.findViewById(R.id.mr4);
        mr4.setOnClickListener(new MirrorToolEffect());

        imageBackgroundChanger = (DrawViewBackgroundChanger) backgroundChangerLayout.findViewById(R.id.imageBackgroundChanger);
        firstImage = (ImageView) backgroundChangerLayout.findViewById(R.id.first_image);
        firstImage.setOnClickListener(new BackgroundChanger());
        secondImage = (ImageView) backgroundChangerLayout.findViewById(R.id.sec_image);
        secondImage.setOnClickListener(new BackgroundChanger());
        thirdImage = (ImageView) backgroundChangerLayout.findViewById(R.id.third_image);
        thirdImage.setOnClickListener(new BackgroundChanger());
        fourthImage = (ImageView) backgroundChangerLayout.findViewById(R.id.fourth_image);
        fourthImage.setOnClickListener(new BackgroundChanger());
        fifthImage = (ImageView) backgroundChangerLayout.findViewById(R.id.fifth_image);
        fifthImage.setOnClickListener(new BackgroundChanger());
        sixthImage = (ImageView) backgroundChangerLayout.findViewById(R.id.sixth_image);
        sixthImage.setOnClickListener(new BackgroundChanger());
        crossPic = (ImageView) backgroundChangerLayout.findViewById(R.id.cross_pic);
        crossPic.setOnClickListener(new BackgroundChanger());
        eraseBackgroundChanger = (LinearLayout) backgroundChangerFooter.findViewById(R.id.eraseBackgroundChanger);
        eraseBackgroundChanger.setOnClickListener(new BackgroundChanger());
        undoBackgroundChanger = (LinearLayout) backgroundChangerFooter.findViewById(R.id.undoBackgroundChanger);
        undoBackgroundChanger.setOnClickListener(new BackgroundChanger());
        moreBgChanger = (LinearLayout) backgroundChangerFooter.findViewById(R.id.moreColorBgChanger);
        moreBgChanger.setOnClickListener(new BackgroundChanger());

        _object = UserObjects.getInstance();
        // The third thumbnail is highlighted and the draw view is given that same id, so the
        // background tool opens with the third brush size.
        new BackgroundChanger().showAllEraseImage(R.id.third_image);
        imageBackgroundChanger.setSize(R.id.third_image);

        horizontallistviewColor = (HorizontalListView)backgroundChangerLayout.findViewById(R.id.hrzColor);
        horizontallistviewColor.setDividerWidth(50);
        horizontallistviewColor.setOnItemClickListener(new BackgroundChanger());
        bgLayout=(RelativeLayout)backgroundChangerLayout.findViewById(R.id.bgLayout);

        mainImage=(ImageView)findViewById(R.id.mainImage);

        // Two independent mutable copies: originalMainImageBmp stays untouched for the
        // before/after toggle, while mainImageBmp is replaced each time a tool is applied.
        TransferUtilPhoto.originalMainImageBmp = UserObject.getForgroundBitmap().copy(Bitmap.Config.ARGB_8888, true);
        TransferUtilPhoto.mainImageBmp = UserObject.getForgroundBitmap().copy(Bitmap.Config.ARGB_8888, true);
        mainImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);
    }
    
    /**
     * Shows a full-screen import dialog with a transparent background and camera and gallery
     * buttons; the chosen image comes back through onActivityResult under REQUEST_CAMERA or
     * REQUEST_GALLERY.
     */
    public void showdialog(Context context){

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.custom_dialog);

        // The dialog content scales in on open and scales out on Back, so both animations target
        // the same view.
        new ScaleInAnimation(dialog.findViewById(R.id.mPhoneImport)).start();

        dialog.setCancelable(true);

        // A transparent background and MATCH_PARENT size let the custom layout fill the screen
        // without the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        window.setAttributes(lp);

        // Returning true consumes every key, so the dialog's default Back cancel never runs; on
        // Back the content scales out and the dismiss is posted 500 ms later so the animation can
        // play first.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    new ScaleOutAnimation(dialog.findViewById(R.id.mPhoneImport)).start();
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 500);
                }
                return true;
            }
        });
        dialog.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // The file is created and its path stored before launch, because the camera
                    // writes into the FileProvider URI and does not return a path; any failure,
                    // including a URI the FileProvider authority does not cover, ends in the toast
                    // instead of a launch.
                    File f = FileUtils.createTmpImageFile();
                    mCurrentPhotoPath = f.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(MagicEffectActivity.this, getString(R.string.file_provider_authority), f));
                    startActivityForResult(takePictureIntent, REQUEST_CAMERA);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(
                            getApplicationContext(),
                            "Unable to create file!",
                            Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });
        dialog.findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any content provider holding an image can answer this GET_CONTENT request,
                // chosen through a system chooser.
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(
                        Intent.createChooser(i, "Choose Pic"),
                        REQUEST_GALLERY);
            }
        });
        dialog.show();
    }

    /**
     * Turns a picked or captured image into a file path and passes it to GalleryAndCamera's
     * ImageCompressionAsyncTask; any result other than RESULT_OK is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;

        String imagePath;
        switch (requestCode) {
            case REQUEST_GALLERY:
                Uri selectedImage = data.getData();
                // Kept as a string, or null when the picker returned no URI.
                image_URI = selectedImage != null ? selectedImage.toString() : null;
                Log.d("selectedimage", "selectedimage ="+selectedImage);
                if (selectedImage == null) {
                    Toast.makeText(
                            getApplicationContext(),
                            "Impossible to find image.",
                            Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (selectedImage.toString().startsWith("content://")) {
                    imagePath = GalleryAndCamera.getPath(this, selectedImage);
                } else if (selectedImage.toString().startsWith("file://")) {
                    imagePath = Uri.decode(selectedImage.toString());
                    imagePath = imagePath.replace("file://", "");
                } else {
                    imagePath = FileUtils.getRealPathFromURI(selectedImage,
                            MagicEffectActivity.this);
                }
                // The compression task starts only when the path resolved and names a file that
                // exists; otherwise a toast explains which step failed.
                if (imagePath == null) {
                    Toast.makeText(
                            getApplicationContext(),
                            "Error Fetching Image",
                            Toast.LENGTH_SHORT)
                            .show();
                } else if (imagePath != null && !new File(imagePath).exists()) {
                    Toast.makeText(getApplicationContext(),
                            "Impossible to find image.", Toast.LENGTH_SHORT)
                            .show();
                } else if (imagePath != null && Uri.parse(imagePath) != null) {
                    new GalleryAndCamera().new ImageCompressionAsyncTask(true,MagicEffectActivity.this).execute(imagePath);

                }
                break;
            case REQUEST_CAMERA:
                // Path stored when the camera was launched; if it is null, equals throws inside
                // the try and the outer catch swallows it, so nothing further happens.
                imagePath = mCurrentPhotoPath;

                try {
                    // An empty path is reported to the user as low memory.
                    if (imagePath.equals("")) {
                        Toast.makeText(
                                MagicEffectActivity.this,
                                "Memory is Low.",
                                Toast.LENGTH_SHORT)
                                .show();
                    } else if (imagePath != null && Uri.parse(imagePath) != null) {
                        try {
                            GalleryAndCamera galleryAndCamera=new GalleryAndCamera();
                            galleryAndCamera.new ImageCompressionAsyncTask(true,MagicEffectActivity.this).execute(imagePath);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("CATCH", "ERROR");

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Leaves the open tool without applying it, or finishes the activity when no tool is open;
     * header_back in onClick runs the same steps, so change both together.
     */
    @Override
    public void onBackPressed() {
        // The main view is reset first so a before/after view in progress ends up showing the
        // working bitmap again.
        mainImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);
        mainAorB.setImageResource(R.drawable.aorb);
        Aoriginal = false;
        if (perspectiveLayout.getVisibility() == View.VISIBLE) {

            mainImageLayout.setVisibility(View.VISIBLE);
            perspectiveLayout.setVisibility(View.INVISIBLE);
            mainFooter.setVisibility(View.VISIBLE);
            perspectiveFooter.setVisibility(View.INVISIBLE);
            headerSave.setVisibility(View.VISIBLE);
            headerApply.setVisibility(View.GONE);
            headerImport.setVisibility(View.VISIBLE);

        } else if (rgbLayout.getVisibility() == View.VISIBLE) {

            // Leaving RGB also resets the curves and the channel choice through rgbCallFn, so the
            // next visit starts on red.
            mainImageLayout.setVisibility(View.VISIBLE);
            rgbLayout.setVisibility(View.INVISIBLE);
            mainFooter.setVisibility(View.VISIBLE);
            rgbFooter.setVisibility(View.INVISIBLE);
            headerSave.setVisibility(View.VISIBLE);
            headerApply.setVisibility(View.GONE);
            headerImport.setVisibility(View.VISIBLE);
            (new MagicEffectActivity.RGBToolEffect()).rgbCallFn();

        } else if (mirrorLayout.getVisibility() == View.VISIBLE) {

            mainImageLayout.setVisibility(View.VISIBLE);
            mirrorLayout.setVisibility(View.INVISIBLE);
            mainFooter.setVisibility(View.VISIBLE);
            mirrorFooter.setVisibility(View.INVISIBLE);
            headerSave.setVisibility(View.VISIBLE);
            headerApply.setVisibility(View.GONE);
            headerImport.setVisibility(View.VISIBLE);

        } else if (backgroundChangerLayout.getVisibility()==View.VISIBLE){

            mainImageLayout.setVisibility(View.VISIBLE);
            backgroundChangerLayout.setVisibility(View.INVISIBLE);
            mainFooter.setVisibility(View.VISIBLE);
            backgroundChangerFooter.setVisibility(View.INVISIBLE);
            headerSave.setVisibility(View.VISIBLE);
            headerApply.setVisibility(View.GONE);
            headerImport.setVisibility(View.VISIBLE);
        }else {
            // Clears the static green and blue flags and drops the static working bitmap reference
            // before finishing, since static fields outlive this activity.
            ChangeRGBEffect.clickedGreen = false;
            ChangeRGBEffect.clickedBlue = false;
            TransferUtilPhoto.mainImageBmp = null;
            finish();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Same steps as onBackPressed.
            case R.id.header_back:
                mainImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);
                mainAorB.setImageResource(R.drawable.aorb);
                Aoriginal = false;
                if (perspectiveLayout.getVisibility() == View.VISIBLE) {

                    mainImageLayout.setVisibility(View.VISIBLE);
                    perspectiveLayout.setVisibility(View.INVISIBLE);
                    mainFooter.setVisibility(View.VISIBLE);
                    perspectiveFooter.setVisibility(View.INVISIBLE);
                    headerSave.setVisibility(View.VISIBLE);
                    headerApply.setVisibility(View.GONE);
                    headerImport.setVisibility(View.VISIBLE);

                } else if (rgbLayout.getVisibility() == View.VISIBLE) {

                    mainImageLayout.setVisibility(View.VISIBLE);
                    rgbLayout.setVisibility(View.INVISIBLE);
                    mainFooter.setVisibility(View.VISIBLE);
                    rgbFooter.setVisibility(View.INVISIBLE);
                    headerSave.setVisibility(View.VISIBLE);
                    headerApply.setVisibility(View.GONE);
                    headerImport.setVisibility(View.VISIBLE);
                    (new MagicEffectActivity.RGBToolEffect()).rgbCallFn();

                } else if (mirrorLayout.getVisibility() == View.VISIBLE) {

                    mainImageLayout.setVisibility(View.VISIBLE);
                    mirrorLayout.setVisibility(View.INVISIBLE);
                    mainFooter.setVisibility(View.VISIBLE);
                    mirrorFooter.setVisibility(View.INVISIBLE);
                    headerSave.setVisibility(View.VISIBLE);
                    headerApply.setVisibility(View.GONE);
                    headerImport.setVisibility(View.VISIBLE);
                } else if (backgroundChangerLayout.getVisibility()==View.VISIBLE){

                    mainImageLayout.setVisibility(View.VISIBLE);
                    backgroundChangerLayout.setVisibility(View.INVISIBLE);
                    mainFooter.setVisibility(View.VISIBLE);
                    backgroundChangerFooter.setVisibility(View.INVISIBLE);
                    headerSave.setVisibility(View.VISIBLE);
                    headerApply.setVisibility(View.GONE);
                    headerImport.setVisibility(View.VISIBLE);
                } else {

                    ChangeRGBEffect.clickedGreen = false;
                    ChangeRGBEffect.clickedBlue = false;
                    TransferUtilPhoto.mainImageBmp = null;
                    finish();

                }
                break;

            case R.id.header_import:
                //import image from mobile
                showdialog(MagicEffectActivity.this);

                break;

            case R.id.header_Save:

                // The save runs as an AsyncTask; see SaveImage for the order of capture, write and
                // hand-off.
                SaveImage saveImage=new SaveImage(true);
                saveImage.execute();
                break;

            case R.id.header_apply:

                mainAorB.setImageResource(R.drawable.aorb);

                if (perspectiveLayout.getVisibility() == View.VISIBLE) {
                    // The tilt exists only as the view's running animation, so the result is taken
                    // from a render of the layout's drawing cache and cropped to the centred area
                    // the size of imageCanvas: for a 1080x1400 layout and an 800x600 canvas the
                    // crop starts at (140, 400). Bitmap.createBitmap throws if the canvas is
                    // larger than the layout.
                    perspectiveImageLayout.setDrawingCacheEnabled(true);
                    perspectiveImageLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    // The cache bitmap is copied because turning caching off releases it.
                    perspectiveBitmap = perspectiveImageLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                    perspectiveImageLayout.setDrawingCacheEnabled(false);
                    perspectiveBitmap = Bitmap.createBitmap(perspectiveBitmap, (perspectiveBitmap.getWidth() - imageCanvas.getWidth()) / 2,(perspectiveBitmap.getHeight() - imageCanvas.getHeight()) / 2, imageCanvas.getWidth(), imageCanvas.getHeight());
                    TransferUtilPhoto.mainImageBmp = perspectiveBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    mainImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);
                    mainImageLayout.setVisibility(View.VISIBLE);
                    perspectiveLayout.setVisibility(View.INVISIBLE);
                    mainFooter.setVisibility(View.VISIBLE);
                    perspectiveFooter.setVisibility(View.INVISIBLE);
                    headerSave.setVisibility(View.VISIBLE);
                    headerApply.setVisibility(View.GONE);
                    headerImport.setVisibility(View.VISIBLE);

                } else if (rgbLayout.getVisibility() == View.VISIBLE) {

                    // Takes whatever currentBmpRGB holds when Apply is tapped, as a separate copy,
                    // so later RGB edits leave the applied image as it is.
                    TransferUtilPhoto.mainImageBmp = TransferUtilPhoto.currentBmpRGB.copy(Bitmap.Config.ARGB_8888, true);
                    mainImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);
                    mainImageLayout.setVisibility(View.VISIBLE);
                    rgbLayout.setVisibility(View.INVISIBLE);
                    mainFooter.setVisibility(View.VISIBLE);
                    rgbFooter.setVisibility(View.INVISIBLE);
                    headerSave.setVisibility(View.VISIBLE);
                    headerApply.setVisibility(View.GONE);
                    headerImport.setVisibility(View.VISIBLE);
                    (new MagicEffectActivity.RGBToolEffect()).rgbCallFn();

                } else if (mirrorLayout.getVisibility() == View.VISIBLE) {
                    // Renders the mirror container and passes the working bitmap's width and
                    // height to Methods.getResizedBitmap; those sizes are read before mainImageBmp
                    // is replaced on the next line, so the order matters.
                    imageViewMirror.setDrawingCacheEnabled(true);
                    imageViewMirror.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    mirrorBitmap = imageViewMirror.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                    imageViewMirror.setDrawingCacheEnabled(false);
                    mirrorBitmap = Methods.getResizedBitmap(mirrorBitmap, TransferUtilPhoto.mainImageBmp.getWidth(),  TransferUtilPhoto.mainImageBmp.getHeight());
                    TransferUtilPhoto.mainImageBmp = mirrorBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    mainImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);
                    mainImageLayout.setVisibility(View.VISIBLE);
                    mirrorLayout.setVisibility(View.INVISIBLE);
                    mainFooter.setVisibility(View.VISIBLE);
                    mirrorFooter.setVisibility(View.INVISIBLE);
                    headerSave.setVisibility(View.VISIBLE);
                    headerApply.setVisibility(View.GONE);
                    headerImport.setVisibility(View.VISIBLE);

                } else if (backgroundChangerLayout.getVisibility()==View.VISIBLE){

                    // Combines a copy of the draw view's static result with the colour at
                    // colorPositionBg through Methods.getBitmapBgChng; if no colour was tapped,
                    // index 0 is used.
                    TransferUtilPhoto.mainImageBmp = Methods.getBitmapBgChng(DrawViewBackgroundChanger.result.copy(Bitmap.Config.ARGB_8888, true), Color.parseColor(CustomAdapterColors.arrayColors[colorPositionBg]));
                    mainImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);
                    mainImageLayout.setVisibility(View.VISIBLE);
                    backgroundChangerLayout.setVisibility(View.INVISIBLE);
                    mainFooter.setVisibility(View.VISIBLE);
                    backgroundChangerFooter.setVisibility(View.INVISIBLE);
                    headerSave.setVisibility(View.VISIBLE);
                    headerApply.setVisibility(View.GONE);
                    headerImport.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.mainAandB:

                // Flips between the working and the original bitmap; the flag decides which one
                // shows next, and the hover icon marks the original state.
                if (Aoriginal == true) {
                    mainImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);
                    mainAorB.setImageResource(R.drawable.aorb);
                    Aoriginal = false;
                } else {
                    mainImage.setImageBitmap(TransferUtilPhoto.originalMainImageBmp);
                    mainAorB.setImageResource(R.drawable.aorbhover);
                    Aoriginal = true;
                }

                break;

            case R.id.perspectiveTool:

                mainImageLayout.setVisibility(View.INVISIBLE);
                perspectiveLayout.setVisibility(View.VISIBLE);
                mainFooter.setVisibility(View.INVISIBLE);
                perspectiveFooter.setVisibility(View.VISIBLE);
                headerSave.setVisibility(View.GONE);
                headerApply.setVisibility(View.VISIBLE);
                headerImport.setVisibility(View.INVISIBLE);

                // Centres imageCanvas in its parent, since -1 is RelativeLayout.TRUE, before any
                // bitmap is loaded.
                RelativeLayout.LayoutParams originalImage = (RelativeLayout.LayoutParams) imageCanvas.getLayoutParams();
                originalImage.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                imageCanvas.setLayoutParams(originalImage);
                imageCanvas.setScaleType(ImageView.ScaleType.FIT_XY);

                // perspectiveImage is the view that tilts, while imageCanvas shows the same bitmap
                // under GridOverlay's grid and sets the crop size that Apply and the axis switch
                // use.
                perspectiveImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);
                imageCanvas.setImageBitmap(GridOverlay.drawGridOverlay(TransferUtilPhoto.mainImageBmp));

                RelativeLayout.LayoutParams imageProps = new RelativeLayout.LayoutParams(TransferUtilPhoto.mainImageBmp.getWidth(), TransferUtilPhoto.mainImageBmp.getHeight());
                RelativeLayout.LayoutParams imgvwMargin = (RelativeLayout.LayoutParams) imageCanvas.getLayoutParams();
                imgvwMargin.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                imageCanvas.setLayoutParams(imgvwMargin);
                imageCanvas.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // 50 is the centre that OnValueChanged maps to 0, so the tool opens level.
                seekbarH.setValue(50);
                seekbarV.setValue(50);

                break;

            case R.id.RGBTool:

                mainImageLayout.setVisibility(View.INVISIBLE);
                rgbLayout.setVisibility(View.VISIBLE);
                mainFooter.setVisibility(View.INVISIBLE);
                rgbFooter.setVisibility(View.VISIBLE);
                headerSave.setVisibility(View.GONE);
                headerApply.setVisibility(View.VISIBLE);
                headerImport.setVisibility(View.INVISIBLE);

                // originalBmpRGB stays fixed for the hold-to-compare button, and currentBmpRGB is
                // the copy that Apply takes.
                imageViewRGB.setImageBitmap(TransferUtilPhoto.mainImageBmp);
                TransferUtilPhoto.originalBmpRGB = TransferUtilPhoto.mainImageBmp.copy(Bitmap.Config.ARGB_8888, true);
                TransferUtilPhoto.currentBmpRGB = TransferUtilPhoto.mainImageBmp.copy(Bitmap.Config.ARGB_8888, true);

                break;

            case R.id.mirrorTool:

                mainImageLayout.setVisibility(View.INVISIBLE);
                mirrorLayout.setVisibility(View.VISIBLE);
                mainFooter.setVisibility(View.INVISIBLE);
                mirrorFooter.setVisibility(View.VISIBLE);
                headerSave.setVisibility(View.GONE);
                headerApply.setVisibility(View.VISIBLE);
                headerImport.setVisibility(View.INVISIBLE);
                // Old mirror views are removed first so only one sits in the container; the tool
                // opens with the horizontal mirror.
                imageViewMirror.removeAllViews();
                viewMirror = new HorizontalMirrorView(TransferUtilPhoto.mainImageBmp, MagicEffectActivity.this, imageViewMirror);
                imageViewMirror.addView(viewMirror);
                imageViewMirror.invalidate();

                break;

            case R.id.backgroundChangerTool:

                mainImageLayout.setVisibility(View.INVISIBLE);
                backgroundChangerLayout.setVisibility(View.VISIBLE);
                mainFooter.setVisibility(View.INVISIBLE);
                backgroundChangerFooter.setVisibility(View.VISIBLE);
                headerSave.setVisibility(View.GONE);
                headerApply.setVisibility(View.VISIBLE);
                headerImport.setVisibility(View.INVISIBLE);

                // The working bitmap is given to _object before the draw view's afterGetBitmap
                // runs.
                _object.setBitmapForCropping(TransferUtilPhoto.mainImageBmp);
                imageBackgroundChanger.afterGetBitmap();
                break;
        }

    }

    /**
     * Pauses and resumes the banner along with the activity, so it does not refresh while the
     * screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    /**
     * Handles the perspective footer's step buttons, the axis switches and reset, and turns seek
     * values into a camera-style rotation of perspectiveImage.
     */
    class PerspectiveToolEffect implements View.OnClickListener, ScrollSeek.OnWheelChangeListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Each step button moves its seek bar by exactly one unit.
                case R.id.scroll_minus_H:
                    seekbarH.setValue(seekbarH.getValue() - 1);
                    break;
                case R.id.scroll_plus_H:
                    seekbarH.setValue(seekbarH.getValue() + 1);
                    break;
                case R.id.scroll_minus_V:
                    seekbarV.setValue(seekbarV.getValue() - 1);
                    break;
                case R.id.scroll_plus_V:
                    seekbarV.setValue(seekbarV.getValue() + 1);
                    break;
                // Reset drops any tilt already baked in by reloading the working bitmap and
                // recentring both bars.
                case R.id.resetImage:

                    perspectiveImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);
                    perspectiveImage.invalidate();
                    seekbarV.setValue(50);
                    seekbarH.setValue(50);

                    break;
                // Switching axis first bakes the current tilt into currentBitmap by cropping the
                // layout's render to imageCanvas's size, as Apply does, then loads it into
                // perspectiveImage and recentres both bars, so a tilt on one axis is kept while
                // the other is adjusted.
                case R.id.effectPerspectiveHorizontal:

                    horizontalSeekBar.setVisibility(View.VISIBLE);
                    verticalSeekBar.setVisibility(View.INVISIBLE);
                    effectPerspectiveH.setImageResource(R.drawable.ic_perspective_h_normal);
                    effectPerspectiveV.setImageResource(R.drawable.ic_perspective_v_disabled);

                    perspectiveImageLayout.setDrawingCacheEnabled(true);
                    perspectiveImageLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    currentBitmap = perspectiveImageLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                    perspectiveImageLayout.setDrawingCacheEnabled(false);
                    currentBitmap = Bitmap.createBitmap(currentBitmap, (currentBitmap.getWidth() - imageCanvas.getWidth()) / 2,(currentBitmap.getHeight() - imageCanvas.getHeight()) / 2, imageCanvas.getWidth(), imageCanvas.getHeight());

                    perspectiveImage.setImageBitmap(currentBitmap);
                    perspectiveImage.invalidate();
                    seekbarV.setValue(50);
                    seekbarH.setValue(50);
                    break;
                // Same as the horizontal case for the vertical axis; the two differ only in which
                // bar row shows, the icons, and the order the bars are recentred.
                case R.id.effectPerspectiveVertical:

                    horizontalSeekBar.setVisibility(View.INVISIBLE);
                    verticalSeekBar.setVisibility(View.VISIBLE);
                    effectPerspectiveH.setImageResource(R.drawable.ic_perspective_h_disabled);
                    effectPerspectiveV.setImageResource(R.drawable.ic_perspective_v_normal);

                    perspectiveImageLayout.setDrawingCacheEnabled(true);
                    perspectiveImageLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    currentBitmap = perspectiveImageLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                    perspectiveImageLayout.setDrawingCacheEnabled(false);
                    currentBitmap = Bitmap.createBitmap(currentBitmap, (currentBitmap.getWidth() - imageCanvas.getWidth()) / 2,(currentBitmap.getHeight() - imageCanvas.getHeight()) / 2, imageCanvas.getWidth(), imageCanvas.getHeight());

                    perspectiveImage.setImageBitmap(currentBitmap);
                    perspectiveImage.invalidate();
                    seekbarH.setValue(50);
                    seekbarV.setValue(50);
                    break;
            }

        }

        /**
         * Maps a seek value to a signed tilt in tenths of a degree, with the centre value 50
         * giving 0, then starts the matching rotation and updates the label.
         */
        @Override
        public void OnValueChanged(ScrollSeek wheel, int value) {
            switch (wheel.getId()) {
                case R.id.scroll_seekH:
                    // Horizontal: doubling puts the centre at 100, and the distance from it is
                    // doubled again and negated below centre. Value 60 gives 120, then 40, a 4.0
                    // turn pivoting on the right edge; value 40 gives 80, then -40, pivoting on
                    // the left edge.
                    rotationXY = "Y";
                    progressH = seekbarH.getValue();
                    progressH *= 2.0f;
                    if (progressH > 100) {
                        progressH = (progressH - 100) * 2;
                        perspectiveActivity = 1;
                    } else if (progressH < 100) {
                        progressH = (100 - progressH) * 2;
                        // Subtracting twice a value from itself just negates it.
                        progressH = progressH - progressH * 2;
                        perspectiveActivity = 2;
                    } else if (progressH == 100) {
                        progressH = 0;
                        perspectiveActivity = 0;
                    }

                    applyRotationHorizontal(progressH / 10, progressH / 10);
                    textDegreePerspective.setText(Float.toString(progressH / 10) + '\u00B0');
                    break;
                case R.id.scroll_seekV:

                    // Vertical: scaling by 1.4 puts the centre at 70. Value 60 gives 84, then 28,
                    // a 2.8 turn pivoting on the top edge; value 40 gives 56, then -28, pivoting
                    // on the bottom edge.
                    rotationXY = "X";
                    progressV = seekbarV.getValue();
                    progressV *= 1.4f;
                    if (progressV > 70) {
                        progressV = (progressV - 70) * 2;
                        perspectiveActivity = 1;
                    } else if (progressV < 70) {
                        progressV = (70 - progressV) * 2;
                        progressV = progressV - progressV * 2;
                        perspectiveActivity = 2;
                    } else if (progressV == 70) {
                        progressV = 0;
                        perspectiveActivity = 0;
                    }

                    applyRotationVertical(progressV / 10, progressV / 10);

                    // The label works out the same signed value again and scales it by 20/14, so
                    // one seek step reads the same as on the horizontal axis: value 60 gives 28
                    // times 20/14, which is 40, shown as 4.0, while the turn applied is 2.8.
                    // String.format uses the default locale, so the decimal separator can be a
                    // comma.
                    float ratioPerspective = 20f;
                    ratioPerspective /= 14f;
                    float prV = seekbarV.getValue() * 1.4f;
                    if (prV > 70) {
                        prV = (prV - 70) * 2;
                    } else if (prV < 70) {
                        prV = (70 - prV) * 2;
                        prV = prV - prV * 2;
                    } else if (prV == 70) {
                        prV = 0;
                    }

                    ratioPerspective *= prV;

                    textDegreePerspective.setText(String.format("%.1f", ratioPerspective / 10) + '\u00B0');
                    break;
            }

        }

        /**
         * Nothing is needed at the start or end of a drag; each change is handled in
         * OnValueChanged.
         */
        @Override
        public void onStartTrackingTouch(ScrollSeek wheel) {
        }

        @Override
        public void onStopTrackingTouch(ScrollSeek wheel) {
        }

        /**
         * Builds a CameraRotateAnimation from start to end with its pivot on the right edge for a
         * positive tilt, the left edge for a negative one and x 0 when neutral; fillAfter keeps
         * the final pose after the animation ends, which is what leaves the image tilted.
         */
        private void applyRotationHorizontal(float start, float end) {
            float centerX = 0.0f;
            if (perspectiveActivity == 1) {
                centerX = perspectiveImage.getWidth();
            } else if (perspectiveActivity == 2) {
                centerX = 0.0f;
            }
            // getHeight() / 2 is integer division, so a height of 301 gives 150.
            float centerY = perspectiveImage.getHeight() / 2;

            CameraRotateAnimation rotation = new CameraRotateAnimation(start, end, centerX, centerY);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new AccelerateInterpolator());
            perspectiveImage.startAnimation(rotation);
        }

        /**
         * Vertical counterpart with the pivot at half the width: the top edge for a positive tilt,
         * the bottom edge for a negative one, and y 0 when neutral.
         */
        private void applyRotationVertical(float start, float end) {
            float centerX = perspectiveImage.getWidth() / 2;
            float centerY = 0.0f;
            if (perspectiveActivity == 1) {
                centerY = 0;
            } else if (perspectiveActivity == 2) {
                centerY = perspectiveImage.getHeight();
            }

            CameraRotateAnimation rotation = new CameraRotateAnimation(start, end, centerX, centerY);
            rotation.setFillAfter(true);
            rotation.setRepeatCount(0);
            rotation.setInterpolator(new AccelerateInterpolator());
            perspectiveImage.startAnimation(rotation);
        }

    }

    /**
     * Each of the four footer options clears the mirror container and builds a different mirror
     * view type from the working bitmap, the activity and the container; the new view becomes
     * viewMirror.
     */
    class MirrorToolEffect implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.mr1:
                    imageViewMirror.removeAllViews();
                    viewMirror = new HorizontalMirrorView(TransferUtilPhoto.mainImageBmp, MagicEffectActivity.this, imageViewMirror);
                    imageViewMirror.invalidate();
                    break;
                case R.id.mr2:
                    imageViewMirror.removeAllViews();
                    viewMirror = new HorizontalMirrorSwapView(TransferUtilPhoto.mainImageBmp, MagicEffectActivity.this, imageViewMirror);
                    imageViewMirror.invalidate();
                    break;
                case R.id.mr3:
                    imageViewMirror.removeAllViews();
                    viewMirror = new VerticalMirrorView(TransferUtilPhoto.mainImageBmp, MagicEffectActivity.this, imageViewMirror);
                    imageViewMirror.invalidate();
                    break;
                case R.id.mr4:
                    imageViewMirror.removeAllViews();
                    viewMirror = new VerticalMirrorSwapView(TransferUtilPhoto.mainImageBmp, MagicEffectActivity.this, imageViewMirror);
                    imageViewMirror.invalidate();
                    break;
            }
        }
    }

    /**
     * Selects which colour curve is being edited, resets curves, and drives the press-and-hold
     * comparison in the RGB tool.
     */
    class RGBToolEffect implements View.OnClickListener, View.OnTouchListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Selecting a channel shows only its curve and stores the other two curves' XY in
                // ChangeRGBEffect so their settings are kept while this one is edited; activity
                // records the channel as 1 for red, 2 for green and 3 for blue, and checkValue is
                // set to 100 on every switch.
                case R.id.red_button:

                    sinwavered.setVisibility(View.VISIBLE);
                    sinwavegreen.setVisibility(View.GONE);
                    sinwaveblue.setVisibility(View.GONE);
                    imageViewRGB.setImageBitmap(TransferUtilPhoto.currentBmpRGB);
                    ChangeRGBEffect.GreenXY = sinwavegreen.XY;
                    ChangeRGBEffect.BlueXY = sinwaveblue.XY;
                    ChangeRGBEffect.checkValue = 100;
                    ChangeRGBEffect.activity = 1;
                    sinwavered.invalidate();

                    break;
                case R.id.green_button:

                    sinwavered.setVisibility(View.GONE);
                    sinwavegreen.setVisibility(View.VISIBLE);
                    sinwaveblue.setVisibility(View.GONE);
                    imageViewRGB.setImageBitmap(TransferUtilPhoto.currentBmpRGB);
                    ChangeRGBEffect.RedXY = sinwavered.XY;
                    ChangeRGBEffect.BlueXY = sinwaveblue.XY;
                    ChangeRGBEffect.checkValue = 100;
                    ChangeRGBEffect.activity = 2;
                    // Marks green as touched so rgbCallFn resets it later; red has no flag because
                    // rgbCallFn resets it on every call.
                    ChangeRGBEffect.clickedGreen = true;
                    sinwavegreen.invalidate();

                    break;
                case R.id.blue_button:
                    sinwavered.setVisibility(View.GONE);
                    sinwavegreen.setVisibility(View.GONE);
                    sinwaveblue.setVisibility(View.VISIBLE);
                    imageViewRGB.setImageBitmap(TransferUtilPhoto.currentBmpRGB);
                    ChangeRGBEffect.RedXY = sinwavered.XY;
                    ChangeRGBEffect.GreenXY = sinwavegreen.XY;
                    ChangeRGBEffect.checkValue = 100;
                    ChangeRGBEffect.activity = 3;
                    ChangeRGBEffect.clickedBlue = true;
                    sinwaveblue.invalidate();

                    break;
                // Resets only the active channel's curve, then calls onTouchCanvas with 127, the
                // same value rgbCallFn passes after each reset.
                case R.id.resetRGB:

                    switch (ChangeRGBEffect.activity) {
                        case 1:
                            sinwavered.callReset();
                            break;
                        case 2:
                            sinwavegreen.callReset();
                            break;
                        case 3:
                            sinwaveblue.callReset();
                            break;
                    }
                    ChangeRGBEffect.onTouchCanvas(127);

                    break;
            }

        }

        /**
         * Called on every exit from the RGB tool (Back, header back and Apply): resets the red
         * curve and any channel flagged as touched, each followed by onTouchCanvas(127), then
         * makes red the selected channel again. The flags are not cleared here; they are cleared
         * only when the activity finishes.
         */
        void rgbCallFn() {
            sinwavered.callReset();
            ChangeRGBEffect.onTouchCanvas(127);

            if (ChangeRGBEffect.clickedGreen == true) {
                sinwavegreen.callReset();
                ChangeRGBEffect.onTouchCanvas(127);

            }
            if (ChangeRGBEffect.clickedBlue == true) {
                sinwaveblue.callReset();
                ChangeRGBEffect.onTouchCanvas(127);
            }

            redButton.setChecked(true);
            sinwavered.setVisibility(View.VISIBLE);
            sinwavegreen.setVisibility(View.GONE);
            sinwaveblue.setVisibility(View.GONE);
            ChangeRGBEffect.GreenXY = sinwavegreen.XY;
            ChangeRGBEffect.BlueXY = sinwaveblue.XY;
            ChangeRGBEffect.checkValue = 100;
            ChangeRGBEffect.activity = 1;
            sinwavered.invalidate();
        }

        /**
         * Shows the original RGB bitmap only while the finger is down. Returning true on
         * ACTION_DOWN is what lets the view receive the matching ACTION_UP; any other action
         * returns false.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    imageViewRGB.setImageBitmap(TransferUtilPhoto.originalBmpRGB);
                    rgbAorB.setImageResource(R.drawable.aorbhover);
                    return true;

                case MotionEvent.ACTION_UP:
                    imageViewRGB.setImageBitmap(TransferUtilPhoto.currentBmpRGB);
                    rgbAorB.setImageResource(R.drawable.aorb);
                    return true;
            }
            return false;
        }
    }

    /**
     * Handles the background tool: colour picking, erase mode, undo, and the six brush sizes shown
     * as thumbnails.
     */
    class BackgroundChanger implements View.OnClickListener,AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?>  parent, View view, int position, long id) {
            colorPositionBg=position;
            bgLayout.setBackgroundColor(Color.parseColor(CustomAdapterColors.arrayColors[position]));
        }

        /**
         * Highlights the thumbnail whose id is passed by loading its hover drawable and resets the
         * other five to normal; an id that matches none of them leaves all six normal. Each call
         * decodes six bitmaps from resources.
         */
        protected void showAllEraseImage(int id) {
            if (id != R.id.first_image)
                ((ImageView) backgroundChangerLayout.findViewById( R.id.first_image)).setImageBitmap(BitmapFactory.decodeResource( getResources(),R.drawable.eraser_30));
            else
                ((ImageView) backgroundChangerLayout.findViewById( R.id.first_image)).setImageBitmap(BitmapFactory.decodeResource( getResources(),R.drawable.eraser_30_hover));

            if (id != R.id.sec_image)
                ((ImageView) backgroundChangerLayout.findViewById( R.id.sec_image)).setImageBitmap(BitmapFactory.decodeResource( getResources(),R.drawable.eraser_40));
            else
                ((ImageView) backgroundChangerLayout.findViewById( R.id.sec_image)).setImageBitmap(BitmapFactory.decodeResource( getResources(),R.drawable.eraser_40_hover));

            if (id != R.id.third_image)
                ((ImageView) backgroundChangerLayout.findViewById( R.id.third_image)).setImageBitmap(BitmapFactory.decodeResource( getResources(),R.drawable.eraser_50));
            else
                ((ImageView) backgroundChangerLayout.findViewById( R.id.third_image)).setImageBitmap(BitmapFactory.decodeResource( getResources(),R.drawable.eraser_50_hover));

            if (id != R.id.fourth_image)
                ((ImageView) backgroundChangerLayout.findViewById( R.id.fourth_image)).setImageBitmap(BitmapFactory.decodeResource( getResources(),R.drawable.eraser_60));
            else
                ((ImageView) backgroundChangerLayout.findViewById( R.id.fourth_image)).setImageBitmap(BitmapFactory.decodeResource( getResources(),R.drawable.eraser_60_hover));

            if (id != R.id.fifth_image)
                ((ImageView) backgroundChangerLayout.findViewById( R.id.fifth_image)).setImageBitmap(BitmapFactory.decodeResource( getResources(),R.drawable.eraser_70));
            else
                ((ImageView) backgroundChangerLayout.findViewById( R.id.fifth_image)).setImageBitmap(BitmapFactory.decodeResource( getResources(),R.drawable.eraser_70_hover));

            if (id != R.id.sixth_image)
                ((ImageView) backgroundChangerLayout.findViewById( R.id.sixth_image)).setImageBitmap(BitmapFactory.decodeResource( getResources(),R.drawable.eraser_80));
            else
                ((ImageView) backgroundChangerLayout.findViewById( R.id.sixth_image)).setImageBitmap(BitmapFactory.decodeResource( getResources(),R.drawable.eraser_80_hover));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // Erase mode hides the colour list, shows the close button and the size footer,
                // and sets the static showCIRCLE flag before invalidating the draw view, so the
                // redraw sees the new value.
                case R.id.eraseBackgroundChanger:
                    horizontallistviewColor.setVisibility(View.GONE);
                    ((ImageView) backgroundChangerLayout.findViewById( R.id.cross_pic)) .setVisibility(View.VISIBLE);
                    ((LinearLayout) backgroundChangerLayout.findViewById(R.id.footer_layoutBgChng)).setVisibility(View.VISIBLE);
                    TransferUtilPhoto.showCIRCLE = true;
                    imageBackgroundChanger.invalidate();

                    break;

                case R.id.undoBackgroundChanger:

                    // Undo is handled entirely by the draw view.
                    imageBackgroundChanger.Undo();
                    break;
                case R.id.moreColorBgChanger:

                    // Colour mode is the reverse of erase mode and attaches a new colour adapter
                    // each time it is opened.
                    horizontallistviewColor.setVisibility(View.VISIBLE);
                    ((ImageView) backgroundChangerLayout.findViewById( R.id.cross_pic)) .setVisibility(View.GONE);
                    ((LinearLayout) backgroundChangerLayout.findViewById(R.id.footer_layoutBgChng)).setVisibility(View.GONE);
                    TransferUtilPhoto.showCIRCLE = false;
                    imageBackgroundChanger.invalidate();
                    horizontallistviewColor.setAdapter(new CustomAdapterColors(getBaseContext()));

                    break;

                // Closes the erase controls but leaves showCIRCLE unchanged.
                case R.id.cross_pic:
                    ((ImageView) backgroundChangerLayout.findViewById( R.id.cross_pic)) .setVisibility(View.GONE);
                    ((LinearLayout) backgroundChangerLayout.findViewById(R.id.footer_layoutBgChng)).setVisibility(View.GONE);
                    imageBackgroundChanger.invalidate();

                    break;

                // Each size thumbnail highlights itself and passes its own view id to setSize, the
                // same call onCreate makes for the default third size.
                case R.id.first_image:
                    showAllEraseImage(R.id.first_image);
                    imageBackgroundChanger.setSize(v.getId());
                    break;

                case R.id.sec_image:
                    showAllEraseImage(R.id.sec_image);
                    imageBackgroundChanger.setSize(v.getId());
                    break;

                case R.id.third_image:
                    showAllEraseImage(R.id.third_image);
                    imageBackgroundChanger.setSize(v.getId());
                    break;

                case R.id.fourth_image:
                    showAllEraseImage(R.id.fourth_image);
                    imageBackgroundChanger.setSize(v.getId());
                    break;

                case R.id.fifth_image:
                    showAllEraseImage(R.id.fifth_image);
                    imageBackgroundChanger.setSize(v.getId());
                    break;

                case R.id.sixth_image:
                    showAllEraseImage(R.id.sixth_image);
                    imageBackgroundChanger.setSize(v.getId());
                    break;

            }
        }
    }

    /**
     * Saves the displayed image as a timestamped PNG: onPreExecute captures the view on the UI
     * thread, doInBackground writes the file, and onPostExecute reports the outcome, scans the
     * file into the media store and opens FinalSaveActivity.
     */
    class  SaveImage extends AsyncTask<Void, Void, Void>{
        ProgressDialog pd;
        /**
         * Set only by a successful compress; it stays false if the file cannot be opened, the
         * bitmap is null or compression fails.
         */
        boolean isSaved=false;
        Bitmap savepicbmp = null;
        boolean isShare=false;
        /**
         * Full output path, built in doInBackground and read in onPostExecute.
         */
        String fileName =null;

        public SaveImage(boolean share) {
            isShare=share;
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            pd = new ProgressDialog(MagicEffectActivity.this);
            pd.setTitle("Please Wait:");
            pd.setMessage("Your Image is Saving.......");
            pd.show();

            // If the before/after toggle is showing the original, the working bitmap goes back on
            // screen first so the saved file holds the edited image.
            if (Aoriginal) {
                mainImage.setImageBitmap(TransferUtilPhoto.mainImageBmp);
                mainAorB.setImageResource(R.drawable.aorb);
                Aoriginal = false;
            }

            try {
                // The capture renders the view at its on-screen size, not the bitmap's full
                // resolution, and is copied because disabling the cache releases it; if anything
                // fails, savepicbmp stays null and the save fails later in doInBackground.
                mainImage.setDrawingCacheEnabled(true);
                mainImage.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                savepicbmp = mainImage.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                mainImage.setDrawingCacheEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @SuppressLint("SimpleDateFormat")
        @Override
        protected Void doInBackground(Void... arg0) {

            // Output folder is a Temp folder inside a folder named after the app under external
            // storage; mkdirs creates any missing parents.
            File file = new File(Environment.getExternalStorageDirectory() .toString() + "/"+ getResources().getString( R.string.app_name)+"/Temp");
            // have the object build the directory structure, if needed.
            if(!file.exists()){
                file.mkdirs();
            }
            // create a File object for the output file
            try {
                // The file name has one-second resolution, so two saves in the same second get the
                // same name and the later write replaces the earlier file.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                Date now = new Date();
                String name = formatter.format(now);
                fileName = file.getAbsolutePath() +"/"+"" + name + ".png";
            } catch (Exception e) {
            }
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(fileName);
                // PNG is lossless, so compress ignores the quality value of 90.
                isSaved = savepicbmp.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                try {
                    if (null!=fOut){
                        fOut.close();
                    }
                } catch (Throwable ignore) {}
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // On failure the progress dialog closes and only a toast is shown; no scan and no new
            // screen follow.
            if (!isSaved) {
                pd.dismiss();
                Toast.makeText(getApplicationContext(), "Unable to save picture!",Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(), "Picture Is Saved!",Toast.LENGTH_SHORT).show();
            // On success the file is scanned so gallery apps can list it, the interstitial shows
            // only if it finished loading, and FinalSaveActivity gets the path under the FILE_NAME
            // extra.
            updateMedia(fileName);
            pd.dismiss();
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            Intent i = new Intent(MagicEffectActivity.this, FinalSaveActivity.class);
            i.putExtra("FILE_NAME", fileName);
            startActivity(i);
        }

         /**
          * Asks MediaScannerConnection to scan the single path; passing null MIME types lets the
          * scanner infer the type from the extension, and no completion callback is used.
          */
         void updateMedia(String filepath) {
            MediaScannerConnection.scanFile(MagicEffectActivity.this, new String[]{filepath}, null, null);

        }
    }
}
