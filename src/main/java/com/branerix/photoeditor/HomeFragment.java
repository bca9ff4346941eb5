/*
 * Builds the photo editor's home screen, where each card opens one editing tool and an AI enhance
 * or colorize tool becomes available once a remote credentials list arrives. onCreate collects
 * gallery image paths, and onCreateView then uses them to show a preview and a blurred background.
 * onCreateView also forwards an image shared into the app to the editor, starts
 * FetchCredentialsTask, and wires the click listeners. The task downloads a JSON text that
 * parseCredentials turns into apiCredentials and allowedPackages. An AI click checks this app's
 * package against allowedPackages, copies the matching endpoint links into static fields, and
 * opens the gallery picker. Other cards log an analytics event, set shared static mode fields, and
 * start their screen.
 */
package com.branerix.photoeditor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.branerix.photoeditor.checkForMLmodels.model.ApiConfig;
import com.branerix.photoeditor.collage.collagenew.CustomShapeGalleryActivity;
import com.branerix.photoeditor.collage.collagenew.Simple_Activity;
import com.branerix.photoeditor.collage.filmstrip.GalleryFragment;
import com.branerix.photoeditor.collage.layout.MediaUtils;
import com.branerix.photoeditor.frame_module.frame.FrameApiCatActivity;
import com.branerix.photoeditor.frame_module.frame.adapter.CropState;
import com.branerix.photoeditor.utils.AdPreferences;
import com.branerix.photoeditor.utils.ImageSaver;
import com.branerix.photoeditor.utils.PermissionHelper;
import com.branerix.photoeditor.utils.StackBlur;
import com.custom.frame.collage.TaperShape_Activity;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.basic.BitmapHolder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for each tool card and as the item-click listener for a
 * magic-effect list; the public static fields below carry the user's choice to the activities it
 * starts.
 */
