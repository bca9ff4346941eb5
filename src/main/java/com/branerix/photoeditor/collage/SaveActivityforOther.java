/*
 * Shows the screen after an image is saved, with rating, feedback, share and back actions plus one
 * promotional image fetched over the network. When the screen starts, getAds queues a Volley
 * request. The reply is parsed by ParsingCategory into the static resultmain list, and the first
 * entry's image is loaded into the ad view. Tapping the ad opens the first entry's link, which is
 * why that click handler checks resultmain first. Sharing sends the FILE_PATH extra as a PNG
 * stream.
 */
package com.branerix.photoeditor.collage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.feedback.FeedBack_Activity;
import com.branerix.photoeditor.Util.XMLParser;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SaveActivityforOther extends Activity {
    LinearLayout rate_2, rate_4, rate_5;
    ImageView mback,mAdImage,mMainProgress;
    String mFileName,appPackageName;
    /**
     * These are the XML tag names that ParsingCategory reads, and they also serve as keys in each
     * parsed map; "Link" is used as a literal in the ad click handler, so both must stay in step.
     */
    public static final String KEY_PARENT = "Images";
    public static final String KEY_AD_ID = "Id";
    public static final String KEY_APP_AD_ID = "AppId";
    public static final String KEY_AD_LINK = "Link";
    public static final String KEY_AD_IMAGE = "Image";
    public static final String KEY_AD_PACKAGENAME="PackageName";
    public static final String KEY_APP_AD_TYPE="AdType";
    RelativeLayout adlayout,msharelayout;
    Animation myAnim;
    /**
     * Static, so it is shared across instances and outlives this activity; it is null until the
     * first parse and replaced by every successful XML reply, even an empty one.
     */
    public static ArrayList<HashMap<String, String>> resultmain;
    /**
     * The query fixes the package and ad type; getAds expires the cached entry for this key before
     * each request.
     */
    static final String URL="http://ads.example/adpanel/api/xml_getdata.aspx?PackageName=com.branerix.photoeditor&AdType=DialogueAd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.mag_activity_share);
        rate_5 = (LinearLayout) findViewById(R.id.rate_5);
        rate_4 = (LinearLayout) findViewById(R.id.rate_4);
        rate_2 = (LinearLayout) findViewById(R.id.rate_2);
        mAdImage=(ImageView)findViewById(R.id.adImageView);
        mback=(ImageView)findViewById(R.id.iv_back);
        adlayout=(RelativeLayout)findViewById(R.id.adLayout);
        msharelayout=(RelativeLayout)findViewById(R.id.share_layout);
        mMainProgress=(ImageView)findViewById(R.id.progressMain);
        // Hidden at first; getAds shows it and spins it until a reply or error comes.
        mMainProgress.setVisibility(View.GONE);
        myAnim = AnimationUtils.loadAnimation(SaveActivityforOther.this, R.anim.rotate_indefinitely);
        // Kept as a raw string and parsed into a Uri only when sharing; null if the extra is
        // absent.
        mFileName=getIntent().getStringExtra("FILE_PATH");
        appPackageName=getPackageName();
        // The request only starts here; Volley delivers the reply later on the main thread, after
        // the listeners below are set.
        getAds();
        // Both high ratings try the market: scheme first; if no app handles it,
        // ActivityNotFoundException triggers the web store page instead.
        rate_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + SaveActivityforOther.this.appPackageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + SaveActivityforOther.this.appPackageName)));
                }
            }
        });
        rate_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + SaveActivityforOther.this.appPackageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + SaveActivityforOther.this.appPackageName)));
                }
            }
        });

        // The lowest rating opens the in-app feedback screen instead of the store.
        rate_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(SaveActivityforOther.this,FeedBack_Activity.class);
                startActivity(i);
            }
        });
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the ad may not be loaded yet
                if (resultmain == null || resultmain.isEmpty()) {
                    return;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                // Only the first parsed ad is used, the same entry whose image is shown.
                String url = resultmain.get(0).get("Link");
                Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( url ) );

                startActivity( browse );
            }
        });
        msharelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored path is parsed as it is and attached as the stream; NEW_TASK is set
                // on the send intent.
                Uri bmpUri = Uri.parse(mFileName);
                Intent emailIntent1 = new Intent(Intent.ACTION_SEND);
                emailIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                emailIntent1.putExtra(Intent.EXTRA_STREAM, bmpUri);
                emailIntent1.setType("image/png");
                startActivity(emailIntent1);
            }
        });

    }
    /**
     * Every outcome clears the spinner except a non-null body that is neither an HTML page nor
     * starts with an XML prolog, which leaves it spinning.
     */
    public void getAds() {
        mMainProgress.setVisibility(View.VISIBLE);
        mMainProgress.startAnimation(myAnim);
        StringRequest request = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            // An HTML page counts as no ad: the spinner stops and resultmain keeps
                            // its old value.
                            if (response.contains("<!DOCTYPE html>")) {
                                mMainProgress.clearAnimation();
                                mMainProgress.setVisibility(View.GONE);
                            } else if (response.startsWith("<?xml version=")) {
                                // An XML body carrying the Error:10 marker shows the same toast as
                                // a network error and parses nothing.
                                if (response.contains("Error:10")) {
                                    Toast.makeText(SaveActivityforOther.this, "Retrying Connection", Toast.LENGTH_SHORT).show();
                                    mMainProgress.clearAnimation();
                                    mMainProgress.setVisibility(View.GONE);
                                } else {
                                    resultmain = ParsingCategory(response);
                                    mMainProgress.clearAnimation();
                                    mMainProgress.setVisibility(View.GONE);
                                    // The image URL comes from the first map; the placeholder
                                    // shows until Picasso finishes loading.
                                    if (!resultmain.isEmpty()) {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map = resultmain.get(0);
                                        Picasso.with(SaveActivityforOther.this).load(map.get(KEY_AD_IMAGE)).placeholder(R.drawable.place_holder).into(mAdImage);
                                    }
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                mMainProgress.clearAnimation();
                mMainProgress.setVisibility(View.GONE);
                Toast.makeText(SaveActivityforOther.this, "Retrying Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        // Marking the cached entry fully expired makes Volley fetch again instead of serving a
        // cached reply.
        Controller.getInstance().getRequestQueue().getCache().invalidate(URL, true);
        Controller.getInstance().addToRequestQueue(request);
    }
    /**
     * Each Images element becomes one map of its six child values keyed by tag name, so two Images
     * elements give a list of two maps. Any exception is printed, and the method returns whatever
     * it had collected, so the list is never null but may be empty or partial.
     */
    public static ArrayList<HashMap<String, String>> ParsingCategory(String xml) {
        ArrayList<HashMap<String, String>> CategoryList = new ArrayList<HashMap<String, String>>();
        try {
            NodeList nl;
            XMLParser parser = new XMLParser();
            if (!xml.equals(null)) {
                Document doc = parser.getDomElement(xml);
                nl = doc.getElementsByTagName(KEY_PARENT);
                // looping through all ad nodes
                for (int i = 0; i < nl.getLength(); i++) {
                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<String, String>();
                    // getElementsByTagName returns only element nodes, so this cast holds.
                    Element e = (Element) nl.item(i);
                    map.put(KEY_AD_ID, parser.getValue(e, KEY_AD_ID));
                    map.put(KEY_APP_AD_ID, parser.getValue(e, KEY_APP_AD_ID));
                    map.put(KEY_APP_AD_TYPE, parser.getValue(e, KEY_APP_AD_TYPE));
                    map.put(KEY_AD_PACKAGENAME, parser.getValue(e, KEY_AD_PACKAGENAME));
                    map.put(KEY_AD_LINK, parser.getValue(e, KEY_AD_LINK));
                    map.put(KEY_AD_IMAGE, parser.getValue(e, KEY_AD_IMAGE));
                    // adding HashMap to ArrayList
                    CategoryList.add(map);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CategoryList;
    }
}
