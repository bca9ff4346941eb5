/*
 * Builds the explore screen's category cards. Each entry of feedItemsList is one category's image
 * list, shown as a card whose heading and see-all link open SeeAllActivity, and whose body is a
 * horizontally scrolling strip of thumbnails stacked two per column. Clicks hand data on through
 * the ImageData singleton rather than intent extras: each handler fills it and then starts the
 * next activity. Every bind rebuilds the strip from scratch, so a recycled card keeps no
 * thumbnails from its earlier category.
 */
package com.branerix.photoeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.SeeAllActivity;
import com.branerix.photoeditor.Util.ImageData;
import com.branerix.photoeditor.Util.Util;
import com.branerix.photoeditor.ViewImageActivity;
import com.branerix.photoeditor.model.ImageDetailItem;
import com.squareup.picasso.Picasso;
import com.util.interfacepackage.OnImageDetailsTaskCompleted;

import java.util.ArrayList;
import java.util.HashMap;

public class ExploreAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	ArrayList<ArrayList<ImageDetailItem>> feedItemsList;
	HashMap<String, String> userDetails;

	/**
	 * Drawable names looked up at bind time. One is picked at random for each column and used as
	 * that column's loading placeholder.
	 */
	String[] imageArray = {
			"place_1", "place_2", "place_3",
			"place_4", "place_5", "place_6"
	};
	int numCol=6;

	public ExploreAdapter(Activity activity, ArrayList<ArrayList<ImageDetailItem>> feedItemsList) {
		this.activity = activity;
		this.feedItemsList = feedItemsList;
		Log.i("Size", feedItemsList.size()+"");
	}

	@Override
	public int getCount() {
		return feedItemsList.size();
	}

	@Override
	public Object getItem(int location) {
		return feedItemsList.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The inflater is fetched on the first bind, not in the constructor.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.cardview_explore, null);

		TextView seeAll = (TextView) convertView.findViewById(R.id.txt_seeAll);
		TextView txt_card_heading = (TextView) convertView.findViewById(R.id.txt_card_heading);
		// Every inner list needs at least one item: the category id and name come from its first
		// element, and get(0) on an empty list throws IndexOutOfBoundsException.
		seeAll.setTag(feedItemsList.get(position).get(0).CategoryId);
		txt_card_heading.setTag(feedItemsList.get(position).get(0).CategoryId);

		// The heading and the see-all link do the same thing. They set ImageData's url, set its
		// tag to the category id and its title to the category name, and only then start
		// SeeAllActivity.
		txt_card_heading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageData data = ImageData.getInstance();

				data.setUrl("http://api.photoeditor.example/PhotoEditorPro/API/xml_imagebycategoryid.aspx?cid=");
				data.setTag(v.getTag().toString());
				data.setTitle(feedItemsList.get(position).get(0).CategoryName);

				Intent intent = new Intent(activity,SeeAllActivity.class);
				activity.startActivity(intent);
			}
		});
		seeAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageData data = ImageData.getInstance();

				data.setUrl("http://api.photoeditor.example/PhotoEditorPro/API/xml_imagebycategoryid.aspx?cid=");
				data.setTag(v.getTag().toString());
				data.setTitle(feedItemsList.get(position).get(0).CategoryName);

				Intent intent = new Intent(activity,SeeAllActivity.class);
				activity.startActivity(intent);
			}
		});

		txt_card_heading.setText(feedItemsList.get(position).get(0).CategoryName);

		TableLayout tblLayout = (TableLayout) convertView.findViewById(R.id.tblLayout);

		// A new scroll view and row are made on every bind, and the strip from the previous bind
		// is dropped when tblLayout is cleared.
		HorizontalScrollView HSV = new HorizontalScrollView(activity);
		HSV.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT
				, ViewGroup.LayoutParams.MATCH_PARENT));

		TableRow tblRow = new TableRow(activity);
		tblRow.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		final ArrayList<ImageDetailItem> arrayList = feedItemsList.get(position);

		// Each column holds two stacked thumbnails
		for(int j=0;j<arrayList.size();){
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);

			final ImageView imageView = new ImageView(activity);
			final ImageView imageView1 = new ImageView(activity);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(230, 200));
			imageView1.setLayoutParams(new ViewGroup.LayoutParams(230, 200));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setPadding(0,0,2, 1);
			imageView1.setPadding(0,1,2, 0);

			int rndInt = Util.randInt(0, 5);
			// getIdentifier resolves the randomly picked name to a resource id, returning 0 if no
			// such drawable exists.
			int resID =this.activity.getResources().getIdentifier(imageArray[rndInt] , "drawable", this.activity.getPackageName());
			Picasso.with(this.activity).load(arrayList.get(j).ThumbImage).placeholder(resID).fit().into(imageView);
			if (j+1 < arrayList.size())
				Picasso.with(this.activity).load(arrayList.get(j+1).ThumbImage).placeholder(resID).fit().into(imageView1);

			// Each tag holds the item's index as text. The click handler parses it back into
			// ImageData's position. imageView1 is tagged j+1 even when it is never added.
			imageView.setTag(""+(j));
			imageView1.setTag(""+(j+1));

			layout.addView(imageView,0);
			if (j+1 < arrayList.size())
				layout.addView(imageView1,1);

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageData data = ImageData.getInstance();
					// The whole category list and the tapped index are stored before
					// ViewImageActivity starts, so that screen is handed the full list plus a
					// starting index.
					data.setArrayList(arrayList);
					data.setPostion(Integer.parseInt(v.getTag().toString()));
					Intent i = new Intent(activity,ViewImageActivity.class);
					activity.startActivity(i);
				}
			});
			imageView1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageData data = ImageData.getInstance();
					data.setArrayList(arrayList);
					data.setPostion(Integer.parseInt(v.getTag().toString()));
					Intent i = new Intent(activity,ViewImageActivity.class);
					activity.startActivity(i);
				}
			});

			// Inserting at index 0 puts each new column in front, so columns show in reverse. With
			// 5 items, column (4) sits leftmost and (0,1) rightmost.
			tblRow.addView(layout,0);
			j = j+2;
		}
		HSV.removeAllViews();
		HSV.addView(tblRow);

		// tblLayout comes from a possibly recycled card, so its old strip is removed before the
		// new one is added.
		tblLayout.removeAllViews();
		tblLayout.addView(HSV,0);


		return convertView;
	}

	private OnImageDetailsTaskCompleted taskGetLikeStatus = new 
			OnImageDetailsTaskCompleted() {
		@Override
		public void onTaskCompleted(String results, String Method,int position) {
		}
	};
}
