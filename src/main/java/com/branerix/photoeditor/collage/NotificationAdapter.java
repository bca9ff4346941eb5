/*
 * Adapter that shows each notification map as one row with its "text" and "CreatedOn" values. A
 * new notification_detail_layout is inflated only when no recycled view is passed in. Items are
 * looked up by position, and each item id is just its position.
 */
package com.branerix.photoeditor.collage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerix.photoeditor.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationAdapter extends BaseAdapter
{

    private Activity activity;
    /**
     * Static, so all instances share it; each constructor replaces it with the newest activity's
     * inflater.
     */
    private static LayoutInflater inflater = null;
    private ArrayList<HashMap<String, String>> items;
    public NotificationAdapter(Activity activity, ArrayList<HashMap<String, String>> items)
    {
        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // A null root means the layout's own root layout params are not applied; a recycled
        // convertView is reused as it is.
        if (convertView == null) view = inflater.inflate(R.layout.notification_detail_layout, null);

        TextView results = (TextView)view.findViewById(R.id.notification_title);
        TextView txtDate=(TextView)view.findViewById(R.id.notification_date);
        HashMap<String, String> notifications = new HashMap<String, String>();
        // Reads the row's map; a missing key gives a null value for that TextView.
        notifications = items.get(position);
        // Initializing each values of row to a listitem
        results.setText(notifications.get("text"));
        txtDate.setText(notifications.get("CreatedOn"));

        return view;
    }
}
