/*
 * Turns a JSON asset of strip frame templates into a list of templates, each a list of string maps
 * giving one frame's id, width, height and position. readAsset reads the asset as UTF-8 text, and
 * loadStripFrames parses the top-level "StripFrame" array, where each entry holds a "frame" array.
 * The rowItems field is reassigned for each template, so after a run it holds the last one.
 */
package com.branerix.photoeditor.collage.layout;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StripFrameParser {
    private Context context;

    private ArrayList<HashMap<String, String>> rowItems;

    public StripFrameParser(Context context) {
        this.context = context;
    }

    /**
     * Returns the asset text decoded as UTF-8, or logs and returns null when the asset cannot be
     * opened or read.
     */
    public String readAsset(String relativePath) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(relativePath);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Keeps JSON order: template i in the asset becomes element i of the result, and frame j
     * becomes map j within it. All four keys must be present in every frame object.
     */
    public ArrayList<ArrayList<HashMap<String, String>>> loadStripFrames(String relativePath) {
        ArrayList<ArrayList<HashMap<String, String>>> stripFrameList = new ArrayList<ArrayList<HashMap<String, String>>>();
        try {
            JSONObject jsonObj = new JSONObject(readAsset(relativePath));
            JSONArray stripFrmObj = jsonObj.getJSONArray("StripFrame");
            for (int i = 0; i < stripFrmObj.length(); i++) {
                rowItems = new ArrayList<HashMap<String, String>>();
                JSONObject c = stripFrmObj.getJSONObject(i);
                JSONArray frameObj = c.getJSONArray("frame");
                for (int j = 0; j < frameObj.length(); j++) {
                    JSONObject frmObj = frameObj.getJSONObject(j);
                    String id = frmObj.getString("id");
                    String width = frmObj.getString("width");
                    String height = frmObj.getString("height");
                    String position = frmObj.getString("position");
                    HashMap<String, String> dataList = new HashMap<String, String>();
                    dataList.put("id", id);
                    dataList.put("width", width);
                    dataList.put("height", height);
                    dataList.put("position", position);
                    rowItems.add(dataList);
                }
                stripFrameList.add(rowItems);

            }
            return stripFrameList;
        } catch (Exception e) {
            // A missing key or unreadable asset ends parsing here and returns only the templates
            // completed before the failure. For example, a bad second template yields a
            // one-element list.
            return stripFrameList;
        }
    }
}