public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Index of the magic effect to apply. onItemClick sets it from the list position (0 to 7), and
     * onClick sets a fixed number per card, for example 6 for the fireworks card.
     */
    public static int magicEffectType;

    /**
     * Which AI tool the user last chose. An AI card click sets one of the pair true and the other
     * false, so after such a click at most one is true.
     */
    public static boolean enhanceSelected;
    public static boolean colorizeSelected;
    CardView aiEnhanceCard;
    CardView aiColorizeCard;
    /**
     * Gallery image paths, filled in onCreate with null entries removed; the first entry supplies
     * the home preview and the blurred background.
     */
    ArrayList<String> storedImagePaths;
    /**
     * Decoded first gallery image. It is null when decoding fails, and the background then falls
     * back to the launcher icon.
     */
    Bitmap bm;
    ConstraintLayout baselayout;
    String currentPackageName;

    FirebaseAnalytics analytics;

    CardView editCard;
    CardView collageCard;
    CardView pipCard;
    CardView splashCard;
    CardView frameCard;
    CardView creativeCollageCard;
    CardView instaSquareCard;
    CardView pipMagazineCard;
    CardView mirrorEffectMagCard;
    CardView smoothenCollageCard;
    CardView glitchMagCard;
    CardView colorToneMagCard;
    CardView perspectiveMagCard;
    /**
     * Looked up with the same view id as mirrorEffectMagCard in onCreateView, so both fields refer
     * to one view and reach the same onClick case.
     */
    CardView mirrorEffectMagCardAlt;
    CardView lightPaintingMagCard;
    CardView fireworksMagCard;
    /**
     * Raw body of the last successful credentials download, stored just before it is parsed.
     */
    private String credentialsJson;
    private ImageView upBanner;
    public static Bitmap previewBitmap;
    public static String deepAiWaifuUrl;
    public static String deepAiColorizerUrl;
    public static Uri pendingImageUri;

    /**
     * Static, so its value survives new fragment instances in the same process. Only the first
     * colorize click in the process sees it true and merely reveals the hint icon.
     */
    private static boolean firstclick = true;
    /**
     * Scratch state reused across the loops in parseCredentials; of the parse results, only the
     * two lists below are read by the click handlers.
     */
    JSONObject credentialsRoot = null;
    JSONObject packagesRoot = null;
    JSONArray dataArray = null;
    JSONArray packagesArray = null;
    JSONObject currentDataItem = null;
    JSONObject currentPackageItem = null;
    String currentApiKey = null;
    String currentApiLink = null;
    String currentPackageValue = null;
    /**
     * Filled by parseCredentials and appended to on each successful fetch, never cleared here.
     * Both lists stay empty until a download finishes, so an early AI click finds no allowed
     * package and reports that services are not ready.
     */
    List<ApiConfig> apiCredentials = new ArrayList<>();
    List<String> allowedPackages = new ArrayList<>();
    /**
     * Readiness flags and endpoint links shared as statics. This class only sets the flags to true
     * and assigns the links, never resetting them, so a match keeps them set for later clicks.
     */
    public static Boolean servicesReady = false;
    public static Boolean waifuAwsReady = false;
    public static Boolean colorizationAwsReady = false;
    public static Boolean deepAiWaifuReady = false;
    public static Boolean deepAiColorizerReady = false;
    public static String waifuAwsUrl = null;
    public static String colorizationAwsUrl = null;

    /**
     * Hint icon that the first colorize click reveals; tapping it hides it again and runs the
     * colorize service check.
     */
    ImageView toastIcon;

    /**
     * Returns the Photo_Editor folder, creating it when absent. The base is the public Pictures
     * directory from API 8 up and the external storage root below that. When the chosen base is
     * null, the storage root itself is returned with no subfolder.
     */
    public static File getPhotoDirectory() {
        File dirImageFile;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            dirImageFile = Environment.getExternalStorageDirectory();
        } else {
            dirImageFile = Environment.getExternalStoragePublicDirectory("Pictures");
        }
        if (dirImageFile == null) {
            return Environment.getExternalStorageDirectory();
        }
        File folSaveDir = new File(dirImageFile, "Photo_Editor");
        if (folSaveDir.exists()) {
            return folSaveDir;
        }
        folSaveDir.mkdirs();
        return folSaveDir;
    }

    /**
     * Any exception during decoding yields null, the same result decodeFile gives for a file it
     * cannot decode, so callers must handle null.
     */
    private Bitmap decodeBitmap(String path) {
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Resolves both paths canonically so that links or '..' segments cannot make a file inside the
     * app data directory look outside it. The separator suffix stops a sibling directory whose
     * name merely starts with the data directory's name from matching.
     */
    private boolean isInsideAppDataDir(File file) {
        try {
            String dataDir = new File(getActivity().getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // When a path cannot be resolved, the file counts as inside, so the shared-image
            // handler rejects it.
            return true;
        }
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the result is false.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Creates the fragment with the given position stored under the "position" argument key.
     */
    public static HomeFragment newInstance(int position) {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the home layout and wires all listeners, relying on onCreate having filled
     * storedImagePaths first. It also starts the credentials download and, when the activity was
     * launched by a share action, sends the shared image to the editor.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mag_home_new, container, false);
        upBanner = v.findViewById(R.id.up_banner);
        // Opens a store listing through the market scheme first; if no app handles that scheme, it
        // opens the web listing instead.
        upBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.photoeditorlite")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.example.photoeditorlite")));
                }
            }
        });
        analytics = FirebaseAnalytics.getInstance(getContext());
        new AdPreferences(getActivity());

        final ImageView imgDoge = (ImageView) v.findViewById(R.id.imgDoge);
        ImageView menu_btn = (ImageView) v.findViewById(R.id.iv_menu);
        menu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the navigation drawer through a static field of MainActivityFragment, so
                // that activity must have set the field before this click.
                MainActivityFragment.drawer.openDrawer(GravityCompat.START);
            }
        });

        // Credentials are fetched once per view creation and only when a network is connected.
        // Without one the AI cards report that services are not ready, because the lists stay
        // empty.
        if (isNetworkAvailable(getContext())) {
            FetchCredentialsTask task = new FetchCredentialsTask();
            task.execute(BackendConfig.url("https://storage.example/AIModel/IP_Key/credentials.json"));
        } else {
            Toast.makeText(getContext(), "No internet is available", Toast.LENGTH_SHORT).show();
        }

        baselayout = (ConstraintLayout) v.findViewById(R.id.baselayout);
        // Casts the application to Controller to get the app tracker; the home screen view is
        // reported both to that tracker and to Firebase.
        Tracker tracker = ((Controller) getActivity().getApplication()).getTracker(com.branerix.photoeditor.Controller.TrackerId.APP_TRACKER);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName("Home Screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        analytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle item = new Bundle();
        item.putString(FirebaseAnalytics.Param.ITEM_NAME, "Home Screen");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, item);
        // With at least one gallery path, the first image becomes the preview and its blur the
        // background. With an empty list only the launcher icon is shown, and the layout's own
        // background stays.
        if (this.storedImagePaths.size() > 0) {
            this.bm = this.decodeBitmap((String) this.storedImagePaths.get(0));
            imgDoge.setImageDrawable(new BitmapDrawable(this.getResources(), this.bm));
            BitmapDrawable bitmapDrawable;
            if (this.bm != null) {
                // The background gets a copy blurred with radius 40 by StackBlur, while the
                // preview shows the unblurred image.
                bitmapDrawable = new BitmapDrawable(this.getResources(), StackBlur.blur(this.bm, 40));
            } else {
                bitmapDrawable = new BitmapDrawable(this.getResources(), StackBlur.blur(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher), 40));
            }
            this.baselayout.setBackgroundDrawable(bitmapDrawable);
        } else {
            imgDoge.setImageResource(R.drawable.ic_launcher);
        }
        try {
            // Handles images shared into the app. When the launching intent has no action or no
            // stream extra, a call here throws, the catch below swallows it, and the normal home
            // screen is shown.
            if (this.getActivity().getIntent().getAction().equalsIgnoreCase("android.intent.action.SEND")) {
                Uri selectedimage = Uri.parse(this.getActivity().getIntent().getExtras().get("android.intent.extra.STREAM").toString());
                Log.d("selectedimage", "selectedimage =" + selectedimage);
                if (selectedimage == null) {
                    Toast.makeText(this.getActivity(), "Impossible to find image.", Toast.LENGTH_SHORT).show();
                    return null;
                }
                String postPath;
                if (selectedimage.toString().startsWith("file://")) {
                    postPath = Uri.decode(selectedimage.toString()).replace("file://", "");
                } else {
                    postPath = ImageSaver.getPath(selectedimage, this.getActivity());
                }
                Log.d("image path", "image path= " + postPath);
                File postFile = new File(postPath);
                // Only files that exist and lie outside the app's private data directory are
                // opened; anything else gets the same not-found toast.
                if (postFile.exists() && !isInsideAppDataDir(postFile)) {
                    if (Uri.parse(postPath) != null) {
                        // Copies the decoded image into a mutable ARGB_8888 bitmap, which is
                        // placed in BitmapHolder before the editor starts. If the file fails to
                        // decode, copy is called on null and throws, the catch absorbs it, and the
                        // editor is not started.
                        BitmapHolder.inputBitmap = this.decodeBitmap(postPath).copy(Bitmap.Config.ARGB_8888, true);
                        startActivity(new Intent(this.getActivity(), ChangeActivity.class));
                    }
                } else {
                    Toast.makeText(this.getActivity(), "Impossible to find image.", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.editCard = v.findViewById(R.id.edit_card);
        this.collageCard = v.findViewById(R.id.collage_card);
        this.pipCard = v.findViewById(R.id.pip_card);
        this.splashCard = v.findViewById(R.id.splash_card);
        this.frameCard = v.findViewById(R.id.frame_card);
        this.creativeCollageCard = v.findViewById(R.id.creative_collage_card);
        this.instaSquareCard = v.findViewById(R.id.insta_square_card);
        this.pipMagazineCard = v.findViewById(R.id.pip_magazine_card);
        this.mirrorEffectMagCard = v.findViewById(R.id.mirror_effect_mag_card);

        this.smoothenCollageCard = v.findViewById(R.id.smothen_collage_card);
        this.glitchMagCard = v.findViewById(R.id.glitch_mag_card);
        this.colorToneMagCard = v.findViewById(R.id.color_tone_mag_card);
        this.perspectiveMagCard = v.findViewById(R.id.perspective_mag_card);
        this.mirrorEffectMagCardAlt = v.findViewById(R.id.mirror_effect_mag_card);
        this.lightPaintingMagCard = v.findViewById(R.id.light_painting_mag_card);
        this.fireworksMagCard = v.findViewById(R.id.fireworks_mag_card);

        this.aiEnhanceCard = v.findViewById(R.id.ai_Enhance);
        this.aiColorizeCard = v.findViewById(R.id.ai_Colorize);

        toastIcon = v.findViewById(R.id.iv_toast);
        // Repeats the colorize service check from onClick, but it leaves enhanceSelected and
        // colorizeSelected unchanged and skips the permission check.
        toastIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toastIcon.setVisibility(View.INVISIBLE);

                System.out.println("Clickkkkkkkkkk");
                currentPackageName = getActivity().getPackageName();
                // Allowed only when this app's package name exactly equals an entry in the
                // downloaded list; a match sets the static flag.
                for (int i = 0; i < allowedPackages.size(); i++) {
                    if (allowedPackages.get(i).equals(currentPackageName)) {
                        servicesReady = true;
                    }
                }

                if (servicesReady == true) {
                    System.out.println("Goooooooooooooodddddddddddddd");
                    // Each entry whose key equals one of four known names marks that service ready
                    // and stores its link. Unknown keys are ignored, and when a key appears twice
                    // the later entry's link wins.
                    for (int i = 0; i < apiCredentials.size(); i++) {
                        if (apiCredentials.get(i).getApiKey().equals("Cre_Aws_Waifu2x_Model")) {
                            waifuAwsReady = true;
                            waifuAwsUrl = apiCredentials.get(i).getApiIpLink();
                        }
                        if (apiCredentials.get(i).getApiKey().equals("Cre_Aws_Colorization_Model")) {
                            colorizationAwsReady = true;
                            colorizationAwsUrl = apiCredentials.get(i).getApiIpLink();
                        }
                        if (apiCredentials.get(i).getApiKey().equals("Cre_DeepAi_Waifu2x")) {
                            deepAiWaifuReady = true;
                            deepAiWaifuUrl = apiCredentials.get(i).getApiIpLink();
                        }
                        if (apiCredentials.get(i).getApiKey().equals("Cre_DeepAi_Colorizer")) {
                            deepAiColorizerReady = true;
                            deepAiColorizerUrl = apiCredentials.get(i).getApiIpLink();
                        }
                    }
                    Intent aiIntentColorize = new Intent(getContext(), CustomShapeGalleryActivity.class).
                            putExtra("tagvalue", "ai_Colorize");
                    startActivity(aiIntentColorize);
                } else {
                    Toast.makeText(getContext(), "Services are not ready yet", Toast.LENGTH_SHORT).show();
                    System.out.println("Services are not ready yet");
                }
            }
        });

        // Every card routes to onClick below, which picks its action by view id.
        this.editCard.setOnClickListener(this);
        this.collageCard.setOnClickListener(this);
        this.pipCard.setOnClickListener(this);
        this.splashCard.setOnClickListener(this);
        this.frameCard.setOnClickListener(this);
        this.creativeCollageCard.setOnClickListener(this);
        this.instaSquareCard.setOnClickListener(this);
        this.pipMagazineCard.setOnClickListener(this);
        this.mirrorEffectMagCard.setOnClickListener(this);
        this.smoothenCollageCard.setOnClickListener(this);
        this.glitchMagCard.setOnClickListener(this);
        this.colorToneMagCard.setOnClickListener(this);
        this.perspectiveMagCard.setOnClickListener(this);
        this.mirrorEffectMagCardAlt.setOnClickListener(this);
        this.lightPaintingMagCard.setOnClickListener(this);
        this.fireworksMagCard.setOnClickListener(this);

        this.aiEnhanceCard.setOnClickListener(this);
        this.aiColorizeCard.setOnClickListener(this);

        return v;
    }

    /**
     * Toggles only the five main cards; the magazine, AI and other cards keep their state.
     */
    void disableCards() {
        this.editCard.setEnabled(false);
        this.collageCard.setEnabled(false);
        this.splashCard.setEnabled(false);
        this.pipCard.setEnabled(false);
        this.frameCard.setEnabled(false);
    }

    /**
     * Re-enables the same five cards that disableCards turns off.
     */
    void enableCards() {
        this.editCard.setEnabled(true);
        this.collageCard.setEnabled(true);
        this.splashCard.setEnabled(true);
        this.pipCard.setEnabled(true);
        this.frameCard.setEnabled(true);
    }

    /**
     * List positions 0 to 7 map straight to magicEffectType and open the gallery tagged magic;
     * positions from 8 up are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 8) {
            magicEffectType = position;
            startActivity(new Intent(this.getContext(), CustomShapeGalleryActivity.class).putExtra("tagvalue", "magic"));
        }
    }

    /**
     * Expects one JSON object with a "data" array of objects holding api_key and api_ip_link, and
     * an "android_package_name" array of objects holding package_name. Both arrays are looked up
     * before any item is read, so a missing array adds nothing. A bad item partway through leaves
     * the earlier items in the lists, and the JSONException is rethrown as a RuntimeException for
     * onPostExecute to catch.
     */
    public void parseCredentials(String jsonData) {
        try {
            this.credentialsRoot = new JSONObject(jsonData);
            dataArray = credentialsRoot.getJSONArray("data");

            this.packagesRoot = new JSONObject(jsonData);
            packagesArray = packagesRoot.getJSONArray("android_package_name");
            for (int i = 0; i < dataArray.length(); i++) {
                currentDataItem = dataArray.getJSONObject(i);
                currentApiKey = currentDataItem.getString("api_key");
                currentApiLink = currentDataItem.getString("api_ip_link");
                ApiConfig config = new ApiConfig(currentApiKey, currentApiLink);
                apiCredentials.add(config);
            }

            for (int j = 0; j < packagesArray.length(); j++) {
                currentPackageItem = packagesArray.getJSONObject(j);
                currentPackageValue = currentPackageItem.getString("package_name");
                allowedPackages.add(currentPackageValue);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Downloads the credentials text off the main thread and parses it in onPostExecute on the
     * main thread. Failure is reported through a fixed sentinel string rather than null.
     */
    class FetchCredentialsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            try {
                // Only the first URL passed to execute is fetched.
                return fetchUrlContent(urls[0]);
            } catch (IOException e) {
                // Any network or read failure becomes the sentinel string, and a server body equal
                // to that string would be treated as a failure too.
                return "This didn't work yo.";
            }
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            // Compares against the same sentinel that doInBackground returns; a parse failure
            // shows the same retry toast.
            if (result.equals("This didn't work yo.")) {
                Toast.makeText(getContext(), "Please Try Again !", Toast.LENGTH_SHORT).show();
            } else {
                credentialsJson = result;
                try {
                    parseCredentials(credentialsJson);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Please Try Again !", Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Reads the whole body line by line. readLine drops line breaks, so the lines are joined
         * with no separator. Prints the Last-Modified header as a date, which is the epoch when
         * the header is absent. The stream and the connection are closed in finally even when
         * reading throws, and the IOException still reaches doInBackground.
         */
        private String fetchUrlContent(String urlString) throws IOException {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
            BufferedInputStream bufferedInputStream = null;
            try {
                Date date = new Date(urlConnection.getLastModified());
                System.out.println(String.valueOf(date));
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                bufferedInputStream = (BufferedInputStream) in;
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder sb = new StringBuilder();

                String line;

                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            } finally {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Acts only when PermissionHelper reports the permissions granted; otherwise the click just
     * opens the permission screen. Each tool case logs its own analytics event, sets shared static
     * state, and starts the matching screen.
     */
    @Override
    public void onClick(View v) {
        if (PermissionHelper.checkPermissions(getContext())) {
            Intent aiIntentEnhance;
            Intent aiIntentColorize;
            switch (v.getId()) {
                case R.id.ai_Enhance:
                    // The selection flags change before the service check, so they are updated
                    // even when services turn out not to be ready.
                    enhanceSelected = true;
                    colorizeSelected = false;
                    System.out.println("Clickkkkkkkkkk");
                    currentPackageName = getActivity().getPackageName();
                    // Same allowed-package check as the hint icon, with exact case matching.
                    for (int i = 0; i < allowedPackages.size(); i++) {
                        if (allowedPackages.get(i).equals(currentPackageName)) {
                            servicesReady = true;
                        }
                    }

                    if (servicesReady == true) {
                        System.out.println("Goooooooooooooodddddddddddddd");
                        for (int i = 0; i < apiCredentials.size(); i++) {
                            if (apiCredentials.get(i).getApiKey().equals("Cre_Aws_Waifu2x_Model")) {
                                waifuAwsReady = true;
                                waifuAwsUrl = apiCredentials.get(i).getApiIpLink();
                            }
                            if (apiCredentials.get(i).getApiKey().equals("Cre_Aws_Colorization_Model")) {
                                colorizationAwsReady = true;
                                colorizationAwsUrl = apiCredentials.get(i).getApiIpLink();
                            }
                            if (apiCredentials.get(i).getApiKey().equals("Cre_DeepAi_Waifu2x")) {
                                deepAiWaifuReady = true;
                                deepAiWaifuUrl = apiCredentials.get(i).getApiIpLink();
                            }
                            if (apiCredentials.get(i).getApiKey().equals("Cre_DeepAi_Colorizer")) {
                                deepAiColorizerReady = true;
                                deepAiColorizerUrl = apiCredentials.get(i).getApiIpLink();
                            }
                        }
                        // On success the gallery opens tagged ai_Enhance, and the host activity
                        // then records AI_ENHANCE, which requires the host to be
                        // MainActivityFragment.
                        aiIntentEnhance = new Intent(getContext(), CustomShapeGalleryActivity.class).
                                putExtra("tagvalue", "ai_Enhance");
                        startActivity(aiIntentEnhance);
                        ((MainActivityFragment) getActivity()).setEffectType(EffectType.AI_ENHANCE);
                    } else {
                        Toast.makeText(getContext(), "Services are not ready yet", Toast.LENGTH_SHORT).show();
                        System.out.println("Services are not ready yet");
                    }
                    break;

                case R.id.ai_Colorize:
                    colorizeSelected = true;
                    enhanceSelected = false;
                    // The first colorize click in the process only reveals the hint icon. The
                    // service check runs from the second click on, or when the icon is tapped.
                    if (firstclick) {
                        toastIcon.setVisibility(View.VISIBLE);
                        firstclick = false;
                    } else {
                        System.out.println("Clickkkkkkkkkk");
                        Context mContext = getContext();
                        Objects.requireNonNull(mContext);
                        currentPackageName = mContext.getPackageName();
                        for (int i = 0; i < allowedPackages.size(); i++) {
                            // Package names are compared ignoring case here, unlike the enhance
                            // path and the hint icon.
                            if (allowedPackages.get(i).equalsIgnoreCase(currentPackageName)) {
                                servicesReady = true;
                            }
                        }

                        if (servicesReady == true) {
                            System.out.println("Goooooooooooooodddddddddddddd");
                            for (int i = 0; i < apiCredentials.size(); i++) {
                                if (apiCredentials.get(i).getApiKey().equals("Cre_Aws_Waifu2x_Model")) {
                                    waifuAwsReady = true;
                                    waifuAwsUrl = apiCredentials.get(i).getApiIpLink();
                                }
                                if (apiCredentials.get(i).getApiKey().equals("Cre_Aws_Colorization_Model")) {
                                    colorizationAwsReady = true;
                                    colorizationAwsUrl = apiCredentials.get(i).getApiIpLink();
                                }
                                if (apiCredentials.get(i).getApiKey().equals("Cre_DeepAi_Waifu2x")) {
                                    deepAiWaifuReady = true;
                                    deepAiWaifuUrl = apiCredentials.get(i).getApiIpLink();
                                }
                                if (apiCredentials.get(i).getApiKey().equals("Cre_DeepAi_Colorizer")) {
                                    deepAiColorizerReady = true;
                                    deepAiColorizerUrl = apiCredentials.get(i).getApiIpLink();
                                }
                            }
                            aiIntentColorize = new Intent(getContext(), CustomShapeGalleryActivity.class).
                                    putExtra("tagvalue", "ai_Colorize");
                            // Unlike the enhance path, this path does not set an effect type on
                            // the host activity.
                            startActivity(aiIntentColorize);

                        } else {
                            Toast.makeText(getContext(), "Services are not ready yet", Toast.LENGTH_SHORT).show();
                            System.out.println("Services are not ready yet");
                        }
                    }
                    break;
                case R.id.edit_card:
                    disableCards();
                    Log.e("new", "enter click");
                    enableCards();
                    Bundle bundleAnalytics = new Bundle();
                    bundleAnalytics.putString("Type_edit_card", "edit_card");
                    this.analytics.logEvent("edit_card", bundleAnalytics);

                    // The edit, collage, pip, splash, overlay, magazine and smoothen cases clear
                    // creativeMode, and only the creative case sets it. The frame and magic cases
                    // leave it as it was.
                    CropState.creativeMode = false;
                    this.startActivity(new Intent(this.getActivity(), CustomShapeGalleryActivity.class).putExtra("tagvalue", "edit"));
                    ((MainActivityFragment) this.getActivity()).setEffectType(EffectType.EDIT);
                    return;
                case R.id.collage_card:
                    disableCards();
                    enableCards();

                    // Resets GalleryFragment's shared selection count to zero before the collage
                    // screen opens; the creative case does the same.
                    GalleryFragment.selectedCount = 0;
                    Bundle bundl = new Bundle();
                    bundl.putString("Type_collage_card", "collage_card");
                    this.analytics.logEvent("collage_card", bundl);

                    CropState.creativeMode = false;
                    this.startActivity(new Intent(this.getActivity(), Simple_Activity.class));
                    ((MainActivityFragment) this.getActivity()).setEffectType(EffectType.COLLAGE);
                    return;
                case R.id.frame_card:
                    disableCards();
                    enableCards();
                    Bundle params4 = new Bundle();
                    params4.putString("Type_frame_card", "frame_card");
                    this.analytics.logEvent("frame_card", params4);
                    this.startActivity(new Intent(this.getActivity(), FrameApiCatActivity.class));
                    ((MainActivityFragment) this.getActivity()).setEffectType(EffectType.FRAME);
                    return;
                case R.id.pip_card:
                    disableCards();
                    enableCards();
                    Bundle params5 = new Bundle();
                    params5.putString("Type_pip_card", "pip_card");
                    this.analytics.logEvent("pip_card", params5);

                    CropState.creativeMode = false;
                    this.startActivity(new Intent(this.getActivity(), CustomShapeGalleryActivity.class).putExtra("tagvalue", "pip"));
                    ((MainActivityFragment) this.getActivity()).setEffectType(EffectType.PIP);
                    return;
                case R.id.splash_card:
                    disableCards();
                    enableCards();
                    Bundle params6 = new Bundle();
                    params6.putString("Type_splash_effects_card", "splash_effects_card");
                    this.analytics.logEvent("splash_effects_card", params6);

                    CropState.creativeMode = false;
                    this.startActivity(new Intent(this.getActivity(), CustomShapeGalleryActivity.class).putExtra("tagvalue", "splash"));
                    ((MainActivityFragment) this.getActivity()).setEffectType(EffectType.SPLASH);
                    return;
                case R.id.creative_collage_card:
                    disableCards();
                    enableCards();
                    Bundle params7 = new Bundle();
                    params7.putString("Type_creative_card", "creative_card");
                    this.analytics.logEvent("creative_card", params7);

                    GalleryFragment.selectedCount = 0;
                    // This case sets creativeMode to true and records the effect type before
                    // starting its activity; the other cases start the activity first.
                    CropState.creativeMode = true;
                    ((MainActivityFragment) this.getActivity()).setEffectType(EffectType.CREATIVE);
                    this.startActivity(new Intent(this.getActivity(), TaperShape_Activity.class));
                    return;
                case R.id.insta_square_card:
                    disableCards();
                    enableCards();
                    Bundle params8 = new Bundle();
                    params8.putString("Type_overlay_card", "overlay_card");
                    this.analytics.logEvent("overlay_card", params8);

                    CropState.creativeMode = false;
                    this.startActivity(new Intent(this.getActivity(), CustomShapeGalleryActivity.class).putExtra("tagvalue", "overlay"));
                    ((MainActivityFragment) this.getActivity()).setEffectType(EffectType.INSTASQUARE);
                    return;
                case R.id.pip_magazine_card:
                    disableCards();
                    enableCards();
                    Bundle params9 = new Bundle();
                    params9.putString("Type_pip_magazine_card", "pip_magazine_card");
                    this.analytics.logEvent("pip_magazine_card", params9);
                    CropState.creativeMode = false;
                    this.startActivity(new Intent(this.getActivity(), CustomShapeGalleryActivity.class).putExtra("tagvalue", "magazine"));
                    ((MainActivityFragment) this.getActivity()).setEffectType(EffectType.MAGAZINE);
                    return;
                case R.id.smothen_collage_card:
                    disableCards();
                    enableCards();
                    CropState.creativeMode = false;
                    Bundle params10 = new Bundle();
                    params10.putString("Type_smoothen", "smoothen");
                    this.analytics.logEvent("smoothen", params10);

                    this.startActivity(new Intent(this.getActivity(), CustomShapeGalleryActivity.class).putExtra("tagvalue", "smoothen"));
                    ((MainActivityFragment) this.getActivity()).setEffectType(EffectType.SMOOTHER);
                    return;
                // Magic-effect cards skip disableCards and set a fixed magicEffectType before
                // opening the gallery tagged magic. The indexes are mirror 4, glitch 0, colour
                // tone 1, perspective 3, light painting 5 and fireworks 6, so indexes 2 and 7 come
                // only from onItemClick.
                case R.id.mirror_effect_mag_card:
                    magicEffectType = 4;
                    Bundle params11 = new Bundle();
                    params11.putString("Type_mirror_effect_card", "mirror_effect_card");
                    this.analytics.logEvent("mirror_effect_card", params11);

                    Intent intent11 = new Intent(this.getContext(), CustomShapeGalleryActivity.class);
                    this.startActivity(intent11.putExtra("tagvalue", "magic"));
                    return;
                case R.id.glitch_mag_card:
                    Bundle params12 = new Bundle();
                    params12.putString("Type_glitch_card", "glitch_card");
                    this.analytics.logEvent("glitch_card", params12);
                    magicEffectType = 0;
                    Intent intent12 = new Intent(this.getContext(), CustomShapeGalleryActivity.class);
                    this.startActivity(intent12.putExtra("tagvalue", "magic"));
                    return;
                case R.id.color_tone_mag_card:
                    magicEffectType = 1;
                    Bundle params13 = new Bundle();
                    params13.putString("Type_color_tone_card", "color_tone_card");
                    this.analytics.logEvent("color_tone_card", params13);
                    Intent aiIntent = new Intent(this.getContext(), CustomShapeGalleryActivity.class);
                    this.startActivity(aiIntent.putExtra("tagvalue", "magic"));
                    return;
                case R.id.perspective_mag_card:
                    magicEffectType = 3;
                    Bundle params14 = new Bundle();
                    params14.putString("Type_perspective_card", "perspective_card");
                    this.analytics.logEvent("perspective_card", params14);
                    Intent intent14 = new Intent(this.getContext(), CustomShapeGalleryActivity.class);
                    this.startActivity(intent14.putExtra("tagvalue", "magic"));
                    return;
                case R.id.light_painting_mag_card:
                    magicEffectType = 5;
                    Bundle params15 = new Bundle();
                    params15.putString("Type_light_painting_card", "light_painting_card");
                    this.analytics.logEvent("light_painting_card", params15);
                    Intent intent15 = new Intent(this.getContext(), CustomShapeGalleryActivity.class);
                    this.startActivity(intent15.putExtra("tagvalue", "magic"));
                    return;
                case R.id.fireworks_mag_card:
                    magicEffectType = 6;
                    Bundle params16 = new Bundle();
                    params16.putString("Type_fireworks_card", "fireworks_card");
                    this.analytics.logEvent("fireworks_card", params16);
                    Intent intent16 = new Intent(this.getContext(), CustomShapeGalleryActivity.class);
                    this.startActivity(intent16.putExtra("tagvalue", "magic"));
                    return;
                // Clicks from views with any other id do nothing.
                default:
                    return;
            }
        } else {
            // The click opens only the permission screen, so the user must tap the card again once
            // permission is granted.
            PermissionHelper.openPermissionScreen(this.getContext());
        }
    }

    /**
     * Runs before onCreateView and fills storedImagePaths there; on API 11 and above the paths
     * come from MediaUtils.queryImagePaths.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.storedImagePaths = MediaUtils.queryImagePaths(this.getActivity());
        }
        // Drops every null entry, so the first path that onCreateView decodes is never null.
        this.storedImagePaths.removeAll(Collections.singleton(null));
    }
}
