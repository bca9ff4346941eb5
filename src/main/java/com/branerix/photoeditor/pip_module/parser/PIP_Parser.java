/*
 * Builds the list of picture-in-picture frames to offer. getPIPThumbnails combines rows saved
 * through DatabaseHelper with five bundled drawable frames, and getPIPThumbnailsFromAPI fetches
 * one page of frames from the server as XML. The four static arrays are index-aligned: entry i of
 * frames, frames_mask, frames_thumbnails and Frams_Cordinates describes the same bundled frame, so
 * they must be changed together and kept the same length. Both methods do blocking I/O and return
 * an empty or partial list instead of throwing.
 */
package com.branerix.photoeditor.pip_module.parser;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.magzine_module.parser.Sticker_Photo;
import com.branerix.photoeditor.pip_module.database.DatabaseHelper;
import com.branerix.photoeditor.Util.ServerResponse;
import com.branerix.photoeditor.Util.XMLParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PIP_Parser {

	/**
	 * These must equal the map keys written by DatabaseHelper.getPIPThumnails, or the lookups
	 * below return null.
	 */
	public static final String IMAGEID = "ImageId";
	public static final String THUMB_URL = "thumburl";
	public static final String CORDINATE = "cordinate";
    /**
     * The loop in getPIPThumbnails runs over frames.length, so this array needs at least as many
     * entries as frames.
     */
    public static int[] frames_mask ={
            R.drawable.pip_2a,
            R.drawable.pip_5a,
            R.drawable.pip_6a,
            R.drawable.pip_12a,
            R.drawable.pip_15a,
    };
    public static int[] frames =
            {
                    R.drawable.pip_2,
                    R.drawable.pip_5,
                    R.drawable.pip_6,
                    R.drawable.pip_12,
                    R.drawable.pip_15,
            };


    public static int[] frames_thumbnails =
            {
                    R.drawable.pip_2t,
                    R.drawable.pip_5t,
                    R.drawable.pip_6t,
                    R.drawable.pip_12t,
                    R.drawable.pip_15t
            };
    /**
     * One colon-separated coordinate string per bundled frame, copied unchanged into
     * Sticker_Photo.cordinate.
     */
    public static String[] Frams_Cordinates =
            {
                    "150:236:369:472",
                    "210:276:584:572",
                    "159:260:456:491",
                    "117:201:408:478",
                    "201:185:442:418"


            };

	DatabaseHelper dbhHelper;
	ArrayList<HashMap<String, String>> datafromDB;
	Context context;

	public ArrayList<Sticker_Photo> getPIPThumbnails(Activity c) {

		ArrayList<Sticker_Photo> photos = new ArrayList<Sticker_Photo>();

		dbhHelper = new DatabaseHelper(c);
		datafromDB = new ArrayList<HashMap<String, String>>();
		datafromDB = dbhHelper.getPIPThumnails();

		if (datafromDB.size() > 0 || datafromDB != null) {

			for (int i = 0; i < datafromDB.size(); i++) {
				Sticker_Photo photo = new Sticker_Photo();

				// Saved rows carry thumbnail URLs and coordinates but no drawable ids.
				photo.setImageId(datafromDB.get(i).get(IMAGEID));
				photo.setImageThumbnail(datafromDB.get(i).get(THUMB_URL));
				photo.cordinate = datafromDB.get(i).get(CORDINATE);

				photos.add(photo);
			}

		}
        // Bundled frames are added after the saved rows and use drawable ids instead of URLs; for
        // example, with 2 saved rows the result has 7 entries, and the bundled frames sit at
        // indexes 2 to 6.
        for (int i =0 ; i<frames.length ; i++) {
            Sticker_Photo photo = new Sticker_Photo();
            photo.ThumnailId = frames_thumbnails[i];
            photo.FullImage = frames[i];
            photo.maskImage = frames_mask[i];
            photo.cordinate = Frams_Cordinates[i];
            photos.add(photo);

        }



		return photos;
	}

	public ArrayList<PIP_Photo> getPIPThumbnailsFromAPI(int currentPage) {

		ArrayList<PIP_Photo> photosAPI = new ArrayList<PIP_Photo>();

		ServerResponse sr = new ServerResponse();
		HttpClient httpClient = new DefaultHttpClient();

		Log.i("currentPage", "" + currentPage);
		// The page number is appended as the pnumber query value, with 15 images requested per
		// page; the final URL comes from BackendConfig.url.
		HttpGet httpGet = new HttpGet(BackendConfig.url(
				"http://pipserver.example/pip/api/xml_imagebycategoryid.aspx?cid=1&pnumber="
						+ currentPage + "&imgperpage=15"));
		try {
			HttpResponse response = httpClient.execute(httpGet);
			// The response is reset here, and responseString is set only for a status 200 with a
			// body, so the parsing below runs only in that case.
			sr.setSuccess(false);
			sr.setErrorMessage(null);
			sr.setResponseString(null);

			// write response to log
			Log.d("serverapi",
					"" + response.getStatusLine().getStatusCode() + "");

			// Checking response
			if (response != null) {

				HttpEntity responseEntity = response.getEntity();
				if (responseEntity != null) {
					String finalResult = EntityUtils.toString(responseEntity);
					Log.d("serverapi", "Response: " + finalResult);

					if (response.getStatusLine().getStatusCode() == 200) {
						sr.setSuccess(true);
						sr.setResponseString(finalResult);
					} else {
						// A response that is not 200 keeps its body as the error message and is
						// not parsed.
						sr.setErrorMessage(finalResult);
					}
				}
			}

		} catch (ClientProtocolException e) {
			// Network failures are only printed, and the method then returns an empty list.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (sr.getResponseString() != null) {

				XMLParser parser = new XMLParser();
				String xml = sr.getResponseString();
				// Each "Image" element becomes one PIP_Photo, with its fields read by child tag
				// name.
				NodeList nl = parser.getDomElement(xml).getElementsByTagName("Image");

				for (int i = 0; i < nl.getLength(); i++) {

					Element e = (Element) nl.item(i);
					PIP_Photo photo = new PIP_Photo();

					// An element whose Message contains "Error" ends the loop, and the photos
					// already added are kept.
					if (parser.getValue(e, "Message").contains("Error")) {
						break;
					}
					photo.setImageId(parser.getValue(e, "ImageId"));
					photo.setCategoryId(parser.getValue(e, "CategoryId"));
					photo.setImageThumbnail(parser.getValue(e, "Thumbnail"));
					photo.setImage(parser.getValue(e, "ImageName"));
					photo.setMaskImage(parser.getValue(e, "MaskImage"));
					photo.cordinate = parser.getValue(e, "Coordinates");
					photosAPI.add(photo);
				}
			}

		} catch (Exception e) {

			// Any failure while parsing is printed, and the photos parsed up to that point are
			// returned.
			e.printStackTrace();
		}

		return photosAPI;

	}

}
