/*
 * Holds the GCM sender id, plus the broadcast action and extra key that displayMessage uses to
 * send a message string to any receiver registered for that action.
 */
package com.jaldeno.tool.gcm;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities  {
	public static final  String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static final String DISPLAY_MESSAGE_ACTION ="com.csmart.snapseem.DISPLAY_MESSAGE";

	public static final String EXTRA_MESSAGE = "message";
	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
