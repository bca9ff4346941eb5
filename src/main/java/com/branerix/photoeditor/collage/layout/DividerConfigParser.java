/*
 * Reads a JSON asset that describes divider layouts and turns it into a list of layouts. Each
 * layout is a list of string maps, one map per divider, holding its id, margins, direction, size,
 * neighbour references and maxDividerMargin. readAsset loads the asset as UTF-8 text and
 * loadDividers parses that text. The rowItems field is replaced for each layout, so after a run it
 * holds only the last layout built.
 */
package com.branerix.photoeditor.collage.layout;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DividerConfigParser {
  private Context context;

  private ArrayList<HashMap<String, String>> rowItems;

  public DividerConfigParser(Context context) {
    this.context = context;
  }

  /**
   * Returns the asset's text decoded as UTF-8, or logs and returns null when the asset cannot be
   * opened or read. The buffer is sized from available() and filled by a single read.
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
   * Expects a top-level "Divider" array whose entries each hold a "divides" array. Every field is
   * read with getString, so a missing key throws, and values are kept in their text form.
   */
  public ArrayList<ArrayList<HashMap<String, String>>> loadDividers(String relativePath){
    ArrayList<ArrayList<HashMap<String, String>>> dividerFrameList = new ArrayList<ArrayList<HashMap<String, String>>>();
    try {
      // A null text from readAsset makes this constructor throw, so control goes straight to the
      // catch below.
      JSONObject jsonObj = new JSONObject(readAsset(relativePath));
      JSONArray dividerObj = jsonObj.getJSONArray("Divider");

      for (int i = 0; i < dividerObj.length(); i++) {
        rowItems = new ArrayList<HashMap<String, String>>();
        JSONObject c = dividerObj.getJSONObject(i);
        JSONArray dividesObj = c.getJSONArray("divides");
        for (int j = 0; j < dividesObj.length(); j++) {
          JSONObject divideObj = dividesObj.getJSONObject(j);
          String dividerId = divideObj.getString("dividerId");
          String marginTop = divideObj.getString("margin_top");
          String marginLeft = divideObj.getString("margin_left");
          String marginBottom = divideObj.getString("margin_bottom");
          String marginRight = divideObj.getString("margin_right");
          String direction = divideObj.getString("direction");

          String width = divideObj.getString("width");
          String height = divideObj.getString("height");

          String above = divideObj.getString("above");
          String below = divideObj.getString("below");
          String toLeftOf = divideObj.getString("toLeftOf");
          String toRightOf = divideObj.getString("toRightOf");
          String maxDividerMargin = divideObj.getString("maxDividerMargin");

          HashMap<String, String> dataList = new HashMap<String, String>();
          dataList.put("dividerId", dividerId);
          dataList.put("margin_top", marginTop);
          dataList.put("margin_left", marginLeft);
          dataList.put("margin_bottom", marginBottom);
          dataList.put("margin_right", marginRight);
          dataList.put("direction", direction);
          dataList.put("width", width);
          dataList.put("height", height);
          dataList.put("above", above);
          dataList.put("below", below);
          dataList.put("toLeftOf", toLeftOf);
          dataList.put("toRightOf", toRightOf);
          dataList.put("maxDividerMargin", maxDividerMargin);
          rowItems.add(dataList);
        }
        dividerFrameList.add(rowItems);
      }
      return dividerFrameList;
    } catch (Exception e) {
      // Any parse failure returns the layouts finished before it and drops the one in progress.
      // For example, a missing key in the third layout returns only the first two.
      return dividerFrameList;

    }

  }

}
