/*
 * Fetches one page of image listings from the server and turns its XML into ImageDetailItem
 * objects. getPhotos records the HTTP result in a ServerResponse and then parses its response
 * string. Network and parse errors are caught and logged, so the caller gets a possibly short or
 * empty list rather than an exception.
 */
package com.branerix.photoeditor.Util;

import android.util.Log;

import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.model.ImageDetailItem;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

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

public class Recent_Image_Parser {
	
	
	/**
	 * Url is the base that comes before the serverUrl value. Page 3 produces a URL ending in
	 * "&pnumber=3&imgperpage=24", so each page holds up to 24 images.
	 */
	public static ArrayList<ImageDetailItem> getPhotos(String Url,String serverUrl,int currentPage) {

		ArrayList<ImageDetailItem> photos = new ArrayList<ImageDetailItem>();
		 ServerResponse sr = new ServerResponse();
		 HttpClient client = new DefaultHttpClient();
		String url =null;
		
		try {
			
			// URL-encodes the value, so "a b" becomes "a+b". If encoding fails, the raw value is
			// used.
			serverUrl = URLEncoder.encode(serverUrl, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		url = Url  + serverUrl + "&pnumber="+currentPage+ "&imgperpage=24";
		Log.i("Url Top Recent Interesting ", url);
		 HttpGet httpGet = new HttpGet(BackendConfig.url(url));
		 try {
			 HttpResponse response = client.execute(httpGet);
			 sr.setSuccess(false);
			 sr.setErrorMessage(null);
			 sr.setResponseString(null);
			 int status = response.getStatusLine().getStatusCode();
			 Log.d("serverapi", ""+status);

			 HttpEntity entity = response.getEntity();
			 if (entity != null) {

				 String finalResult = EntityUtils.toString(entity);
				 Log.d("serverapi", "Response: " + finalResult);
				 
				 // Only a 200 status stores the body as the response string. Otherwise the
				 // response string stays null and the body goes into the error message.
				 if (response.getStatusLine().getStatusCode() == 200) {
					 sr.setSuccess(true);
					 sr.setResponseString(finalResult);
				 }else {
					 sr.setErrorMessage(finalResult);
				 }
			 }

		 } catch (ClientProtocolException e) {
			 e.printStackTrace();
		 } catch (IOException e) {
			 e.printStackTrace();
		 }
		 
		 
		 
		// Parsing runs even after a failed request. Any exception from a null or bad document is
		// caught below, and the list is returned as it stands.
		try {
			
			
			XMLParser parser = new XMLParser();
	          Document doc = parser.getDomElement(sr.getResponseString());
	          
	          NodeList nl = doc.getElementsByTagName("Image");
	          
	          for (int j = 0; j < nl.getLength(); j++) {

					Element e = (Element) nl.item(j);
					// Image elements whose Message contains "Error" are skipped.
					if(!parser.getValue(e, "Message").contains("Error")){
					ImageDetailItem photo = new ImageDetailItem();
					
					photo.CategoryId =parser.getValue(e,"CategoryId");
					photo.ImageId =parser.getValue(e,"ImageId");
					photo.OrgImage =parser.getValue(e,"OrgImage");
					photo.ThumbImage =parser.getValue(e,"ThumbImage");
					photo.Description =parser.getValue(e,"Description");
					photo.tags =parser.getValue(e,"Tags");
					// A count that is not an integer throws NumberFormatException, which ends the
					// loop; images already added are kept.
					photo.CommentCount =Integer.parseInt(parser.getValue(e,"CommentCount"));
					photo.DownloadCount = Integer.parseInt(parser.getValue(e,"DownloadCount"));
					photo.LikeCount = Integer.parseInt(parser.getValue(e,"LikeCount"));
					photo.Name = parser.getValue(e,"Name");
					photo.UploadTime = parser.getValue(e,"UploadTime");
					photo.UserId= parser.getValue(e,"UserId");
					photo.UserImage = parser.getValue(e,"UserImage");
					photo.ViewCount = Integer.parseInt(parser.getValue(e,"ViewCount"));
										
					photos.add(photo);
					
					Log.i("ListSize", photos.size()+ "" );
				
					
					}
					else{
						
						Log.i("Message", "Error Occured");
						
					}
					
				}
			
	          
		} catch (Exception e) {

			e.printStackTrace();
		}
		 
		 return photos;
	}

	
}
