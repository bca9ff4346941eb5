/*
 * Runs one of several image and account requests off the UI thread and returns the server's
 * Message text to a listener. The constructor used decides which fields are filled. doInBackground
 * picks a private request method by comparing the Method string, and each request method builds a
 * query URL, fetches XML through XMLParser and reads Message from the last matching element.
 * onPostExecute passes the result, the Method string and the position to
 * OnImageDetailsTaskCompleted, so the value that selected the request also tells the listener
 * which request finished.
 */
package com.branerix.photoeditor.Util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.util.interfacepackage.OnImageDetailsTaskCompleted;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AsyncBackgroundTaskForImage extends AsyncTask<Void, String, String> {

	private OnImageDetailsTaskCompleted listener;
	private String Method, name, password;
	/**
	 * Imageid holds the image id for image requests but the email address for the forgot-password
	 * request.
	 */
	private String Imageid, userID;
	private String userName;
	/**
	 * SpamID does several jobs: it is the abuse id for Report_Abuse, the ImageProfileId for Like
	 * and Dislike, and the comment text for comment.
	 */
	private String SpamID;
	private String Result;
	private int position;
	Context mContext;
	UserSession userSession;

	/**
	 * Used for the per-image requests; the logged-in user's name comes from the "name" entry of
	 * UserSession rather than from a parameter, and FollowOrNot, Like and Dislike send it
	 * URL-encoded.
	 */
	public AsyncBackgroundTaskForImage(Activity context, OnImageDetailsTaskCompleted listener,
			String ApiMethod, String ImageId, String UserID, String spamId, int postion) {
		
		this.mContext = context;
		this.listener = listener;
		this.Method = ApiMethod;
		this.Imageid = ImageId;
		this.userID = UserID;
		this.SpamID = spamId;
		this.position = postion;
		this.userSession = new UserSession(context);
		HashMap<String, String> userSessionhashmap =  userSession.getUserDetails();
		this.userName = userSessionhashmap.get("name");
	}

	/**
	 * Used for the forgot-password request: the email goes into Imageid, while userName and userID
	 * stay null and position stays 0.
	 */
	public AsyncBackgroundTaskForImage(Activity context, OnImageDetailsTaskCompleted listener, String ApiMethod, String EmailId) {

		this.mContext = context;
		this.listener = listener;
		this.Method = ApiMethod;
		this.Imageid = EmailId;
	}

	/**
	 * Used for the user info update; name and password are kept apart from userName, which this
	 * constructor leaves null, and position stays 0.
	 */
	public AsyncBackgroundTaskForImage(Activity context, OnImageDetailsTaskCompleted listener, String ApiMethod, String UserID, String UserName, String Password) {

		this.mContext = context;
		this.listener = listener;
		this.Method = ApiMethod;
		this.userID = UserID;
		this.name = UserName;
		this.password = Password;
	}

	/**
	 * Same as the Activity overload, for callers that hold only a Context.
	 */
	public AsyncBackgroundTaskForImage(Context context, OnImageDetailsTaskCompleted listener, String ApiMethod, String ImageId, String UserID, String spamId, int postion) {

		this.mContext = context;
		this.listener = listener;
		this.Method = ApiMethod;
		this.Imageid = ImageId;
		this.userID = UserID;
		this.SpamID = spamId;
		this.position = postion;
		this.userSession = new UserSession(context);
		HashMap<String, String> userSessionhashmap =  userSession.getUserDetails();
		this.userName = userSessionhashmap.get("name");
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// This only warns the user and does not cancel the task, so doInBackground still runs
		// afterwards.
		if (!Util.isNetworkAvailable(mContext)) {
			Util.showNetworkErrorDialog(mContext);
		}
	}
	
	/**
	 * Returns the Message of the last LikeDetail element, or null when there is none or anything
	 * throws, so the listener must cope with null.
	 */
	private String GETLikeStatusWithRespecttoImageId(String imageId, String userId) {
		String Result = null;
		try {

			XMLParser parser = new XMLParser();
			String mURL = "http://api.photoservice.example/photoeditorpro/API/xml_likeornot.aspx?imageid="
					+ imageId + "&userid=" + userId;
			
			String xml = parser.getXmlFromUrl(mURL);

			Log.i("url GETLikeStatusWithRespecttoImageId", mURL);
			Log.i("Response GETLikeStatusWithRespecttoImageId", xml);

			Document doc = parser.getDomElement(xml);
			NodeList nl = doc.getElementsByTagName("LikeDetail");
			for (int i = 0; i < nl.getLength(); i++) {

				Element e = (Element) nl.item(i);
				Result = parser.getValue(e, "Message");
				Log.i("Message", Result);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return Result;
	}

	/**
	 * imageId is sent as profileid here, so for this request it carries the profile being viewed;
	 * returns the last Follow element's Message, or null.
	 */
	private String FollowOrNot(String imageId, String userId, String userName) {
		String Result = null;
		String query = null;

		try {
			query = URLEncoder.encode(userName, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {

			XMLParser parser = new XMLParser();
			String mURL = "http://api.photoservice.example/photoeditorpro/API/xml_FollowOrNot.aspx?profileid=" + imageId + "&loginid=" + userId + "&Name=" + query;
			String xml = parser.getXmlFromUrl(mURL);

			Log.i("url FollowOrNot", mURL);
			Log.i("Response FollowOrNot", xml);

			Document doc = parser.getDomElement(xml);
			NodeList nl = doc.getElementsByTagName("Follow");
			for (int i = 0; i < nl.getLength(); i++) {

				Element e = (Element) nl.item(i);
				Result = parser.getValue(e, "Message");
				Log.i("Message", Result);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return Result;
	}

	/**
	 * ImageId and UserId in the URL come from the fields, and Type is Like or DisLike according to
	 * Method; an empty string is returned when no LikeDetail element is found.
	 */
	private String LikeImage(String imageId, String userId, String user_name, String imageProfileId) {
		String mLikeStatus = "";
		String query = null;
		String mURL = "";

		try {
			query = URLEncoder.encode(user_name, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {

			XMLParser parser = new XMLParser();
			if (Method.equals("Like")) {
				mURL = "http://api.photoservice.example/PhotoEditorPro/API/xml_ImageLike.aspx?ImageId=" + Imageid + "&UserId=" + userID + "&Type=Like&Name=" + query + "&ImageProfileId=" + imageProfileId;
			} else if(Method.equals("Dislike")) {
				mURL = "http://api.photoservice.example/PhotoEditorPro/API/xml_ImageLike.aspx?ImageId=" + Imageid + "&UserId=" + userID + "&Type=DisLike&Name=" + query + "&ImageProfileId=" + imageProfileId;
			}

			String xml = parser.getXmlFromUrl(mURL);
			Log.i("ck like", mURL);
			Log.i("Response Like", xml);
			Document doc = parser.getDomElement(xml);
			NodeList nl = doc.getElementsByTagName("LikeDetail");
			for (int i = 0; i < nl.getLength(); i++) {

				Element e = (Element) nl.item(i);
				mLikeStatus = parser.getValue(e, "Message");
				Log.i("Message", mLikeStatus);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mLikeStatus;
	}

	private String ReportAbuse(String imageId, String userId, String spamId) {
		// Unlike the lookup methods, the report and download calls start from an empty string, so
		// a missing LikeDetail or ImageDetail element yields "" rather than null.
		String mLikeStatus = "";
		try {
			XMLParser parser = new XMLParser();
			String mURL = "http://api.photoservice.example/PhotoEditorPro/API/xml_reportspam.aspx?ImageId="
					+ Imageid + "&uid=" + userId
					+ "&abuseid=" + spamId;
			String xml = parser.getXmlFromUrl(mURL);
			Document doc = parser.getDomElement(xml);
			NodeList nl = doc.getElementsByTagName("LikeDetail");
			
			for (int i = 0; i < nl.getLength(); i++) {

				Element e = (Element) nl.item(i);
				mLikeStatus = parser.getValue(e, "Message");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mLikeStatus;
	}

	private String Download(String imageId) {
		String mLikeStatus = "";
		try {

			XMLParser parser = new XMLParser();
			String mURL = "http://api.photoservice.example/PhotoEditorPro/API/xml_updatecount.aspx?ImageId="
					+ Imageid + "&Type=download";
			String xml = parser.getXmlFromUrl(mURL);
			Document doc = parser.getDomElement(xml);
			NodeList nl = doc.getElementsByTagName("ImageDetail");
			
			for (int i = 0; i < nl.getLength(); i++) {

				Element e = (Element) nl.item(i);
				mLikeStatus = parser.getValue(e, "Message");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mLikeStatus;
	}

	/**
	 * comment is the text carried in SpamID; it is URL-encoded so spaces and symbols survive the
	 * query string, and the method returns the last Details element's Message, or null.
	 */
	private String Comment(String imageId, String userId, String comment) {
		String Result = null;
		String comment_UrlEncoded = null;
		try {
			comment_UrlEncoded = URLEncoder.encode(comment, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		try {

			XMLParser parser = new XMLParser();
			Log.i("comment_UrlEncoded", comment_UrlEncoded);
			String mURL = "http://api.photoservice.example/PhotoEditorPro/API/xml_Comment.aspx?uid=" + userId + "&ImageId=" + imageId + "&comment=" + comment_UrlEncoded;
			
			String xml = parser.getXmlFromUrl(mURL);

			Log.i("url comment", mURL);
			Log.i("Response comment", xml);

			Document doc = parser.getDomElement(xml);
			NodeList nl = doc.getElementsByTagName("Details");
			for (int i = 0; i < nl.getLength(); i++) {

				Element e = (Element) nl.item(i);
				Result = parser.getValue(e, "Message");
				Log.i("Message", Result);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return Result;
	}

	/**
	 * The email is URL-encoded before being appended, and the response is read from Follow
	 * elements, the same tag FollowOrNot reads.
	 */
	private String forgetPassword(String imageId) {
		String Result = null;

		try {
			imageId = URLEncoder.encode(imageId, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		try {

			XMLParser parser = new XMLParser();
			String mURL = "http://api.photoservice.example/photoeditorpro/api/xml_forgotpassword.aspx?email=" + imageId;
			String xml = parser.getXmlFromUrl(mURL);

			Log.i("url FollowOrNot", mURL);
			Log.i("Response FollowOrNot", xml);

			Document doc = parser.getDomElement(xml);
			NodeList nl = doc.getElementsByTagName("Follow");
			for (int i = 0; i < nl.getLength(); i++) {

				Element e = (Element) nl.item(i);
				Result = parser.getValue(e, "Message");
				Log.i("Message", Result);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return Result;
	}

	private String updateInfo(String userId, String name, String password) {
		String Result = null;

		try {
			name = URLEncoder.encode(name, "utf-8");
			// A null password is kept away from the encoder, which throws on null; name has no
			// such guard, so it must be non-null.
			if (password != null) {
				password = URLEncoder.encode(password, "utf-8");
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {

			XMLParser parser = new XMLParser();
			String mURL = "http://api.photoservice.example/photoeditorpro/api/xml_updateuserinfo.aspx?name=" + name + "&pwd=" + password + "&uid=" + userId;
			String xml = parser.getXmlFromUrl(mURL);
			Log.i("Response FollowOrNot", xml);

			Document doc = parser.getDomElement(xml);
			NodeList nl = doc.getElementsByTagName("Follow");
			for (int i = 0; i < nl.getLength(); i++) {

				Element e = (Element) nl.item(i);
				Result = parser.getValue(e, "Message");
				Log.i("Message", Result);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return Result;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Callers name an endpoint by its URL on any of the backend's hosts; compare on this class's host
		String Method = this.Method.replaceFirst("^http://[^/]+", "http://api.photoservice.example");
		if (Method.equals("http://api.photoservice.example/photoeditorpro/API/xml_likeornot.aspx?imageid=")) {
			Result = GETLikeStatusWithRespecttoImageId(Imageid, userID);
		} else if (Method.equals("http://api.photoservice.example/photoeditorpro/API/xml_FollowOrNot.aspx?profileid=")) {
			Result = FollowOrNot(Imageid, userID, userName);
		} else if (Method.equals("Like")) {
			Result = LikeImage(Imageid, userID, userName, SpamID);
		} else if (Method.equals("Dislike")) {
			Result = LikeImage(Imageid, userID, userName, SpamID);
		} else if (Method.equals("Report_Abuse")) {
			Result = ReportAbuse(Imageid, userID, SpamID);
		} else if (Method.equals("Download")) {
			Result = Download(Imageid);
		} else if (Method.equals("comment")) {
			Result = Comment(Imageid, userID, SpamID);
		} else if (Method.equals("http://api.photoservice.example/photoeditorpro/api/xml_forgotpassword.aspx?email=")) {
			Result = forgetPassword(Imageid);
		} else if (Method.equals("http://api.photoservice.example/photoeditorpro/api/xml_updateuserinfo.aspx?name=")) {
			Result = updateInfo(userID, name, password);
		}
		
		// If no branch matches, Result keeps its previous value, null on a fresh task, and the
		// listener receives that.
		return Result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The field Method is handed back, not the host-rewritten local copy, so the listener sees
		// exactly the string it passed in.
		listener.onTaskCompleted(result, Method, position);
	}
}
