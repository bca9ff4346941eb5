/*
 * Receives Parse push broadcasts and turns the JSON payload in the "com.parse.Data" extra into a
 * system notification, which is built on a background AsyncTask. onPushReceive makes sure the
 * "push" channel exists, reads the payload fields and starts CreateNotification. Its
 * doInBackground picks one of three builders by the "style" value: a big picture, a big picture
 * that opens OpenURL with the "uri" value, or big text as the fallback. The static
 * NotificationManager assigned in onPushReceive is shared with the task, so it must be set before
 * the task runs. Every notification is posted with id 0, so a new push replaces the one showing.
 */
package com.branerix.photoeditor.parse;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.app.NotificationChannel;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import android.util.Log;

import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.MainActivityFragment;
import com.branerix.photoeditor.R;
import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomReciever extends ParsePushBroadcastReceiver {
    Context context;
    /**
     * These are compared against the payload "style" field; any other value, including a missing
     * field, falls through to the big-text layout.
     */
    private static final String BIG_TEXT_STYLE = "Big_Text";
    private static final String BIG_PICTURE_STYLE = "Big_Picture";
    private static final String BIG_PICTURE_STYLE_WITH_PLAY_STORE = "Big_Picture_With_Play_Store";
    private static final String CHANNEL_ID = "push";
    /**
     * Static so that the AsyncTask, an inner class started later, reads the manager assigned by
     * the most recent onPushReceive.
     */
    private static NotificationManager mNotificationManager;
    String style;
    String uriString;
    String title;
    String message;
    /**
     * These hold the latest payload only; they are copied into CreateNotification so each task
     * keeps its own values even if another push arrives.
     */
    String imageURL = null;

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        this.context = context;
        // Records the open in Parse analytics before the superclass handles launching the app.
        ParseAnalytics.trackAppOpenedInBackground(intent);
        super.onPushOpen(context, intent);
    }

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        this.context = context;
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; creating a channel whose id already exists
        // on every push leaves the existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "News", NotificationManager.IMPORTANCE_DEFAULT));
        }
        try {
            // A malformed payload throws JSONException, which is logged below, and no notification
            // is posted.
            JSONObject jObject = new JSONObject(
                    intent.getStringExtra("com.parse.Data"));
            style = jObject.optString("style");
            uriString = jObject.optString("uri");
            title = jObject.optString("title");
            message = jObject.optString("message");
            // optString turns missing keys into empty strings rather than null, so the builders
            // never receive null text.
            imageURL = jObject.optString("image");

            // The image download in the builders is network I/O, so the whole build and post runs
            // off the main thread in this task.
            new CreateNotification(style, title, message, imageURL,
                    uriString, context).execute();
        } catch (JSONException e) {
            Log.d("CUSTOM PARSE", "JSONException: " + e.getMessage());
        }

    }

    private Notification setBigTextStyleNotification(String title,
                                                     String msgtxt, Context ctx) {
        NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
        notiStyle.setBigContentTitle(title);
        notiStyle.setSummaryText(msgtxt);
        // The same message fills both the summary line and the expanded body.
        notiStyle.bigText(msgtxt);

        Intent resultIntent = new Intent(ctx, MainActivityFragment.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        // The parent stack declared for MainActivityFragment is added, so pressing Back after
        // tapping the notification returns through that hierarchy instead of leaving the app.
        stackBuilder.addParentStack(MainActivityFragment.class);
        stackBuilder.addNextIntent(resultIntent);
        ParseAnalytics.trackAppOpenedInBackground(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for the same target and
        // updates it in place; FLAG_IMMUTABLE sets the mutability that API 31 and later require.
        PendingIntent resultPendingIntent = stackBuilder
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification noti = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher).setAutoCancel(false)
                .setContentIntent(resultPendingIntent).setContentTitle(title)
                .setContentText(msgtxt).setStyle(notiStyle).build();
        return noti;
    }

    private Notification setBigPictureStyleNotification(String title,
                                                        String msgtxt, String image, Context ctx) {
        Bitmap remote_picture = null;

        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setBigContentTitle(title);
        notiStyle.setSummaryText(msgtxt);

        try {
            // On IOException the bitmap stays null and is still passed to bigPicture and
            // setLargeIcon, so the notification is posted without a downloaded image.
            remote_picture = BitmapFactory.decodeStream((InputStream) new URL(
                    BackendConfig.url(image)).getContent());

        } catch (IOException e) {
            e.printStackTrace();
        }
        notiStyle.bigPicture(remote_picture);

        Intent resultIntent = new Intent(ctx, MainActivityFragment.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(MainActivityFragment.class);

        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification noti = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher).setAutoCancel(false)
                .setLargeIcon(remote_picture)
                .setContentIntent(resultPendingIntent).setContentTitle(title)
                .setContentText(msgtxt).setStyle(notiStyle).build();
        return noti;
    }

    private Notification setURIStyleNotification(String title, String msgtxt,
                                                 String image, String uri, Context ctx) {
        Bitmap remote_picture = null;

        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setBigContentTitle(title);
        notiStyle.setSummaryText(msgtxt);

        try {
            remote_picture = BitmapFactory.decodeStream((InputStream) new URL(
                    BackendConfig.url(image)).getContent());

        } catch (IOException e) {
            e.printStackTrace();
        }
        notiStyle.bigPicture(remote_picture);

        // The payload "uri" value reaches OpenURL under the "URL" extra.
        Intent resultIntent = new Intent(ctx, OpenURL.class);
        resultIntent.putExtra("URL", uri);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(OpenURL.class);

        stackBuilder.addNextIntent(resultIntent);
        ParseAnalytics.trackAppOpenedInBackground(resultIntent);
        // All URI-style notifications share request code 0, so the extra on this PendingIntent is
        // replaced by the latest push's URL.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification noti = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher).setAutoCancel(false)
                .setLargeIcon(remote_picture)
                .setContentIntent(resultPendingIntent).setContentTitle(title)
                .setContentText(msgtxt).setStyle(notiStyle).build();
        return noti;
    }

    public class CreateNotification extends AsyncTask<Void, Void, Void> {
        String title;
        String message;
        String image;
        Context ctx;
        String style;
        String uriString;

        public CreateNotification(String mStyle, String mMtitle,
                                  String mMessage, String imageURL, String mUriString,
                                  Context context) {
            ctx = context;
            image = imageURL;
            message = mMessage;
            title = mMtitle;
            uriString = mUriString;
            style = mStyle;

        }

        @Override
        protected Void doInBackground(Void... params) {
            Notification noti;
            // The style selects the builder: for example "Big_Picture_With_Play_Store" goes to
            // setURIStyleNotification, and an empty style goes to setBigTextStyleNotification.
            if (BIG_PICTURE_STYLE.equals(style)) {
                noti = setBigPictureStyleNotification(title, message, image, ctx);
            } else if (BIG_PICTURE_STYLE_WITH_PLAY_STORE.equals(style)) {
                noti = setURIStyleNotification(title, message, image, uriString, ctx);
            } else {
                noti = setBigTextStyleNotification(title, message, ctx);
            }

            // Default lights, vibration and sound are added after the builder has run;
            // FLAG_ONLY_ALERT_ONCE keeps a repost under the same id from alerting again while it
            // is still showing.
            noti.defaults |= Notification.DEFAULT_LIGHTS;
            noti.defaults |= Notification.DEFAULT_VIBRATE;
            noti.defaults |= Notification.DEFAULT_SOUND;
            noti.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

            // The fixed id 0 replaces any earlier notification from this receiver rather than
            // stacking them.
            mNotificationManager.notify(0, noti);
            return null;
        }

    }
}
