/*
 * Lets the user lay firework stickers over the shared image, tint them, fade them, crop the base
 * image, jump to a sibling effect screen, or render the whole canvas and open SaveActivity.
 * onCreateView builds a canvasContainer inside zoomContainer that stacks the base ImageView, a
 * FireworkLayer and a CropImageView, all sized to baseBitmap. onClick switches modes by hiding
 * every control and then showing that mode's own. Each picked firework adds a layer and one entry
 * each to displayedBitmaps and sourceBitmaps, kept in step by index with fireworkLayer.layers;
 * recolor, opacity and delete all act at the static selectedIndex.
 */
package com.branerix.photoeditor.magicEffectsNew.tools;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.utils.HorizontalListView;
import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.glitch_effect.GlitchFragment;
import com.branerix.photoeditor.frame_module.frame.BitmapHolder;
import com.branerix.photoeditor.magicEffectsNew.RGB.RgbEffectFragment;
import com.branerix.photoeditor.shared_bitmap.SharedBitmap;
import com.github.ybq.android.spinkit.SpinKitView;

import com.edmodo.cropper.CropImageView;

import java.util.ArrayList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar.OnProgressChangeListener;

@SuppressLint({ "NewApi" })
public class FireworkFragment extends Fragment implements OnClickListener,OnItemClickListener,OnProgressChangeListener
{
	// Views and Adapters
	public static HorizontalListView fireListView;
	public static HorizontalListView colorListView;
	public static HorizontalListView effectListView;
	
 
	FireworkAdapter fireAdapter;
	ColorSwatchAdapter colorAdapter;
	EffectListAdapter effectAdapter;

	public static ImageView deleteButton;
	public static ImageView doneButton;
	public static ImageView backButton;
	public static ImageView applyButton;
	public static ImageView magicButton;
	public static ImageView colorButton;
	public static ImageView fireworkButton;
	public static ImageView cropButton;
	public static ImageView opacityButton;
	
	public static RelativeLayout zoomContainer;
	public RelativeLayout canvasContainer;
	
	public static ConstraintLayout  effectListLayout;
	public static ConstraintLayout cropRatioLayout;
	
	public static FireworkLayer fireworkLayer;
	public static ImageView fireworkImageView;
	
	SpinKitView loadingView;
	Bitmap fireworkBitmap;
	
	public static CropImageView cropView;
	
	public static DiscreteSeekBar opacitySeekBar;
	
	// Seek bar progress p maps to alpha minOpacity + p*opacityStep, and its max is (255-50)/1 =
	// 205, so progress 0 gives alpha 50 and full travel gives 255.
	int opacityStep=1,maxOpacity=255,minOpacity=50;
	
	TextView twoByThreeText;
	TextView originalText;
	TextView squareText;
	TextView threeByFourText;
	TextView sixteenByNineText;
	
	
	public static Bitmap baseBitmap;
	public static Bitmap resultBitmap;
	
	
	
 static int selectedIndex;
// displayedBitmaps holds the bitmap currently shown for each layer, tinted after a recolor;
// sourceBitmaps keeps the untinted 200x200 original so tints never stack.
ArrayList<Bitmap> displayedBitmaps =new ArrayList<>();;
ArrayList<Bitmap> sourceBitmaps =new ArrayList<>();;
	private boolean canRecolor = false;

@Override
public  void onStartTrackingTouch(DiscreteSeekBar seekBar) {

}

	View rootView;

// Builds a new ARGB_8888 bitmap of the same size, cleared to transparent, and draws the input onto
// it with paint alpha level, so each pixel's alpha is scaled by level/255; a level of 128 roughly
// halves it. The input bitmap is not changed.
public Bitmap applyOpacity(Bitmap bmpOriginal, int level)
	{
		int width, height;
		height = bmpOriginal.getHeight();
		width = bmpOriginal.getWidth();
		
		Bitmap bmpGrayscale = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmpGrayscale);
		c.drawARGB(0, 0, 0, 0);
		
