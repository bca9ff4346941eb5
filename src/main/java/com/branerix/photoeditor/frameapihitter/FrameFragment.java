/*
 * Shows the frame images of one subcategory in a grid. On a tap it writes the chosen frame's link,
 * coordinates, thumbnail and id into FrameActivity's static fields, then closes the activity.
 * newInstance starts loading before the view exists: the subcategory XML comes from the shared
 * cache or from a Volley request. parseXml then builds a FrameImage and a SquareImageView for each
 * Image element on a background thread. The views list is the adapter's only data, so each parsed
 * row is appended there and the grid is notified on the UI thread; onResume and the network
 * callback swap the spinner for the grid.
 */
package com.branerix.photoeditor.frameapihitter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.frame_module.FrameActivity;

import androidx.collection.ArrayMap;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class FrameFragment extends Fragment implements AdapterView.OnItemClickListener
{
    private boolean loadedFromCache=false;
    GridView gridView;
    FrameGridAdapter adapter;
    /**
     * Pixel sizes that the global layout listener uses to work out the column count and item
     * height.
     */
    protected int spacing = 4;
    protected int imageSize = 30;
    /**
     * Grid cells in parse order; the adapter returns these exact views, so grid position i is the
     * i-th Image element that was built without error.
     */
    public ArrayList<View> views = new ArrayList<View>();
    RotateAnimation rotateAnimation = null;
    ImageView progressView;
    /**
     * Set in onCreateView; rows parsed before that read 0 and get zero-sized layout params, which
     * getView later replaces.
     */
    int densityDpi = 0;
    ArrayList<FrameImage> items = new ArrayList<FrameImage>();

    /**
     * Returns the text of the first child of the first element named key; a missing or empty tag
     * makes the lookup throw, which ends the whole parse in the outer catch.
     */
    private static String getXmlValue(String key, Element rowElement)
    {
        return rowElement.getElementsByTagName(key).item(0).getChildNodes().item(0).getNodeValue();
    }

    /**
     * Loading starts here rather than in onCreateView, so the request or the parse may finish
     * before the fragment has a view or an activity.
     */
    public static FrameFragment newInstance(String SubCatID, ArrayMap<String, String> cache)
    {
        FrameFragment frag = new FrameFragment();
        frag.loadImages(SubCatID, cache);
        return frag;
    }

    /**
     * The cache key is the URL before it goes through BackendConfig.url, while the request uses
     * the result of that call, so cache hits do not depend on the backend setting.
     */
    private void loadImages(final String SubCatId, final ArrayMap<String, String> cache)
    {
        if(cache.get("http://photoframes.example/pip/api/xml_getsubcategoryimages.aspx?subcid=" + SubCatId)==null) {
            Log.d("abcd", "inner");
            StringRequest request = new StringRequest(BackendConfig.url("http://photoframes.example/pip/api/xml_getsubcategoryimages.aspx?subcid=" + SubCatId),
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // Volley calls this on the main thread; rotateAnimation, progressView
                            // and gridView are set in onCreateView, so this assumes the view
                            // exists by the time the reply arrives.
                            rotateAnimation.cancel();
                            progressView.setVisibility(View.INVISIBLE);
                            gridView.setVisibility(View.VISIBLE);
                            // The raw XML is cached before parsing, so another page for the same
                            // subcategory reuses it even if parsing then fails.
                            cache.put("http://photoframes.example/pip/api/xml_getsubcategoryimages.aspx?subcid=" + SubCatId, response);
                            parseXml(response);
                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request closes the host activity if the fragment is still attached;
                    // nothing is cached, so the next visit requests again.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            Controller.getInstance().addToRequestQueue(request, "XML_REQUEST");
        }
        else
        {
            // The cached XML is parsed at once on a new thread and no request is made; onResume
            // reads this flag to hide the spinner.
            loadedFromCache=true;
            parseXml(cache.get("http://photoframes.example/pip/api/xml_getsubcategoryimages.aspx?subcid=" + SubCatId));
        }
    }

    
    private void parseXml(final String xml)
    {
        // Runs at background priority; DOM parsing and view construction happen on this thread,
        // and only Picasso loads and adapter notifications are posted to the UI thread.
        Thread t = new Thread(new Runnable() {

            Document document;

            @Override
            public void run()
            {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                try
                {
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(xml));
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // refuse DOCTYPE declarations so external entities are never resolved
                    try
                    {
                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    }
                    catch (ParserConfigurationException ignored)
                    {
                        // the platform parser does not support this feature
                    }
                    factory.setExpandEntityReferences(false);
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    document = builder.parse(is);
                    // Each Image element becomes one FrameImage; nodes that are not elements are
                    // skipped.
                    NodeList rows = document.getElementsByTagName("Image");
                    for (int i = 0; i < rows.getLength(); i++)
                    {
                        Node rowNode = rows.item(i);
                        if (rowNode.getNodeType() == Node.ELEMENT_NODE)
                        {
                            Element rowElement = (Element) rowNode;
                            // The argument order, image id, subcategory id, thumbnail, image and
                            // coordinates, must match the FrameImage constructor.
                            final FrameImage image = new FrameImage(
                                    getXmlValue("SubCatImageId", rowElement),
                                    getXmlValue("SubCatId", rowElement),
                                    getXmlValue("SubThumbnail", rowElement),
                                    getXmlValue("SubCatImage", rowElement),
                                    getXmlValue("Coordinates", rowElement)
                            );
                            items.add(image);

                            try
                            {
                                // Before the fragment is attached getActivity is null, so building
                                // the view or posting to the UI thread throws a
                                // NullPointerException, caught below; that row then has a
                                // FrameImage in items but no cell in the grid.
                                final SquareImageView squareImage = new SquareImageView(getActivity());
                                squareImage.setBackgroundResource(R.drawable.border_image_rect);
                                squareImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                squareImage.setPadding(10, 10, 10, 10);

                                int dpi = densityDpi;
                                // The size is densityDpi times 30 pixels, for example 480 dpi
                                // gives 14400 px; getView replaces these params with the adapter's
                                // shared ones anyway.
                                squareImage.setLayoutParams(new AbsListView.LayoutParams(dpi * 30, dpi * 30));

                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Picasso has to be called on the main thread, hence the
                                        // post; the pe_circle placeholder shows until the preview
                                        // URL has loaded.
                                        RequestCreator r = Picasso.with(getActivity()).load(image.getPreviewUrl());
                                        r.placeholder(R.drawable.pe_circle);
                                        r.into(squareImage == null ? new ImageView(getActivity()) : squareImage);
                                    }

                                });


                                // The tag carries the FrameImage that onItemClick reads back.
                                squareImage.setTag(image);
                                if (views != null) {
                                    views.add(squareImage);
                                }
                            }
                            catch (NullPointerException npe)
                            {
                                npe.printStackTrace();
                                Log.e("abcd", npe.getMessage());
                            }
                            // One notify is posted per row, so the grid grows while rows are
                            // parsed rather than once at the end.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // adapter stays null until onCreateView runs; rows parsed
                                        // earlier still appear then, because getCount reads
                                        // views.size().
                                        if (adapter != null)
                                        {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        });
        t.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View res = inflater.inflate(R.layout.frame_grid_frag_layout, container, false);

        // Spins the progress image about its centre at 500 ms per turn, repeating until cancelled.
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setDuration(500);

        progressView = (ImageView) res.findViewById(R.id.pb);
        progressView.startAnimation(rotateAnimation);

        // Needs the activity to be attached; it is read before the grid is built, so rows parsed
        // after this point get the real density.
        densityDpi = getActivity().getResources().getDisplayMetrics().densityDpi;
        gridView = (GridView) res.findViewById(R.id.gridView_bckgrndChsr);
        gridView.setAdapter(adapter = new FrameGridAdapter(getActivity()));
        gridView.setOnItemClickListener(this);
        gridView.setVerticalScrollBarEnabled(false);

        // The listener runs on every layout pass; setItemHeight ignores an unchanged height, so
        // repeated passes do not re-notify.
        try {
            gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Integer division gives the column count; for example a 1080 px grid divided
                    // by 30 + 4 gives 31 columns, and a zero width before layout returns early.
                    int numColumns = (int) Math.floor(gridView.getWidth() / (imageSize + spacing));
                    if (numColumns == 0) {
                        return;
                    }
                    // Continuing the example, 1080 / 31 = 34, and taking off the spacing gives an
                    // item height of 30.
                    int itemHeight = gridView.getWidth() / numColumns;
                    itemHeight = itemHeight - spacing;

                    adapter.setNumColumns(numColumns);
                    adapter.setItemHeight(itemHeight);
                }
            });
        } catch (ArithmeticException ex) {
            Log.e("abcd", "ArithmeticException", ex);
        }
        gridView.setOnItemClickListener(this);
        return res;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Views already parsed while the fragment was off screen mean the data is ready, so the
        // grid replaces the spinner here.
        if(views.size()>0)
        {
            rotateAnimation.cancel();
            progressView.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
        }
        // A cache load has no network callback to hide the spinner, so it is hidden here however
        // many rows were parsed.
        if(loadedFromCache)
        {
            rotateAnimation.cancel();
            progressView.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serves the prebuilt views list directly instead of inflating or recycling, so convertView is
     * ignored and each position always shows its own view.
     */
    public class FrameGridAdapter extends BaseAdapter
    {
        private int itemHeight = 0;
        private AbsListView.LayoutParams layoutParams;

        public FrameGridAdapter(Activity activity)
        {
        }

        public void setNumColumns(int numColumns)
        {
            // the column count does not change the item layout
        }

        /**
         * Rebuilds the shared layout params only when the height changes, then redraws so every
         * cell takes the new height.
         */
        public void setItemHeight(int height)
        {
            // set parameter to adapter
            if (height == itemHeight)
            {
                return;
            }
            itemHeight = height;
            layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, itemHeight);
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return views.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position rather than a FrameImage; a click reads the FrameImage from the
            // view tag instead.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Before the first layout pass itemHeight is 0, so cells bound then have zero height
            // until setItemHeight runs.
            if (layoutParams == null)
            {
                layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, itemHeight);
            }
            // Every cell gets the same LayoutParams instance, so a height change reaches all cells
            // on the next redraw.
            views.get(position).setLayoutParams(layoutParams);
            return views.get(position);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The FrameActivity statics are written only when selection is enabled; the activity
        // closes on every tap either way.
        if(FrameActivity.frameSelectionEnabled) {
            // link and coordinate are stored both as the raw fields and as strings; the toString
            // calls require link, thumbnailUrl, coordinate and id to be non-null.
            FrameActivity.selectedFrame = ((FrameImage) view.getTag()).link;
            FrameActivity.selectedCoordinates = ((FrameImage) view.getTag()).coordinate;
            FrameActivity.frameLink = ((FrameImage) view.getTag()).link.toString();
            FrameActivity.frameThumbnailUrl = ((FrameImage) view.getTag()).thumbnailUrl.toString();
            FrameActivity.frameCoordinate = ((FrameImage) view.getTag()).coordinate.toString();
            FrameActivity.frameId = ((FrameImage) view.getTag()).id.toString();
            Log.e("abcd", "link is:" + FrameActivity.frameLink);
            Log.e("abcd", "thumbnailURL is:" + FrameActivity.frameThumbnailUrl);
            Log.e("abcd", "coordinate is:" + FrameActivity.frameCoordinate);
            Log.e("abcd", "ID is:" + FrameActivity.frameId);
        }
        getActivity().finish();
    }

}
