/*
 * Adapter that shows the category rows as one-line list items and reads only the "CategoryName"
 * key of each row map. The list is held by reference, not copied, so the caller's changes show on
 * the next refresh.
 */
package com.branerix.photoeditor.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List of the categories read by Get_Category: one row a category, showing its name. Each item
 * is the category's row map, which Get_Category reads back on a tap.
 */
public class MainCategory extends BaseAdapter {

	private final Activity activity;
	private final ArrayList<HashMap<String, String>> data;

	public MainCategory(Activity activity, ArrayList<HashMap<String, String>> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is also the id, so an id stays with a row only while the list order does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row uses the same single-TextView layout, which is why any recycled view can be
		// cast and reused.
		TextView name = (TextView) convertView;
		if (name == null) {
			name = (TextView) activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		name.setText(data.get(position).get("CategoryName"));
		return name;
	}
}
