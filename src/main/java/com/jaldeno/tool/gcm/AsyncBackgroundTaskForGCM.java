/*
 * Registers a device id, email, time zone and country with a remote service on a background
 * thread. It then stores the email and id in UserSessionGCM and passes the service's reply message
 * to the listener on the main thread. doInBackground builds the query URL, then fetches and parses
 * the XML reply, while onPostExecute does the storing and the callback.
 */
package com.jaldeno.tool.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.branerix.photoeditor.Util.XMLParser;
import com.util.interfacepackage.OnGCMTaskCompleted;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AsyncBackgroundTaskForGCM extends AsyncTask<Void, String, String> {

	private Context mContext;
	private OnGCMTaskCompleted listener;
	private String Email;
	private String Rid;
	private String Result, TimeZone, Country;

	private String mServiceName;
	UserSessionGCM _Session;

	public AsyncBackgroundTaskForGCM(Context context, OnGCMTaskCompleted listener, String mEmail, String mRid, String timeZone, String country) {
		mContext = context;
		this.listener = listener;
		this.Email = mEmail;
		this.Rid = mRid;
		this.TimeZone = timeZone;
		this.Country = country;
		_Session = new UserSessionGCM(mContext);

	}

	// Query parameter values are encoded so that characters like '&' or '+' keep their meaning
	private static String encode(String value) throws UnsupportedEncodingException {
		// String.valueOf turns a null argument into the text "null" before encoding, so a missing
		// field is sent as that word instead of throwing.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	private String RegisterDevice(String rid2, String emailId2) {
		String mLikeStatus = "";
		String mURL = "";
		try {

			XMLParser parser = new XMLParser();
			mURL = "http://api.photoeditor.example/photoeditorpro/API/pushnotification.aspx?rid=" + encode(rid2) + "&Email=" + encode(emailId2) + "&timezone=" + encode(TimeZone) + "&country=" + encode(Country);

			String xml = parser.getXmlFromUrl(mURL);
			Document doc = parser.getDomElement(xml);
			NodeList nl = doc.getElementsByTagName("Details");

			// If several Details elements come back, the last one's Message wins; with none, the
			// empty string is returned.
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				mLikeStatus = parser.getValue(e, "Message");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mLikeStatus;
	}

	@Override
	protected String doInBackground(Void... params) {

		Result = RegisterDevice(Rid, Email);
		return Result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The session is stored whatever the result is, even an empty one, because nothing checks
		// the result first.
		_Session.createRidSession(Email, Rid);

		listener.onTaskCompleted(result);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
