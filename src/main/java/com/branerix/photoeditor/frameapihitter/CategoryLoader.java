/*
 * Fetches the online frame sub-categories over Volley as XML and rebuilds the caller's list from
 * the Category elements, one KeyValue per element, then calls the listener once. The request is
 * queued on the shared Controller queue under the "XML_REQUEST" tag, and the list is filled later
 * on the response callback. On a network error or an unparsable reply, the list keeps its old
 * contents and the listener is never called.
 */
package com.branerix.photoeditor.frameapihitter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.Util.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

/**
 * Fetches the online frame sub-categories (XML, one Category element each) into the given list,
 * then tells the listener.
 */
public class CategoryLoader {
    public static final String URL = "http://photoframes.example/pip/api/xml_getsubcategory.aspx";

    public static void loadCategories(final ArrayList<KeyValue> categories, final FrameLoadListener listener) {
        StringRequest request = new StringRequest(BackendConfig.url(URL), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                XMLParser parser = new XMLParser();
                Document document = parser.getDomElement(response);
                // An unparsable reply returns before clear, so the earlier contents survive and
                // onLoaded is not called.
                if (document == null) {
                    return;
                }
                NodeList rows = document.getElementsByTagName("Category");
                // Clearing only after a successful parse replaces the old entries rather than
                // appending to them.
                categories.clear();
                for (int i = 0; i < rows.getLength(); i++) {
                    Element row = (Element) rows.item(i);
                    // The KeyValue arguments are, in order, the SubCatId, SubCatName, BannerImage
                    // and ThumbImage values of the same row.
                    categories.add(new KeyValue(parser.getValue(row, "SubCatId"), parser.getValue(row, "SubCatName"),
                            parser.getValue(row, "BannerImage"), parser.getValue(row, "ThumbImage")));
                }
                // Called even when the document has no Category elements, in which case the list
                // is now empty.
                listener.onLoaded();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only printed, so the listener must not wait on onLoaded to leave a
                // loading state.
                error.printStackTrace();
            }
        });
        Controller.getInstance().addToRequestQueue(request, "XML_REQUEST");
    }
}
