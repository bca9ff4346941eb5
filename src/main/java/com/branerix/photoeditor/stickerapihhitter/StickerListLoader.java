/*
 * Sends one GET request through the app's shared request queue. On success it sorts the response's
 * sticker objects into categoryCount new lists by category_id, swaps them into the caller's list
 * and tells the pager adapter. The caller's list changes only on success, and then is wholly
 * replaced, so a failure leaves earlier content in place. Volley delivers its callbacks on the
 * main thread, where the adapter may be notified.
 */
package com.branerix.photoeditor.stickerapihhitter;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.Controller;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the online stickers and fills one list per category, in category id order (category 1
 * is the first tab).
 */
public class StickerListLoader {
    public static final String URL = "http://203.0.113.10/PhotoFrameUnlimited/JsonApi/StickerApi.aspx";

    public static void load(final ArrayList<ArrayList<StickerItem>> lists, final int categoryCount, final PagerAdapter adapter) {
        // The address goes through BackendConfig.url before it is used.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, BackendConfig.url(URL), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Without a "Sticker" array the result is categoryCount empty lists.
                        JSONArray stickers = response.optJSONArray("Sticker");
                        ArrayList<ArrayList<StickerItem>> loaded = new ArrayList<>();
                        for (int i = 0; i < categoryCount; i++) {
                            loaded.add(new ArrayList<StickerItem>());
                        }
                        for (int i = 0; stickers != null && i < stickers.length(); i++) {
                            JSONObject sticker = stickers.optJSONObject(i);
                            int category = sticker.optInt("category_id", 0);
                            // Ids outside 1 to categoryCount, including a missing id read as 0,
                            // are dropped; id 3 goes into the list at index 2.
                            if (category >= 1 && category <= categoryCount) {
                                loaded.get(category - 1).add(new StickerItem(sticker.optString("_id"),
                                        sticker.optString("date_created"), sticker.optString("image_url"),
                                        String.valueOf(category)));
                            }
                        }
                        // The contents are swapped in place, so any holder of the outer list sees
                        // the new data.
                        lists.clear();
                        lists.addAll(loaded);
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only printed; the lists stay unchanged and the adapter is not
                // notified.
                error.printStackTrace();
            }
        });
        Controller.getInstance().addToRequestQueue(request, "STICKER_REQUEST");
    }
}
