/*
 * Sends a follow or unfollow request for one person off the UI thread and hands the server's
 * message back to a listener. The constructor captures every request parameter. doInBackground
 * runs FollowPeople, which builds the query URL, fetches XML through XMLParser and pulls out the
 * Message text. onPostExecute then delivers that text with the caller's method tag and list
 * position, and as with any AsyncTask an instance runs only once.
 */
package com.branerix.photoeditor.Util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.util.interfacepackage.OnImageDetailsTaskCompleted;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AsyncBackgroundTaskForFollow extends AsyncTask<Void, String, String> {

	private Activity mContext;
	private String Method;
	private ProgressDialog dialog;
	private OnImageDetailsTaskCompleted listener;
	
	private String peopleId;
	private String userName;
	private String userID;
	/**
	 * position is not sent with the request; it is only echoed back to the listener so the caller
	 * can tell which row the result belongs to.
	 */
	int position;
	private String Result ;
	boolean wantsfollow;

	public AsyncBackgroundTaskForFollow(Activity context,
			OnImageDetailsTaskCompleted listener,String ApiMethod, String PeopleId, String UserID, String UserName, boolean WantsToFollow, int position) {
		
		this.mContext = context;
		this.listener = listener;
		this.Method = ApiMethod;
		this.peopleId = PeopleId;
		this.userID = UserID;
		this.userName = UserName;
		this.position = position;
		this.wantsfollow = WantsToFollow;
		
		dialog = new ProgressDialog(mContext);

	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Returns the Message of the last User element in the response, or an empty string when there
	 * is no User element or any step throws.
	 */
	private String FollowPeople() {
		String Result = "";

		try {
			// Only the name is URL-encoded; userID and peopleId go into the query string as they
			// are.
			userName = URLEncoder.encode(userName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {

			XMLParser parser = new XMLParser();
			String mURL = "";
			// wantsfollow only picks the Type parameter, Follow or UnFollow; the rest of the query
			// is identical in both branches.
			if (wantsfollow) {
				mURL = "http://api.photoservice.example/PhotoEditorPro/API/xml_Follow.aspx?userid="
						+ userID + "&Followers="
						+ peopleId + "&Type=Follow&Name="
						+ userName;
			} else {
				mURL = "http://api.photoservice.example/PhotoEditorPro/API/xml_Follow.aspx?userid="
						+ userID + "&Followers="
						+ peopleId + "&Type=UnFollow&Name="
						+ userName;
			}

			Log.i("mURL", mURL);
			String xml = parser.getXmlFromUrl(mURL);
			Log.i("hello", xml);
			Document doc = parser.getDomElement(xml);
			NodeList nl = doc.getElementsByTagName("User");
			for (int i = 0; i < nl.getLength(); i++) {

				Element e = (Element) nl.item(i);
				Result = parser.getValue(e, "Message");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return Result;
	}
	
	
	@Override
	protected String doInBackground(Void... params) {
		Result = FollowPeople();
		return Result;
	}
	
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		listener.onTaskCompleted(result, Method, position);
	}
}