		Paint paint = new Paint();
		paint.setAlpha(level);
		c.drawBitmap(bmpOriginal, 0, 0, paint);
		
		return bmpGrayscale;
	}


	// Also hides the base image and the firework layer, so each mode case must show them again;
	// applyButton is left as it is.
	public void hideAllControls()
	{		doneButton.setVisibility(View.GONE);
	deleteButton.setVisibility(View.GONE);
	fireworkImageView.setVisibility(View.GONE);
	fireworkLayer.setVisibility(View.GONE);
	cropView.setVisibility(View.GONE);
	effectListLayout.setVisibility(View.GONE);
	colorListView.setVisibility(View.GONE);
	fireListView.setVisibility(View.GONE);
	opacitySeekBar.setVisibility(View.GONE);
	cropRatioLayout.setVisibility(View.GONE);
		
	}
	@Override
	public void onClick(View v)
	{	
		switch (v.getId())
		{
		case R.id.done_btn:
			hideAllControls();
			// Resizes the firework layer, crop view and base image view to the cropped size,
			// centred, and makes the cropped image the new displayed base.
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(cropView.getCroppedImage().getWidth(), cropView.getCroppedImage().getHeight());
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			fireworkLayer.setLayoutParams(lp);
			cropView.setLayoutParams(lp);
			fireworkImageView.setLayoutParams(lp);
			fireworkImageView.setImageBitmap(cropView.getCroppedImage());
			applyButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			fireworkImageView.setVisibility(View.VISIBLE);
			fireworkLayer.setVisibility(View.VISIBLE);
			// Every mode except opacity clears opacityMode, so releasing the seek bar changes
			// alpha only in that mode; cropButton is re-enabled after crop mode disabled it.
			opacityMode =false;
			cropButton.setClickable(true);
			
			break;
		case R.id.firework_btn:
			hideAllControls();
			applyButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			fireListView.setVisibility(View.VISIBLE);
			fireworkLayer.setVisibility(View.VISIBLE);
			fireworkImageView.setVisibility(View.VISIBLE);
			opacityMode =false;
			cropButton.setClickable(true);
			break;
		case R.id.opacity_btn:
			// Resets the bar to full alpha (255) each time, even when the tap then only shows the
			// toast because no firework layer exists.
			opacitySeekBar.setProgress(opacitySeekBar.getMax());
			if(fireworkLayer.layers.size()>0){
			hideAllControls();
			applyButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			opacitySeekBar.setVisibility(View.VISIBLE);
			fireworkLayer.setVisibility(View.VISIBLE);
			fireworkImageView.setVisibility(View.VISIBLE);
			opacityMode =true;
			cropButton.setClickable(true);}else {Toast.makeText(rootView.getContext(),"Please Select FireWork First",Toast.LENGTH_SHORT).show();}
			break;
		case R.id.color_btn:
			// Coloring needs at least one layer; otherwise only a toast is shown and the current
			// controls stay.
			if(fireworkLayer.layers.size()>0){hideAllControls();
			deleteButton.setVisibility(View.VISIBLE);
			applyButton.setVisibility(View.VISIBLE);
			colorListView.setVisibility(View.VISIBLE);
			fireworkLayer.setVisibility(View.VISIBLE);
			fireworkImageView.setVisibility(View.VISIBLE);
			opacityMode =false;
			cropButton.setClickable(true);} else {Toast.makeText(rootView.getContext(),"Please Select FireWork First",Toast.LENGTH_SHORT).show();}
			break;
		case R.id.magic_btn:
			hideAllControls();
			applyButton.setVisibility(View.VISIBLE);
			effectListLayout.setVisibility(View.VISIBLE);
			fireworkLayer.setVisibility(View.VISIBLE);
			fireworkImageView.setVisibility(View.VISIBLE);
			opacityMode =false;
			cropButton.setClickable(true);
			break;
			case R.id.twobythree:
					// Each ratio text locks the crop frame to a fixed ratio; OriginalText is
					// registered as a listener but has no case here, so tapping it changes
					// nothing.
					cropView.setAspectRatio(3, 2);
					cropView.setFixedAspectRatio(true);
					break;
			case R.id.squarre:
				cropView.setAspectRatio(1, 1);
				cropView.setFixedAspectRatio(true);
				break;
			case R.id.threebyfour:
				cropView.setAspectRatio(4, 3);
				cropView.setFixedAspectRatio(true);
				break;
			case R.id.sixteenbynine:
				cropView.setAspectRatio(9, 16);
				cropView.setFixedAspectRatio(true);
				break;
		case R.id.crop_btn:
			hideAllControls();
			// INVISIBLE rather than GONE keeps the apply button's space in the layout while it
			// cannot be used.
			applyButton.setVisibility(View.INVISIBLE);
			doneButton.setVisibility(View.VISIBLE);
			// Snapshots what the base image view currently draws, taken before its cache is
			// disabled; the firework layers are separate views and so are not part of the crop
			// source.
			fireworkImageView.setDrawingCacheEnabled(true);
	    	Bitmap cropBitmap = Bitmap.createBitmap(fireworkImageView.getDrawingCache());
	    	fireworkImageView.setDrawingCacheEnabled(false);
	    	cropView.setImageBitmap(cropBitmap);
			cropView.setVisibility(View.VISIBLE);
			cropRatioLayout.setVisibility(View.VISIBLE);
			opacityMode =false;
			// Crop stays disabled until done or another mode re-enables it.
			cropButton.setClickable(false);
			break;
		case R.id.back_btn:
			getActivity().onBackPressed();
			break;
		case R.id.delete_btn:
			// Removes the selected layer and the entries at selectedIndex from both bitmap lists,
			// which keeps them aligned only while selectedIndex names the same layer as
			// selectedLayer.
			if (fireworkLayer.selectedLayer != -1) {
				fireworkLayer.removeSelected();
				displayedBitmaps.remove(selectedIndex);
						sourceBitmaps.remove(selectedIndex);
						opacitySeekBar.setVisibility(View.GONE);
						colorListView.setVisibility(View.GONE);
			} else {
				Toast.makeText(rootView.getContext(), "Please Tap On Firework First",
						Toast.LENGTH_SHORT).show();
			}
			
			break;
		
			case R.id.apply_btn:
			// Stays disabled until SaveTask.onPostExecute enables it again, so repeated taps
			// cannot start a second save.
			applyButton.setClickable(false);
			canvasContainer.setDrawingCacheEnabled(true);
			canvasContainer.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			// The container's drawing cache renders the base image together with every visible
			// firework layer; copying it to a mutable ARGB_8888 bitmap keeps the pixels after the
			// cache is turned off.
			resultBitmap = canvasContainer.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
			canvasContainer.setDrawingCacheEnabled(false);
			new SaveTask(resultBitmap, true).execute();
			break;
		}
	}
	// Indexed by the firework list position, in step with FireworkAdapter's 13-entry thumbnail
	// arrays.
	public int[] fireworkDrawables = new int[] { R.drawable.firework_set_01, R.drawable.firework_set_02, R.drawable.firework_set_03,
										R.drawable.firework_set_04, R.drawable.firework_set_05, R.drawable.firework_set_06,
										R.drawable.firework_set_07, R.drawable.firework_set_08, R.drawable.firework_set_09,
										R.drawable.firework_set_10, R.drawable.firework_set_11, R.drawable.firework_set_12, R.drawable.firework_set_13
									};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{	
		// Display size is queried but not used further
		Display display = getActivity().getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    
		rootView = inflater.inflate(R.layout.magic_frag_fireworknew, container, false);
		getActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		loadingView = (SpinKitView) rootView.findViewById(R.id.spin_kit);
		loadingView.setVisibility(View.INVISIBLE);
		// baseBitmap must be set before this view is built, because its width and height size the
		// image, layer and crop views below.
		baseBitmap = SharedBitmap.getBitmap();
		doneButton=(ImageView) rootView.findViewById(R.id.done_btn);
		cropRatioLayout=(ConstraintLayout) rootView.findViewById(R.id.cropRatioLAyout);
		 zoomContainer = (RelativeLayout) rootView.findViewById(R.id.zoom_container);
		effectListLayout=(ConstraintLayout) rootView.findViewById(R.id.EffectlistLayout);
		opacityButton=(ImageView) rootView.findViewById(R.id.opacity_btn);
		deleteButton=(ImageView) rootView.findViewById(R.id.delete_btn);
		backButton=(ImageView) rootView.findViewById(R.id.back_btn);
		applyButton=(ImageView) rootView.findViewById(R.id.apply_btn);
		magicButton=(ImageView) rootView.findViewById(R.id.magic_btn);
		colorButton=(ImageView) rootView.findViewById(R.id.color_btn);
		fireworkButton=(ImageView) rootView.findViewById(R.id.firework_btn);
		cropButton=(ImageView) rootView.findViewById(R.id.crop_btn);
		opacitySeekBar=(DiscreteSeekBar) rootView.findViewById(R.id.opacitySeek);
		opacitySeekBar.setMax((maxOpacity-minOpacity)/opacityStep);
		opacitySeekBar.setProgress(opacitySeekBar.getMax());
		opacitySeekBar.setThumbColor(Color.parseColor("#ff0099cc"),Color.parseColor("#ff0099cc"));
		opacitySeekBar.setScrubberColor(Color.parseColor("#ff0099cc"));
		opacitySeekBar.invalidate();
		opacitySeekBar.setOnProgressChangeListener(this);
		opacitySeekBar.setVisibility(View.INVISIBLE);
		
		// These four views are created in code, and the order in which they are added below sets
		// their stacking: the base image at the bottom, the firework layer above it, and the crop
		// view on top.
		fireworkLayer = new FireworkLayer(rootView.getContext());
		fireworkImageView = new ImageView(rootView.getContext());
		canvasContainer = new RelativeLayout(rootView.getContext());
		cropView = new CropImageView(rootView.getContext());

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		canvasContainer.setLayoutParams(lp);
		zoomContainer.addView(canvasContainer);
		LayoutParams lp2 = new LayoutParams(baseBitmap.getWidth(),
				baseBitmap.getHeight());
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		fireworkImageView.setLayoutParams(lp2);
		fireworkLayer.setLayoutParams(lp2);
		cropView.setLayoutParams(lp2);
		fireworkImageView.setImageBitmap(baseBitmap);
		canvasContainer.addView(fireworkImageView);
		canvasContainer.addView(fireworkLayer);
		canvasContainer.addView(cropView);

		twoByThreeText=(TextView) rootView.findViewById(R.id.twobythree);
		originalText=(TextView) rootView.findViewById(R.id.OriginalText);
		squareText=(TextView) rootView.findViewById(R.id.squarre);
		threeByFourText=(TextView) rootView.findViewById(R.id.threebyfour);
		sixteenByNineText=(TextView) rootView.findViewById(R.id.sixteenbynine);
		twoByThreeText.setOnClickListener(this);
		originalText.setOnClickListener(this);
		squareText.setOnClickListener(this);
		threeByFourText.setOnClickListener(this);
		sixteenByNineText.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		opacityButton.setOnClickListener(this);

		
		
		fireListView=(HorizontalListView) rootView.findViewById(R.id.fireListView);
		colorListView=(HorizontalListView) rootView.findViewById(R.id.colorSelector);
		effectListView=(HorizontalListView) rootView.findViewById(R.id.listviewEffect);
		
		fireAdapter=new FireworkAdapter(rootView.getContext());
		colorAdapter=new ColorSwatchAdapter(rootView.getContext());
		effectAdapter=new EffectListAdapter(rootView.getContext());
		
		fireListView.setAdapter(fireAdapter);
		colorListView.setAdapter(colorAdapter);
		effectListView.setAdapter(effectAdapter);
		colorListView.setOnItemClickListener(this);
		fireListView.setOnItemClickListener(this);
		effectListView.setOnItemClickListener(this);
		
        fireworkLayer.init();
		
		deleteButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		magicButton.setOnClickListener(this);
		colorButton.setOnClickListener(this);
		fireworkButton.setOnClickListener(this);
		cropButton.setOnClickListener(this);
		
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// One listener serves all three lists, so the tapped list is told apart by its adapter's
		// class.
		if (adapterView.getAdapter().getClass() == fireAdapter.getClass()) {
			fireAdapter.selectedPosition = position;
			fireAdapter.notifyDataSetChanged();

			// Every firework is decoded and scaled to 200x200 regardless of its source
			// proportions.
			fireworkBitmap = Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(getResources(), fireworkDrawables[position]), 200, 200, true);

			// Integer division centres the new layer: a 1080x1350 container gives (540, 675). The
			// layer starts at scale 1 and rotation 0.
			Float x = (float) (canvasContainer.getWidth() / 2);
			Float y = (float) (canvasContainer.getHeight() / 2);

			fireworkLayer.addLayer(rootView.getContext(), fireworkBitmap, x, y, 1.0f, 1.0f, 0.0f);
			// Both branches append at the end (index 0 is the end of an empty list), so list
			// entries follow the order in which layers were added.
			if (displayedBitmaps.size()==0){
				displayedBitmaps.add(0,fireworkBitmap);
				sourceBitmaps.add(0,fireworkBitmap);
			}else if (displayedBitmaps.size()>0){

			displayedBitmaps.add(fireworkBitmap);
			sourceBitmaps.add(fireworkBitmap);
			}

		}
		// canRecolor is true only while a layer is selected.
		if (adapterView.getAdapter().getClass()==colorAdapter.getClass() && fireworkLayer.layers.size()>0){
			// Apply a color to the selected firework.
			canRecolor = fireworkLayer.selectedLayer != -1;
			if (canRecolor){
				// Tinting starts from the untinted source, so a new color replaces the earlier
				// tint rather than multiplying onto it.
				Bitmap bitmap = sourceBitmaps.get(selectedIndex);
				// The layer's centre, scale and rotation are read so the tinted replacement sits
				// exactly where the old layer did.
				Float x=fireworkLayer.layers.get(selectedIndex).getCenterX();
				Float y=fireworkLayer.layers.get(selectedIndex).getCenterY();
				Float z=fireworkLayer.layers.get(selectedIndex).getScaleX();
				Float w=fireworkLayer.layers.get(selectedIndex).getScaleY();
				Float a=fireworkLayer.layers.get(selectedIndex).getRotation();

				int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
				bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
				// Color.rgb builds an opaque color from the three values toRgb returns for the
				// tapped swatch.
				int colorSwat = Color.rgb(ColorSwatchAdapter.toRgb(ColorSwatchAdapter.colors[position])[0], ColorSwatchAdapter.toRgb(ColorSwatchAdapter.colors[position])[1], ColorSwatchAdapter.toRgb(ColorSwatchAdapter.colors[position])[2]);
				// A mutable copy is needed because tintBitmap draws into it, and the source in
				// sourceBitmaps must stay untinted.
				Bitmap bitmaps=bitmap.copy(Bitmap.Config.ARGB_8888,true);
				bitmaps=tintBitmap(colorSwat,bitmaps);
				// Inserting at selectedIndex pushes the old layer to selectedIndex+1, which is
				// then removed: layers [A,B,C] with index 1 become [A,B',B,C] and then [A,B',C].
				// displayedBitmaps gets the same swap below.
				fireworkLayer.insertLayer(rootView.getContext(),bitmaps ,x, y, z,w,a,selectedIndex);
				fireworkLayer.layers.remove(selectedIndex+1);
				displayedBitmaps.add(selectedIndex,bitmaps);
				displayedBitmaps.remove(selectedIndex+1);

			}else {
				Toast.makeText(rootView.getContext(),"Please Select Firework First",Toast.LENGTH_SHORT).show();
			}
		}
		// A throwaway adapter supplies the class to compare against. Positions 0 to 6 open a
		// screen, 7 reaches the default case and returns, and 8 or more is ignored.
		Class<?> cls = new EffectListAdapter(rootView.getContext()).getClass();
		if (adapterView.getAdapter().getClass() == cls && position <8) {


			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment newFragment = null;
			switch (position) {

				case 0:
					newFragment = new RgbEffectFragment();
					break;

				case 1:
					newFragment = new PixelateFragment();
					break;
				case 2:
					newFragment = new PerspectiveFragment();
					break;
				case 3:
					newFragment = new GlitchFragment();
					break;
				case 4:
					newFragment = new MirrorFragment();
					break;
				case 5:
					newFragment = new MagicSparkleFragment();
					break;
				case 6:
					// Position 6 replaces this screen with a fresh instance whose layer lists
					// start empty.
					newFragment = new FireworkFragment();
					break;

				default:
					return;
			}
			// Swaps the screen shown in the fragFrames container; the tag names the new fragment.
			ft.replace(R.id.fragFrames, newFragment, "NewFragmentTag");
			ft.commit();
		}

	}

	// True only after opacity mode is entered; every other mode case resets it.
	private boolean opacityMode = false;
	@Override
	public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
