/*
 * Feeds a picker grid whose first two cells are fixed camera and gallery icons, followed by one
 * cell per GalleryItem. Each item's cell loads its file path asynchronously through the supplied
 * image loader. Position p ≥ 2 maps to item p − 2, so the count is the item count plus two and the
 * fixed cells have no item. Cell views are reused through a ViewHolder stored in the view's tag.
 */
package com.branerix.photoeditor.collage.filmstrip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branerix.photoeditor.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
	ImageLoader imageLoader;

	public class ViewHolder {
		ImageView queueImage;
		ImageView blankImage;
	}

	private LayoutInflater inflater;
	private ArrayList<GalleryItem> items;

	public GalleryAdapter(Context context, ImageLoader theImageLoader) {
		// The adapter keeps its own list, and setItems copies references into it, so later changes
		// to the caller's list do not show until setItems is called again.
		this.items = new ArrayList<GalleryItem>();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		imageLoader = theImageLoader;
	}

	public void setItems(ArrayList<GalleryItem> items) {
		try {
			// If addAll throws, for example on a null list, the list stays cleared and the change
			// is still announced.
			this.items.clear();
			this.items.addAll(items);
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}
	
	public void setShowHeader(boolean show){
	}

	@Override
	public int getCount() {
		return items.size() + 2;
	}

	@Override
	public GalleryItem getItem(int i) {

		if (i > 1) {
			return items.get(i - 2);
		}
		return null;
	}

	/**
	 * Indexes items directly, without the two-cell offset that getItem applies.
	 */
	public ArrayList<GalleryItem> getItemList(int i) {

		ArrayList<GalleryItem> temp = new ArrayList<GalleryItem>();
		temp.add(items.get(i));

		return temp;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gallery_item, null);
			holder = new ViewHolder();
			holder.queueImage = (ImageView) convertView.findViewById(R.id.imgQueue);
			holder.blankImage = (ImageView) convertView.findViewById(R.id.imgBlank);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Records the cell's adapter position on the image view.
		holder.queueImage.setTag(position);

		// Item cells hide the icon overlay, and setting the placeholder at load start stops a
		// reused view from showing its previous image.
		if (position > (1)) {
			try {
				holder.blankImage.setVisibility(View.INVISIBLE);
				final ViewHolder finalHolder = holder;
				imageLoader.displayImage("file://"
						+ items.get(position - 2).path, 
						holder.queueImage, new SimpleImageLoadingListener() {
				
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								finalHolder.queueImage.setImageResource(R.drawable.place_holder);
								super.onLoadingStarted(imageUri, view);
							}
							
							
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		else if (position < 2){
			// Position 0 shows the camera icon and position 1 the gallery icon, and the overlay is
			// made visible again in case it was hidden on a reused view.
			if(position == 0) holder.blankImage.setImageResource(R.drawable.collage_camera);
			else if(position == 1) holder.blankImage.setImageResource(R.drawable.collage_gallery);
			holder.blankImage.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
