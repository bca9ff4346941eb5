/*
 * Builds the home screen of the photo editor inside one fragment. onCreate collects album
 * thumbnail paths, which onCreateView then uses for a circular preview image and a blurred
 * background; tapping the preview steps through the list. The same view setup wires a slide-out
 * menu, sends an analytics screen view, loads an interstitial ad, and hands any image shared to
 * the app via ACTION_SEND to NewActivity. A background ParseMessage task fetches a message count
 * as XML and sets a badge by comparing it with the count stored in UserSession. The notification
 * button later writes that count back, so the two share NotificationCount.
 */
package com.branerix.photoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branerix.photoeditor.collage.Get_Notification;
import com.branerix.photoeditor.collage.UserSession;
import com.jaldeno.tool.parser.PhotoGalleryImageProvider;
import com.branerix.photoeditor.feedback.FeedBack_Activity;
import com.branerix.photoeditor.Util.FileUtils;
import com.branerix.photoeditor.Util.XMLParser;
import com.branerix.photoeditor.utils.StackBlur;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pkmmte.view.CircularImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements View.OnClickListener so one onClick handles the menu toggle and every menu button
 * registered in onCreateView; the preview image uses its own anonymous listener.
 */
public class SuperAwesomeCardFragmentnew extends Fragment implements View.OnClickListener {
    private static final String ARG_POSITION = "position";

    private int position;
    /**
     * Index into ImagesURL of the thumbnail shown in the preview; starts at 0 to match the first
     * image set in onCreateView.
     */
    int count = 0;
    /**
     * Tag of the child element whose text is the count, also used as the only key in each parsed
     * map.
     */
    public static final String KEY_MESSAGE = "Column1";

    /**
     * Tag of the repeating parent element in the fetched XML; one map is built per element.
     */
    public static final String KEY_PARENT_FOR_MESSAGE = "Count";
    public static String imagePath = "";
    /**
     * File paths of album thumbnails, filled in onCreate with null entries removed; may be empty.
     */
    ArrayList<String> ImagesURL;
    private static final int ACTION_REQUEST_GALLERY = 99;
    private static final int IMAGE_CAPTURE = 13;
    String mCurrentPhotoPath;
    String image_URI;

    /**
     * Static, so the menu view and its open flag are shared by every instance; each menu button
     * hides the menu and clears menuOpen.
     */
    public static LinearLayout menu_layout;
    public static boolean menuOpen = false;
    private Button btn_notification, btn_moreapps, btn_invitefriends, btn_rateus, btn_feedback, btn_privacypolicy;

    LinearLayout mParentLayout;
    Bitmap image;
    Boolean isEditclicked = false, isPIPclicked = false, isMagclicked = false, isOverlayClicked = false, isMagicEffectClicked = false;

    InterstitialAd interstitialAd;
    private static final String FOLDER_NAME = "CRE_Photo_Editor";
    /**
     * Count string from the server, set in onPostExecute; it is null until the task finishes and
     * is saved to the session when the notification button is tapped.
     */
    String NotificationCount;
    TextView mNotificationView;
    static final String URL = "http://photo-messages.example/PhotoEditorMessage/api/xml_count.aspx";
    UserSession _Session;

    LinearLayout ib_edit, ib_pip, ib_mag, ib_collage, ib_overlay, ib_magicEffects;
    ViewPager mPager;
    MyPagerAdapter mAdapter;

