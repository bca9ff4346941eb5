/*
 * Full-screen activity that lists messages fetched from a remote XML feed. onCreate sets the
 * window flags, loads the layout, logs a screen view to the application's analytics tracker and a
 * Firebase event, then starts LoadNotificationsTask. The task shows the progress bar, downloads
 * and parses the feed on a background thread into one map per message with Id, text and CreatedOn.
 * Back on the UI thread it hides the bar and either shows a toast for an empty result or binds the
 * rows to NotificationAdapter.
 */
package com.branerix.photoeditor.collage;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.Util.XMLParser;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Get_Notification extends Activity
{
    ListView listView;
    ProgressBar progressBar;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android throws if content has
        // already been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.get_notification);
        listView = (ListView)findViewById(R.id.listViewnotifications);
        progressBar=(ProgressBar)findViewById(R.id.progressBarNotification);
        // The cast needs the application class to be Controller; its tracker receives the
        // screen-view hit.
        Tracker tracker = ((Controller)this.getApplication()).getTracker(Controller.TrackerId.APP_TRACKER);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName("Notification Screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Notification Screen");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        try
        {
            // The try only covers starting the task; errors while fetching or parsing are caught
            // inside doInBackground.
            new Get_Notification.LoadNotificationsTask().execute(new Void[0]);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Created in onPostExecute once a non-empty list arrives.
     */
    NotificationAdapter adapter;
    class LoadNotificationsTask extends AsyncTask<Void, String, ArrayList<HashMap<String, String>>>
    {

        /**
         * Result of the task; it starts as an empty list, so a failed fetch or parse yields an
         * empty list and the empty-result toast.
         */
        ArrayList<HashMap<String, String>> notifications=new ArrayList<HashMap<String, String>>();
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params)
        {

            try
            {
                // Each parsed message map is appended here.
                ArrayList<HashMap<String, String>> lst=new ArrayList<HashMap<String, String>>();
                XMLParser parser = new XMLParser();
                // Blocking network fetch, allowed here because doInBackground runs off the UI
                // thread.
                String xml = parser.fetchXml("http://messages.example/PhotoEditorMessage/api/xml_message.aspx");
                if (!xml.equals(null))
                {
                    Document doc = parser.parseDocument(xml);
                    // Each <Message> element becomes one map holding the values that
                    // XMLParser.getValue returns for its Id, text and CreatedOn tags.
                    NodeList nl = doc.getElementsByTagName("Message");
                    for (int i = 0; i < nl.getLength(); i++)
                    {
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                        Element e = (Element) nl.item(i);
                        // adding each child node to HashMap key => value
                        map.put("Id", parser.getValue(e, "Id"));
                        map.put("text", parser.getValue(e, "text"));
                        map.put("CreatedOn", parser.getValue(e, "CreatedOn"));
                        lst.add(map);
                        // Assigned after each row, so an exception part way through still returns
                        // the rows parsed so far.
                        notifications=lst;
                    }
                }

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return notifications;
        }
        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result)
        {
            // Runs on the UI thread, so the views can be changed here.
            progressBar.setVisibility(View.GONE);
            if(result!=null)
            {
                try
                {
                    // An empty list covers both a feed with no messages and a failed fetch.
                    if(result.size()==0)
                    {
                        Toast.makeText(Get_Notification.this, "No Category", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        adapter = new NotificationAdapter(Get_Notification.this, result);
                        listView.setAdapter(adapter);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