// Opacity is applied only when the bar is released, since onProgressChanged does nothing; a
// progress of 100 gives alpha 150.
int x;
		if (opacityMode){
						x=minOpacity + (seekBar.getProgress() * opacityStep);

						Float a=fireworkLayer .layers.get(selectedIndex).getCenterX();
						Float b=fireworkLayer .layers.get(selectedIndex).getCenterY();
						Float c=fireworkLayer .layers.get(selectedIndex).getScaleX();
						Float e=fireworkLayer .layers.get(selectedIndex).getScaleY();
						Float d=fireworkLayer .layers.get(selectedIndex).getRotation();
			// Fading always starts from displayedBitmaps, which is not updated here, so moving the
			// bar again replaces the earlier fade instead of compounding it.
			Bitmap bitmap=applyOpacity(displayedBitmaps.get(selectedIndex),x);
		// Uses the same insert-then-remove swap as recolor, keeping the layer's centre, scale and
		// rotation.
		fireworkLayer .insertLayer(rootView.getContext(),bitmap,a,b, c,e,d, selectedIndex);
		// Remove the old one.
					fireworkLayer .layers.remove(selectedIndex + 1);
					}
		else {
			Toast.makeText(rootView.getContext(),"Please Select Firework",Toast.
					LENGTH_SHORT).show();
		}
	}

