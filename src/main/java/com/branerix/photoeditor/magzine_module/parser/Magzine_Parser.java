/*
 * Builds the lists of frame images from two sources. getPIPThumbnails merges the rows saved
 * through MAGDatabaseHelper, newest first, with six frames bundled as drawable resources; each
 * bundled frame is paired with its mask, thumbnail and coordinate string. getPIPThumbnailsFromAPI
 * fetches one page of image entries over HTTP and parses the XML response into Magzine_Photo
 * objects. A network or parse failure leaves that list empty or partly filled rather than
 * throwing.
 */
package com.branerix.photoeditor.magzine_module.parser;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.magzine_module.database.MAGDatabaseHelper;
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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Magzine_Parser {

	
	Context context;
	MAGDatabaseHelper dbhHelper;
	ArrayList<HashMap<String, String>> datafromDB;
	 // XML node keys
    public static final String IMAGEID="ImageId";
    public static final String THUMB_URL="thumburl";
    public static final String CORDINATE="cordinate";

	/**
	 * The four arrays are parallel, so index i in each describes the same bundled frame. For
	 * example, index 0 pairs m4, m4_mask and m4_t with "219:352:637:880", so the arrays must keep
	 * equal length and order.
	 */
	public static int[] frames_mask={
		R.drawable.m4_mask,R.drawable.m11_mask,R.drawable.m13_mask,R.drawable.m14_mask,R.drawable.m18_mask,R.drawable.m20_mask
	};
	public static int[] frames={
		R.drawable.m4,R.drawable.m11,R.drawable.m13,R.drawable.m14,R.drawable.m18,R.drawable.m20
	};
	public static int[] frames_thumbnails={
		R.drawable.m4_t,R.drawable.m11_t,R.drawable.m13_t,R.drawable.m14_t,R.drawable.m18_t,R.drawable.m20_t
	};
	
	/**
	 * Each entry holds four colon-separated integers, which are passed on unchanged in the
	 * cordinate field.
	 */
	public static String[] Frams_Cordinates={
			"219:352:637:880","25:503:425:865","81:484:530:791","162:393:603:834",
			"30:95:441:719","190:376:429:956"
	};
	 /**
	  * Database rows come first and carry string ids and URLs. The bundled frames follow and carry
	  * drawable resource ids, so each item has either its string fields or its int resource fields
	  * set.
	  */
	 public ArrayList<Sticker_Photo> getPIPThumbnails(Activity activity) {
		 ArrayList<Sticker_Photo> imagesdata = new ArrayList<Sticker_Photo>();
		 dbhHelper=new MAGDatabaseHelper(activity);
		 datafromDB=new ArrayList<HashMap<String,String>>();
		 datafromDB=dbhHelper.getPIPThumnails();

		 if(datafromDB.size()>0||datafromDB !=null){
				for (int i = 0; i <datafromDB.size(); i++) {
			        	
			 	Sticker_Photo image_item =new Sticker_Photo();
			   image_item.setImageId(datafromDB.get(i).get("ImageId"));
			   image_item.setImageThumbnail(datafromDB.get(i).get("thumburl"));
			   image_item.cordinate=datafromDB.get(i).get("cordinate");
		        imagesdata.add(image_item);
        	}
		 }
		for (int i = 0; i < frames.length; i++) {
			Sticker_Photo image_item =new Sticker_Photo();
			image_item.ThumnailId=frames_thumbnails[i];
			image_item.FullImage=frames[i];
			image_item.maskImage=frames_mask[i];
			   image_item.cordinate=Frams_Cordinates[i];
			   imagesdata.add(image_item);
		}
			

		 return imagesdata;
	}
	
	 public ArrayList<Magzine_Photo> getPIPThumbnailsFromAPI(int currentPage){
			ArrayList<Magzine_Photo> imagesdata = new ArrayList<Magzine_Photo>();
			ServerResponse sr = new ServerResponse();
			HttpClient httpclient = new DefaultHttpClient();
			Log.i("currentPage", currentPage+"");
		    // Requests page currentPage of category 2 with 15 images per page; the URL is passed
		    // through BackendConfig.url before use.
		    HttpGet httpget = new HttpGet(BackendConfig.url("http://photos.example/pip/api/"+"xml_imagebycategoryid.aspx?"+"cid="+2+"&pnumber="+currentPage+"&imgperpage="+15));
			try {
				// execute blocks until the server answers, so this method must run off the Android
				// main thread.
				HttpResponse response = httpclient.execute(httpget);
				sr.setSuccess(false);
				sr.setErrorMessage(null);
				sr.setResponseString(null);
				Log.d("serverapi","" + response.getStatusLine().getStatusCode());
				HttpEntity entity = response.getEntity();
				
				

				if (entity != null) {
					
					String finalResult = EntityUtils.toString(entity);
					Log.d("serverapi", "Response: " + finalResult);
					// Only a 200 status fills the response string. Any other status keeps the body
					// as the error message, and the parse step below is then skipped.
					if (response.getStatusLine().getStatusCode() == 200) {
						sr.setSuccess(true);
						sr.setResponseString(finalResult);
					} else {
						sr.setErrorMessage(finalResult);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// parse success response
			try {
				
				
				if (sr.getResponseString() != null) {
					

					XMLParser parser = new XMLParser();
					String xml = sr.getResponseString();
					
					Document doc = parser.getDomElement(xml); // getting DOM element
					NodeList nl = doc.getElementsByTagName("Image");

					for (int i = 0; i < nl.getLength(); i++) {
					 Element e = (Element) nl.item(i);
				        
					 Magzine_Photo image_item =new Magzine_Photo();
					  
					 // An element whose Message contains "Error" ends parsing and returns only the
					 // items added before it.
					 if (parser.getValue(e, "Message").contains("Error"))
                         return imagesdata;
					 image_item.setImageId(parser.getValue(e, "ImageId"));
				     image_item.setCategoryId(parser.getValue(e, "CategoryId"));
				     image_item.setImageThumbnail(parser.getValue(e, "Thumbnail"));
                     image_item.setImage(parser.getValue(e, "ImageName"));
                     image_item.setMaskImage(parser.getValue(e, "MaskImage"));
                     // Coordinates arrive as text and are stored without parsing.
                     image_item.cordinate = parser.getValue(e, "Coordinates");
			         imagesdata.add(image_item);  
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return imagesdata;
		}
}
