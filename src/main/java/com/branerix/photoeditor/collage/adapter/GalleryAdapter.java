/*
 * Binds a list of PhotoItem entries to cells that show each photo's thumbnail. getView reuses a
 * recycled cell when one is given. It then loads ThumbURI through Picasso, or, if that is null,
 * reads a media store micro thumbnail by ImageId. getItem and getItemId both return the position
 * rather than the PhotoItem.
 */
package com.branerix.photoeditor.collage.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branerix.photoeditor.R;
import com.jaldeno.tool.view.PhotoItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	Context context;
	List<PhotoItem> arrayList_gallery;
	LayoutInflater inflater;

	public GalleryAdapter(Activity context, List<PhotoItem> arrayList_gallery) {
		this.context = context;
		// The caller's list is stored by reference, so changes to it appear after the adapter is
		// notified.
		this.arrayList_gallery = arrayList_gallery;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return arrayList_gallery.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			// Inflated with a null parent, so the layout's root layout parameters are not applied.
			view = inflater.inflate(R.layout.gallery_list_item, null);
		}
		arrayList_gallery.get(position).getThumbnailUri().toString();
		ImageView imageView = (ImageView) (view.findViewById(R.id.imageView1));

		if(arrayList_gallery.get(position).ThumbURI!=null){
			// Placeholder and error both use bgsquare; skipMemoryCache forces a fresh decode each
			// time the cell is bound, and fit sizes the image to the measured ImageView.
			Picasso.with(context)
			.load(arrayList_gallery.get(position).ThumbURI)
			.placeholder(R.drawable.bgsquare)
			.error(R.drawable.bgsquare)
			.noFade()
			.fit()
			.skipMemoryCache()
			.into(imageView);	
		}
		else {
			// No thumbnail URI: load the media store thumbnail by image id
			int Id = arrayList_gallery.get(position).ImageId;
			ContentResolver crThumb =  context.getContentResolver();  				                
   			BitmapFactory.Options options=new BitmapFactory.Options();  
   			// Halves each side of the decoded thumbnail, so a 96x96 micro thumbnail is decoded at
   			// 48x48.
   			options.inSampleSize = 2;  
   			// This read runs synchronously inside getView, unlike the Picasso branch.
   			Bitmap curThumb = MediaStore.Images.Thumbnails.getThumbnail(crThumb, Id, MediaStore.Images.Thumbnails.MICRO_KIND, options);
			imageView.setImageBitmap(curThumb);
		}

		return view;
	}

}
