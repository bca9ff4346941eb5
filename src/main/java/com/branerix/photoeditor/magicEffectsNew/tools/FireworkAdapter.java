/*
 * Feeds a horizontal list of firework style thumbnails, showing the plain drawable for each row or
 * the highlighted variant when that row's position equals selectedPosition. A caller marks a
 * choice by setting selectedPosition and calling notifyDataSetChanged, which redraws the rows.
 * Rows reuse recycled views through a ViewHolder.
 */
package com.branerix.photoeditor.magicEffectsNew.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branerix.photoeditor.R;

public class FireworkAdapter extends BaseAdapter
{	
	Context context;
	public FireworkAdapter(Context context)
	{
		this.context = context;
	}
	
	/**
	 * -1 highlights no row; the fragment sets it to the tapped position.
	 */
	public int selectedPosition = -1;
	
	public int[] fireDrawables = new int[] {
							R.drawable.fire_t1,
							R.drawable.fire_t2, 
							R.drawable.fire_t3,
							R.drawable.fire_t4, 
							R.drawable.fire_t5,
							R.drawable.fire_t6, 
							R.drawable.fire_t7,																	
							R.drawable.fire_t8, 
							R.drawable.fire_t9,
							R.drawable.fire_t10, 
							R.drawable.fire_t11,
							R.drawable.fire_t12,
							R.drawable.fire_t13
							};
	
	/**
	 * Indexed by the same position as fireDrawables, so both arrays must keep the same length and
	 * order.
	 */
	public int[] fireSelectedDrawables = new int[] {
			R.drawable.fire_s1,
			R.drawable.fire_s2, 
			R.drawable.fire_s3,
			R.drawable.fire_s4, 
			R.drawable.fire_s5,
			R.drawable.fire_s6, 
			R.drawable.fire_s7,																	
			R.drawable.fire_s8, 
			R.drawable.fire_s9,
			R.drawable.fire_s10, 
			R.drawable.fire_s11,
			R.drawable.fire_s12,
			R.drawable.fire_s13
			};


	@Override
	public int getCount()
	{
		return fireDrawables.length;
	}

	@Override
	public Object getItem(int position)
	{
		return fireDrawables.length;
	}

	@Override
	public long getItemId(int position)
	{
		return fireDrawables.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		ViewHolder holder;
		
		// A new row is inflated only when no recycled view is offered; its ImageView is cached in
		// the tag so reused rows skip the lookup.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.magic_adapter_firework, null);
			holder = new ViewHolder();
			holder.imageView =(ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		
		if(selectedPosition == position)
		holder.imageView.setImageResource(fireSelectedDrawables[position]);
		else
		holder.imageView.setImageResource(fireDrawables[position]);

		return convertView;
	}
	
	private class ViewHolder
	{
		ImageView imageView;
	}

}