@Override
public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

}

// Shows the spinner on construction. doInBackground does no work, so onPostExecute at once
// re-enables apply, hides the spinner, hands the bitmap to BitmapHolder.previewBitmap and starts
// SaveActivity with fileName, which this class leaves null.
class SaveTask extends AsyncTask<Void, Void, Void>
{
	Bitmap bitmap = null;

	String fileName = null;

	public SaveTask(Bitmap btm, boolean temp)
	{
		loadingView.setVisibility(View.VISIBLE);
		// Copied so the preview does not share pixels with resultBitmap.
		this.bitmap = btm.copy(Bitmap.Config.ARGB_8888, true);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);

		applyButton.setClickable(true);
		loadingView.setVisibility(View.INVISIBLE);
		BitmapHolder.previewBitmap = bitmap;
		Intent in = new Intent(getActivity(), SaveActivity.class);
		in.putExtra("FILE_NAME", fileName);
		startActivity(in);
	}
}
	// Draws the color over the whole bitmap with MULTIPLY, changing it in place and returning the
	// same object. Each channel is multiplied, so white becomes the swatch color and black stays
	// black, and alpha is kept because the color is opaque.
	private Bitmap tintBitmap(int color, Bitmap bitmap) {

		Canvas canvas = new Canvas(bitmap);

		canvas.drawColor(color, PorterDuff.Mode.MULTIPLY);

		return bitmap;
	}


}
