/*
 * Loads a JSON asset of strip divider sets into a list of sets, each a list of string maps holding
 * a divider's id, widthORheight, margin and frameID. readAsset supplies the UTF-8 text, and
 * loadStripDividers walks the top-level "StripDivider" array and each entry's "divider" array. The
 * rowItems field is replaced for every set.
 */
package com.branerix.photoeditor.collage.layout;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StripDividerParser {
  private Context context;
  private ArrayList<HashMap<String, String>> rowItems;

  public StripDividerParser(Context context) {
    this.context = context;
  }

  /**
   * Returns the asset text decoded as UTF-8, or logs and returns null when opening or reading
   * fails.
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
   * Every field is fetched with getString, so numbers in the JSON come back as text; for example,
   * 12 becomes "12". A missing key throws.
   */
  public ArrayList<ArrayList<HashMap<String, String>>> loadStripDividers(String relativePath){


    ArrayList<ArrayList<HashMap<String, String>>> stripFrameList = new ArrayList<ArrayList<HashMap<String, String>>>();
    try {
      JSONObject jsonObj = new JSONObject(readAsset(relativePath));
      JSONArray mainObj = jsonObj.getJSONArray("StripDivider");
      for (int i = 0; i < mainObj.length(); i++) {
        rowItems = new ArrayList<HashMap<String, String>>();
        JSONObject c = mainObj.getJSONObject(i);
        JSONArray frameObj = c.getJSONArray("divider");
        for (int j = 0; j < frameObj.length(); j++) {
          JSONObject divObj = frameObj.getJSONObject(j);
          String id = divObj.getString("id");
          String wh = divObj.getString("widthORheight");
          String margin = divObj.getString("margin");
          String frameAt = divObj.getString("frameID");
          HashMap<String, String> dataList = new HashMap<String, String>();
          dataList.put("id", id);
          dataList.put("widthORheight", wh);
          dataList.put("margin", margin);
          dataList.put("frameID", frameAt);
          rowItems.add(dataList);
        }
        stripFrameList.add(rowItems);

      }
      return stripFrameList;
    } catch (Exception e) {
      // Any error, including null text from readAsset, returns only the sets finished so far.
      return stripFrameList;
    }
  }
}
