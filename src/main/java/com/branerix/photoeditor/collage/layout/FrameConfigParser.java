/*
 * Parses a JSON asset of collage frame templates into a list of templates, each a list of string
 * maps that describe one image slot's position, size and angle. The source argument selects extra
 * fields: only "pageList" also pulls in the slot id, neighbour references and margins. Slots whose
 * angle text contains "1" also carry four corner points, A to D. readAsset supplies the text and
 * loadFrames does the parsing, rebuilding rowItems for every template.
 */
package com.branerix.photoeditor.collage.layout;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrameConfigParser {
  private Context context;
  private ArrayList<HashMap<String, String>> rowItems;

  public FrameConfigParser(Context context) {
    this.context = context;
  }

  /**
   * Returns the asset text decoded as UTF-8, or logs and returns null if opening or reading fails.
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
   * Expects a top-level "Frames" array whose entries hold frame.images, with each element wrapping
   * its fields in an "image" object. A null source throws inside the try and so ends parsing like
   * any other error.
   */
  public ArrayList<ArrayList<HashMap<String, String>>> loadFrames(String relativePath , String source){
    ArrayList<ArrayList<HashMap<String, String>>> frameList = new ArrayList<ArrayList<HashMap<String, String>>>();
    try {
      JSONObject jsonObj = new JSONObject(readAsset(relativePath));
      JSONArray maimObj = jsonObj.getJSONArray("Frames");
      for (int i = 0; i < maimObj.length(); i++) {
        rowItems = new ArrayList<HashMap<String, String>>();
        JSONObject c = maimObj.getJSONObject(i);
        // Logs each template's raw frame object as text under the "Details-->" tag.
        Log.d("Details-->", c.getString("frame"));
        JSONArray  frmObj = c.getJSONObject("frame").getJSONArray("images");
        for (int j = 0; j < frmObj.length(); j++) {
          JSONObject frameObj = frmObj.getJSONObject(j).getJSONObject("image");
          String posx = frameObj.getString("posX");
          String posy = frameObj.getString("posY");
          String width = frameObj.getString("width");
          String height = frameObj.getString("height");
          String angle = frameObj.getString("angle");
          // These stay null unless source is "pageList". Even then they are only put into the map
          // in that case, so other sources get maps without these keys.
          String frameId=null;
          String above=null;
          String below=null;
          String toLeftOf=null;;
          String  toRightOf=null;;
          String bottomMargin=null;
          String rightMargin=null;;
          if(source.equals("pageList")) {
            frameId = frameObj.getString("frameId");
            above = frameObj.getString("above");
            below = frameObj.getString("below");
            toLeftOf = frameObj.getString("toLeftOf");;
            toRightOf = frameObj.getString("toRightOf");;
            bottomMargin = frameObj.getString("bottomMargin");
            rightMargin = frameObj.getString("rightMargin");;
          }
          HashMap<String, String> dataList = new HashMap<String, String>();
          dataList.put("posX", posx);
          dataList.put("posY", posy);
          dataList.put("width", width);
          dataList.put("height", height);
          dataList.put("angle", angle);
          if(source.equals("pageList")) {
              dataList.put("frameId", frameId);
              dataList.put("above", above);
              dataList.put("below", below);
              dataList.put("toLeftOf", toLeftOf);
              dataList.put("toRightOf", toRightOf);
              dataList.put("bottomMargin", bottomMargin);
              dataList.put("rightMargin", rightMargin);
          }
          // Uses contains rather than equals, so any angle text with a 1 in it, such as "1" or
          // "10", requires and stores the Ax to Dy corner coordinates.
          if (angle.contains("1")) {
            String Ax = frameObj.getString("Ax");
            String Ay = frameObj.getString("Ay");
            String Bx = frameObj.getString("Bx");
            String By = frameObj.getString("By");
            String Cx = frameObj.getString("Cx");
            String Cy = frameObj.getString("Cy");
            String Dx = frameObj.getString("Dx");
            String Dy = frameObj.getString("Dy");
            dataList.put("Ax", Ax);
            dataList.put("Ay", Ay);
            dataList.put("Bx", Bx);
            dataList.put("By", By);
            dataList.put("Cx", Cx);
            dataList.put("Cy", Cy);
            dataList.put("Dx", Dx);
            dataList.put("Dy", Dy);
          }
          rowItems.add(dataList);
        }
        frameList.add(rowItems);
      }
      return frameList;
    } catch (Exception e) {
      // On any failure, such as a missing key or null text, returns the templates finished so far
      // and drops the one in progress.
      return frameList;

    }
  }

}
