/*
 * Reads a frame-layout description stored as a JSON asset and turns it into nested lists of string
 * maps. loadJSONFromAsset supplies the raw text, and readJsonFile parses it. Each entry of the
 * top-level "Frames" array becomes a list of frames, and each frame becomes a list with one map
 * per image holding its position, size, angle and, for some angles, four corner points. Instances
 * need a Context whose assets hold the file.
 */
package com.jaldeno.tool.parser;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Json_Parser {

	private Context context;

	public Json_Parser(Context context) {
		this.context = context;
	}

	/**
	 * Reads the whole asset in a single read sized by available() and decodes it as UTF-8; on an
	 * IOException it prints the trace and returns null, which readJsonFile then meets as a parse
	 * failure.
	 */
	public String loadJSONFromAsset(String assets_path) {
		String json = null;
		try {

			InputStream is = context.getAssets().open(assets_path);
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
	 * Reassigned for every frame inside readJsonFile, so it only holds the frame most recently
	 * started.
	 */
	private ArrayList<HashMap<String, String>> frameList;

	public ArrayList<ArrayList<HashMap<String, String>>> readJsonFile(
			String assets_path) {

		ArrayList<ArrayList<HashMap<String, String>>> pageList = new ArrayList<ArrayList<HashMap<String, String>>>();
		try {
			// Any exception, including null text from an unreadable asset, falls into the empty
			// catch, so the caller gets only the pages finished before the failure; a frame with
			// an image missing a key is dropped whole because it is added only after its image
			// loop ends.
			JSONObject obj = new JSONObject(loadJSONFromAsset(assets_path));
			JSONArray m_jArry = obj.getJSONArray("Frames");
			for (int i = 0; i < m_jArry.length(); i++) {

				frameList = new ArrayList<HashMap<String, String>>();
				JSONObject jo_inside = m_jArry.getJSONObject(i);
				Log.d("Details-->", jo_inside.getString("frame"));
				JSONObject frame = jo_inside.getJSONObject("frame");

				JSONArray images = frame.getJSONArray("images");

				for (int j = 0; j < images.length(); j++) {
					JSONObject imageItem = images.getJSONObject(j);
					JSONObject image = imageItem.getJSONObject("image");
					String posX = image.getString("posX");
					String posY = image.getString("posY");
					String width = image.getString("width");
					String height = image.getString("height");
					String angle = image.getString("angle");
					HashMap<String, String> m_li = new HashMap<String, String>();
					m_li.put("posX", posX);
					m_li.put("posY", posY);
					m_li.put("width", width);
					m_li.put("height", height);
					// Values stay as strings; the angle test is a substring match, so "1" or "15"
					// also pulls Ax through Dy, while "0" or "90" does not.
					m_li.put("angle", angle);
					// rotated images also carry their four corner points
					if (angle.contains("1")) {
						String Ax = image.getString("Ax");
						String Ay = image.getString("Ay");
						String Bx = image.getString("Bx");
						String By = image.getString("By");
						String Cx = image.getString("Cx");
						String Cy = image.getString("Cy");
						String Dx = image.getString("Dx");
						String Dy = image.getString("Dy");

						m_li.put("Ax", Ax);
						m_li.put("Ay", Ay);
						m_li.put("Bx", Bx);
						m_li.put("By", By);
						m_li.put("Cx", Cx);
						m_li.put("Cy", Cy);
						m_li.put("Dx", Dx);
						m_li.put("Dy", Dy);
					}
					frameList.add(m_li);
				}
				pageList.add(frameList);
			}
			return pageList;
		} catch (Exception e) {

		}
		return pageList;

	}
}
