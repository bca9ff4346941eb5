/*
 * Shows one image per drawable resource id given to the constructor, which copies the ids into a
 * list. getItem returns that id and getItemId the position. getView inflates a fresh row on every
 * call instead of reusing convertView.
 */
package com.branerix.photoeditor.magicEffectsNew.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branerix.photoeditor.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	Context context;
	ArrayList<Integer> items;
	int drawableIds[];

	public ImageAdapter(Context context, int []  drawableIds) {
		this.drawableIds = drawableIds;
		this.context = context;
		items = new ArrayList<Integer>();
		for(int i=0;i<this.drawableIds.length;i++){
			items.add(this.drawableIds[i]);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing parent with attachToRoot false applies the parent's layout params while leaving
		// it to the list to add the row.
		View view = inflater.inflate(R.layout.magic_adapter_image, parent, false);

		ImageView imgVw = (ImageView) view.findViewById(R.id.img_vw);
		imgVw.setImageResource(items.get(position));

		return view;
	}
}
