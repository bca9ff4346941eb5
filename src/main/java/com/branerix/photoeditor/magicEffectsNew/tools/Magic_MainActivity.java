/*
 * Shows a grid of effect cards. Tapping one records its index in the static
 * HomeFragment.magicEffectType and opens the custom-shape gallery tagged "magic". A picked image
 * comes back through onActivityResult, which copies it into a mutable bitmap in BitmapHolder,
 * hands the picker's bitmap to SharedBitmap and starts MagicEffectActivity. That activity reads
 * the stored type to choose its fragment, so the type has to be set before the result arrives.
 */
package com.branerix.photoeditor.magicEffectsNew.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.cardview.widget.CardView;

import com.branerix.photoeditor.HomeFragment;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.collagenew.CustomShapeGalleryActivity;
import com.branerix.photoeditor.picker.ImagePickerHelper;
import com.branerix.photoeditor.shared_bitmap.SharedBitmap;

public class Magic_MainActivity extends Activity implements AdapterView.OnItemClickListener
{

	/**
	 * Banner drawables are listed in effect-type order, 0 for glitch through 6 for fireworks,
	 * which matches the indices the cards store.
	 */
	private int[] effectBannerIds = {R.drawable.glitch, R.drawable.banner_colortone, R.drawable.banner_pixel, 
			R.drawable.banner_prespective, R.drawable.banner_mirror, R.drawable.banner_light_paint, R.drawable.banner_fireworks_icon};
	
	
	/* Card Views */
	CardView glitchCard, colorToneCard, pixelizationCard, perspectiveCard, mirrorEffectCard, lightPaintingCard, fireworksCard;
	
	/**
	 * Must run after setContentView in onCreate, because findViewById finds only views of the
	 * inflated layout; called earlier, every card field would be null.
	 */
	public void findCardViews()
	{
		glitchCard = (CardView) findViewById(R.id.glitchCard);
		colorToneCard = (CardView) findViewById(R.id.colorTone_card);
		pixelizationCard = (CardView) findViewById(R.id.pixelization_card);
		perspectiveCard = (CardView) findViewById(R.id.perspective_card);
		mirrorEffectCard = (CardView) findViewById(R.id.mirror_effect_card);
		lightPaintingCard = (CardView) findViewById(R.id.light_painting_card);
		fireworksCard = (CardView) findViewById(R.id.fireworks_card);
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed picks return here without touching shared state or opening the
		// editor.
		if(resultCode==RESULT_OK)
		{
			Bitmap bitmap = ImagePickerHelper.getBitmapFromResult(Magic_MainActivity.this, requestCode, resultCode, data);
			// copy() returns a new mutable ARGB_8888 bitmap, so the cached copy stays separate
			// from the picker's bitmap that the SharedBitmap calls below receive.
			BitmapHolder.cachedBitmap2 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			
			SharedBitmap.releaseBitmap(bitmap);
			SharedBitmap.setBitmap(bitmap);
			SharedBitmap.recycleBitmap(bitmap);
			
			// MagicEffectActivity chooses its fragment from HomeFragment.magicEffectType, so this
			// relies on a card or list click having set the type earlier.
			startActivity(new Intent(Magic_MainActivity.this, MagicEffectActivity.class));	
			
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.magic_activity_main);
		
		new ImageAdapter(getApplicationContext(), effectBannerIds);
		
		findCardViews();
		
		// Every card opens the same gallery with tagvalue "magic"; the effect type each stores (the
		// banner order) tells MagicEffectActivity which effect to show.
		glitchCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// The static type is set before the gallery starts, so when the picked image
				// returns, MagicEffectActivity opens the glitch effect.
				HomeFragment.magicEffectType = 0;
				startActivity(new Intent(getApplicationContext(), CustomShapeGalleryActivity.class).putExtra("tagvalue", "magic"));
			}
		});
		
		colorToneCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				HomeFragment.magicEffectType = 1;
				startActivity(new Intent(getApplicationContext(), CustomShapeGalleryActivity.class).putExtra("tagvalue", "magic"));
			}
		});
		
		pixelizationCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				HomeFragment.magicEffectType = 2;
				startActivity(new Intent(getApplicationContext(), CustomShapeGalleryActivity.class).putExtra("tagvalue", "magic"));
			}
		});
		
		perspectiveCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				HomeFragment.magicEffectType = 3;
				startActivity(new Intent(getApplicationContext(), CustomShapeGalleryActivity.class).putExtra("tagvalue", "magic"));
			}
		});
		
		mirrorEffectCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				HomeFragment.magicEffectType = 4;
				startActivity(new Intent(getApplicationContext(), CustomShapeGalleryActivity.class).putExtra("tagvalue", "magic"));
			}
		});
		
		lightPaintingCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				HomeFragment.magicEffectType = 5;
				startActivity(new Intent(getApplicationContext(), CustomShapeGalleryActivity.class).putExtra("tagvalue", "magic"));
			}
		});
		
		fireworksCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				HomeFragment.magicEffectType = 6;
				startActivity(new Intent(getApplicationContext(), CustomShapeGalleryActivity.class).putExtra("tagvalue", "magic"));
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		// The position is stored unchanged as the effect type, so the list order has to match the
		// 0 to 6 mapping in MagicEffectActivity.onCreate.
		if(position < 8)
		{
			HomeFragment.magicEffectType = position;
			startActivity(new Intent(getApplicationContext(), CustomShapeGalleryActivity.class).putExtra("tagvalue", "magic"));
		}
	}
}