    /**
     * The position goes into the arguments Bundle so it survives fragment recreation; onCreate
     * reads it back.
     */
    public static SuperAwesomeCardFragmentnew newInstance(int position) {
        SuperAwesomeCardFragmentnew f = new SuperAwesomeCardFragmentnew();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only filled when the fragment was built through newInstance.
        position = getArguments().getInt(ARG_POSITION);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ImagesURL = PhotoGalleryImageProvider.getAlbumThumbnailsforHomePage(getActivity());
        } else {
            ImagesURL = PhotoGalleryImageProvider.getAlbumThumbnailsForHomepagePreHonecomb(getActivity());
        }
        // Collections.singleton(null) makes removeAll strip every null entry, so later get calls
        // return real paths; the list can still be empty.
        ImagesURL.removeAll(Collections.singleton(null));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mag_home, container, false);

        // The child fragment manager is used because the pager's pages are nested inside this
        // fragment.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());

        mPager = (ViewPager) view.findViewById(R.id.pagerToolA);
        mPager.setAdapter(mAdapter);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/vijaya.ttf");

        view.findViewById(R.id.iv_menu).setOnClickListener(this);
        btn_notification = (Button) view.findViewById(R.id.btn_notification);
        btn_notification.setOnClickListener(this);
        btn_notification.setTypeface(tf, Typeface.NORMAL);
        btn_invitefriends = (Button) view.findViewById(R.id.btn_invitefriends);
        btn_invitefriends.setOnClickListener(this);
        btn_invitefriends.setTypeface(tf, Typeface.NORMAL);
        btn_rateus = (Button) view.findViewById(R.id.btn_rateus);
        btn_rateus.setOnClickListener(this);
        btn_rateus.setTypeface(tf, Typeface.NORMAL);
        btn_feedback = (Button) view.findViewById(R.id.btn_feedback);
        btn_feedback.setOnClickListener(this);
        btn_feedback.setTypeface(tf, Typeface.NORMAL);
        btn_privacypolicy = (Button) view.findViewById(R.id.btn_privacypolicy);
        btn_privacypolicy.setOnClickListener(this);
        btn_privacypolicy.setTypeface(tf, Typeface.NORMAL);
        btn_moreapps = (Button) view.findViewById(R.id.btn_moreapps);
        btn_moreapps.setOnClickListener(this);
        btn_moreapps.setTypeface(tf, Typeface.NORMAL);
        mNotificationView = (TextView) view.findViewById(R.id.tv_notificationnumber);

        // The fetch runs off the main thread; onPostExecute runs later on the main thread, after
        // this method has returned, so mNotificationView and _Session are assigned by then.
        try {
            new ParseMessage().execute();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        menu_layout = (LinearLayout) view.findViewById(R.id.menu_layout);

        _Session = new UserSession(getActivity());

        CircularImageView imgDoge = (CircularImageView) view.findViewById(R.id.imgDoge);
        mParentLayout = (LinearLayout) view.findViewById(R.id.baselayout);

        // Assumes the Application object is a Controller; the tracker records this screen once per
        // view creation.
        Tracker t = ((Controller) getActivity().getApplication()).getTracker(Controller.TrackerId.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        // Set screen name.
        t.setScreenName("Main Screen");
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());

        interstitialAd = new InterstitialAd(getActivity());

        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Show the interstitial as soon as it has loaded
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

            public void onAdFailedToLoad(int errorCode) {
            }
        });

        // With an empty list the preview falls back to the launcher icon and the background is
        // left unchanged.
        if (ImagesURL.size() > 0) {
            image = getBitmapfromUri(ImagesURL.get(0));
            Drawable da = new BitmapDrawable(getResources(), image);
            imgDoge.setImageDrawable(da);
            // decodeFile returns null for a missing or unreadable file; in that case the launcher
            // icon, blurred with radius 40, becomes the background instead.
            if (image != null) {
                Drawable d = new BitmapDrawable(getResources(), StackBlur.blur(image, 40));
                mParentLayout.setBackgroundDrawable(d);
            } else {
                Drawable d = new BitmapDrawable(getResources(), StackBlur.blur(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), 40));
                mParentLayout.setBackgroundDrawable(d);
            }
        } else {
            imgDoge.setImageResource(R.drawable.ic_launcher);
        }

        imgDoge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (ImagesURL.size() > 0) {
                    // Traced with three paths: the first tap shows index 1, the second index 2,
                    // the third sets count to 3, which is not below the size, so count resets to 0
                    // and the image stays; the next tap shows index 1.
                    count++;
                    if (count < ImagesURL.size()) {
                        image = getBitmapfromUri(ImagesURL.get(count));
                        Drawable da = new BitmapDrawable(getResources(), image);
                        // If decoding fails, the previous blurred background is kept while the
                        // preview gets a drawable wrapping a null bitmap.
                        if (image != null) {
                            Drawable d = new BitmapDrawable(getResources(), StackBlur.blur(image, 40));
                            mParentLayout.setBackgroundDrawable(d);
                        }
                        imgDoge.setImageDrawable(da);
                    } else {
                        count = 0;
                    }
                }
            }
        });

        try {
            // A normal launch may have a null action; the resulting NullPointerException, like a
            // missing EXTRA_STREAM, is caught below and the home screen is returned as usual.
            if (getActivity().getIntent().getAction().equalsIgnoreCase(Intent.ACTION_SEND)) {

                Bundle b = getActivity().getIntent().getExtras();
                File f;
                Uri selectedImage;

                String imagePath;
                selectedImage = Uri.parse(b.get(Intent.EXTRA_STREAM).toString());
                Log.d("selectedimage", "selectedimage =" + selectedImage);
                if (selectedImage == null) {
                    Toast.makeText(getActivity(), "Impossible to find image.", Toast.LENGTH_SHORT).show();
                    return null;
                }
                if (selectedImage.toString().startsWith("file://")) {
                    imagePath = Uri.decode(selectedImage.toString()).replace("file://", "");
                } else
                    imagePath = FileUtils.getRealPathFromURI(selectedImage, getActivity());

                Log.d("image path", "image path= " + imagePath);

                f = new File(imagePath);
                // Returning null from onCreateView leaves the fragment without a view, so the
                // toast is the only feedback.
                if (!f.exists()) {
                    Toast.makeText(getActivity(), "Impossible to find image.", Toast.LENGTH_SHORT).show();
                    return null;
                }
                Uri imageUri = Uri.parse(imagePath);
                if (imageUri != null) {

                    // The editor receives the resolved file path as a plain string extra, not as a
                    // Uri.
                    Intent myIntent = new Intent(getActivity(), NewActivity.class);
                    myIntent.putExtra("IMAGE_DATA", imagePath);

                    getActivity().startActivity(myIntent);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return view;

    }

    /**
     * Returns null when BitmapFactory cannot decode the file; the catch only logs other
     * exceptions, so callers must check for null.
     */
    private Bitmap getBitmapfromUri(String path) {

        Bitmap bitmap = null;

        try {

            bitmap = BitmapFactory.decodeFile(path);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Picks the public Pictures directory on API 8 and later, and the external storage root before
     * that. It then creates the FOLDER_NAME subfolder if needed. If the base directory is null,
     * the external root itself is returned without a subfolder.
     */
    public static File createFolders() {
        File baseDir;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
            baseDir = Environment.getExternalStorageDirectory();
        } else {
            baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }

        File aviaryFolder;
        if (baseDir == null) {
            aviaryFolder = Environment.getExternalStorageDirectory();
        } else {
            aviaryFolder = new File(baseDir, FOLDER_NAME);
            if (!aviaryFolder.exists())
                aviaryFolder.mkdirs();
        }

        return aviaryFolder;
    }


    /**
     * Animates the pager to page p; only valid after onCreateView has assigned mPager, and p
     * should be 0 or 1 given the adapter's two pages.
     */
    public void doSlide(int p) {
        mPager.setCurrentItem(p, true);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_menu:

                // Toggles the menu, keeping menuOpen in step with the menu's visibility.
                if (!menuOpen) {

                    menu_layout.setVisibility(View.VISIBLE);
                    menuOpen = true;
                } else if (menuOpen) {
                    menu_layout.setVisibility(View.INVISIBLE);
                    menuOpen = false;

                }


                break;
            case R.id.btn_notification:

                // Stores the server count just fetched, so the next ParseMessage run compares
                // against it and the badge counts only messages added after this tap.
                _Session.createLoginSession(NotificationCount);

                Intent intent = new Intent(getActivity(), Get_Notification.class);
                startActivity(intent);
                menu_layout.setVisibility(View.INVISIBLE);
                menuOpen = false;
                mNotificationView.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_invitefriends:

                String shareBody = "I just love Photo Editor Pro App and hope you will love it too. \n https://play.google.com/store/apps/details?id=com.branerix.photoeditor";

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share App Via"));
                menu_layout.setVisibility(View.INVISIBLE);
                menuOpen = false;
                break;
            case R.id.btn_rateus:

                final String appPackageName = getActivity().getPackageName();
                try {
                    // Tries the store app's market scheme first; if no app can handle it,
                    // ActivityNotFoundException switches to the web URL of the same listing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                menu_layout.setVisibility(View.INVISIBLE);
                menuOpen = false;
                break;
            case R.id.btn_feedback:
                Intent i = new Intent(getActivity(), FeedBack_Activity.class);
                startActivity(i);
                menu_layout.setVisibility(View.INVISIBLE);
                menuOpen = false;
                break;
            case R.id.btn_privacypolicy:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://photoeditor-blog.example/2015/01/privacy-policy-of-photo-editor-pro.html"));
                startActivity(browserIntent);
                menu_layout.setVisibility(View.INVISIBLE);
                menuOpen = false;
                break;
            case R.id.btn_moreapps:
                try {
                    // Same market-then-web fallback as Rate Us, for a publisher search instead of
                    // one app.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:CRE+APP.COM")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:CRE+APP.COM")));
                }
                menu_layout.setVisibility(View.INVISIBLE);
                menuOpen = false;
                break;


        }
    }

    /**
     * Downloads and parses the count XML on a background thread and updates the badge from the
     * first result on the main thread.
     */
    class ParseMessage extends AsyncTask<Void, String, ArrayList<HashMap<String, String>>> {
        /**
         * Starts empty so that a failed download or parse returns an empty list rather than null,
         * which onPostExecute then ignores.
         */
        ArrayList<HashMap<String, String>> Category = new ArrayList<HashMap<String, String>>();

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {

            try {
                ArrayList<HashMap<String, String>> CategoryList = new ArrayList<HashMap<String, String>>();
                XMLParser parser = new XMLParser();
                String xml = parser.getXmlFromUrl(URL); // getting XML from URL

                if (!xml.equals(null)) {
                    Document doc = parser.getDomElement(xml); // getting DOM element

                    // Each Count element becomes one map holding its Column1 text; only the first
                    // map is read in onPostExecute.
                    NodeList nl = doc.getElementsByTagName(KEY_PARENT_FOR_MESSAGE);
                    // looping through all <Count> nodes

                    for (int i = 0; i < nl.getLength(); i++) {
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                        Element e = (Element) nl.item(i);
                        // adding each child node to HashMap key => value

                        map.put(KEY_MESSAGE, parser.getValue(e, KEY_MESSAGE));
                        CategoryList.add(map);

                        // Category points to the filled list once any element exists; with no
                        // Count elements it stays the initial empty list.
                        Category = CategoryList;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Category;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {


            try {

                // Skips all badge changes when nothing was parsed.
                if (result != null && result.size() != 0) {

                    HashMap<String, String> getDetails = result.get(0);
                    NotificationCount = getDetails.get(KEY_MESSAGE);

                    // A stored count exists only after the user has tapped the notification button
                    // at least once.
                    if (_Session.isNotificationSet()) {
                        HashMap<String, String> user = _Session.getUserDetails();
                        String mCount = user.get("count");

                        // Matching counts mean no new messages, so the badge is hidden.
                        if (mCount.equals(NotificationCount)) {


                            mNotificationView.setVisibility(View.GONE);
                            mNotificationView.setText(NotificationCount);
                        } else {

                            mNotificationView.setVisibility(View.VISIBLE);

                            // show only the messages that arrived since the last visit
                            int counter = Integer.parseInt(NotificationCount) - Integer.parseInt(mCount);

                            mNotificationView.setText(Integer.toString(counter));
                        }

                    } else {

                        // Without a stored count the full server count is shown as the badge.
                        mNotificationView.setVisibility(View.VISIBLE);

                        mNotificationView.setText(NotificationCount);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Supplies the two pages of the tool pager, HOME and INTERESTING, with their titles taken from
     * TITLES.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"HOME", "INTERESTING"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Valid only for positions 0 and 1, which is all the pager requests since getCount
            // returns TITLES.length.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {


            // Position 0 maps to MainToolA and 1 to MainToolB; any other position falls through to
            // a MainToolA page.
            switch (position) {
                case 0:
                    return MainToolA.newInstance(position);
                case 1:
                    return MainToolB.newInstance(position);

            }
            return MainToolA.newInstance(position);

        }

    }
}
