/*
 * Shows one photo inside a collage cell. The cell size set by setLayoutPostion drives every
 * scaling step, and scaled_bitmap holds the picture currently shown in the ImageViewTouch child. A
 * picture arrives either directly through setBitmapInCollageView or by decoding the file path held
 * in UserObject on a background task, and rotateImage and flipImage then rework scaled_bitmap in
 * place. Tapping the photo toggles a selection that shows the tick image and asks
 * DynamicCollageFragment to show or remove its top bar. getBitmapPath saves the current picture as
 * a JPEG in the background and then opens NewActivityEffect for a result.
 */
package com.jaldeno.tool.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.Util.ImageFilters;
import com.branerix.photoeditor.Util.UserObject;
import com.jaldeno.tool.NewActivityEffect;
import com.jaldeno.tool.fragment.collage.DynamicCollageFragment;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @brief purpose
 *        Custom control used to show images
 */
@SuppressLint("NewApi") 
public class CustomFrameLayout extends FrameLayout{

	Context context;
	/**
	 * Cell geometry from setLayoutPostion. width and height are the target size for every
	 * cover-scale step, so they must be set before any bitmap is placed.
	 */
	private float pos_x, pos_y, width, height;	
	public float angle;
	private String image_path;
	/**
	 * Polygon corner coordinates stored by setPoligonPostion for callers to read.
	 */
	public float Ax,Ay,Bx,By,Cx,Cy,Dx,Dy;
	/**
	 * Picture currently shown in imageViewTouch. Each load, rotate and flip replaces it, and
	 * getBitmap and SaveTempBitmap read it.
	 */
	private Bitmap scaled_bitmap;
	int x,y;
	int width1,height1;
	int firstWidth = -1;
	int firstHeight = -1;
	/**
	 * Selection flag flipped on each ACTION_DOWN; it is true while the tick is visible and the
	 * fragment's top bar is shown.
	 */
	public boolean isTouch=false;
	ImageView imageView;
	ImageViewTouch imageViewTouch;
	Activity activity;
	/**
	 * Quarter-turn counter advanced by rotateImage; it cycles through 90, 180, 270 and 360.
	 */
	private int rotation=0;
	Fragment fragment;
	UserObject _Object;
	float scaleX,scaleY;
	private boolean ImageAttach=false;

	/**
	 * Id handed to DynamicCollageFragment.showTopBar when this cell is selected.
	 */
	private int frame_id;

	/**
	 * Only the two child views are set here; context, activity, fragment and _Object stay null,
	 * and the touch listener is not attached.
	 */
	public CustomFrameLayout(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.collage_custom_framelayout, this, true);
		imageView = (ImageView) findViewById(R.id.image_add_photo);
		imageViewTouch = (ImageViewTouch) findViewById(com.baoyz.widget.R.id.image);
	}

	public CustomFrameLayout(Context context,final DynamicCollageFragment collageFragment) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.collage_custom_framelayout, this, true);
		this.context= context;
		_Object = UserObject.getInstance();
		activity = collageFragment.getActivity();
		imageView = (ImageView) findViewById(R.id.image_add_photo);
		fragment=collageFragment;
		imageViewTouch = (ImageViewTouch)findViewById(com.baoyz.widget.R.id.image);
		
		// Software layers are requested on API 11 and above.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Returning false lets ImageViewTouch still handle the gesture itself, so pan and zoom
		// keep working alongside the selection toggle.
		imageViewTouch.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					if(!isTouch)
					{
						// The fragment's layouts are cleared before this frame's top bar and tick
						// are shown.
						collageFragment.removealllayout();
						collageFragment.showTopBar(frame_id);
						imageView.setVisibility(View.VISIBLE);
						isTouch=true;
					}
					else
					{
						isTouch=false;
						imageView.setVisibility(View.INVISIBLE);
						collageFragment.removeTopBar();
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 
	 * @param pos_x
	 * @param pos_y
	 * @param width
	 * @param height
	 * @param angle
	 *  Initialize variable on runtime
	 */
	public void setLayoutPostion(int pos_x, int pos_y, float width, float height, float angle){
		this.pos_x = pos_x;
		this.pos_y = pos_y;
		this.width = width;
		this.height = height;
		this.angle = angle;

	}

	public void setPoligonPostion(float ax,float ay,float bx,float by,float cx,float cy,float dx,float dy){
		this.Ax = ax;
		this.Ay = ay;
		this.Bx = bx;
		this.By = by;
		this.Cx = cx;
		this.Cy = cy;
		this.Dx = dx;
		this.Dy = dy;
	}

	//--------------------- delete file from device ----------------------//
	private boolean deleteFileNoThrow(String file) {
		try {
			File f = new File(file);
			return f.exists() ? f.delete() : false;
		} catch (NullPointerException npe) {
			return false;
		}

	}
	/**
	 * Returns {y, x}. When includeLayout is true, top padding plus top margin go into offset[0]
	 * and left padding plus left margin into offset[1]; the view's layout params must be
	 * MarginLayoutParams or the cast throws.
	 */
	public static int[] getBitmapOffset(View img, Boolean includeLayout) {
		int[] offset = new int[2];
		float[] values = new float[9];

		// Get the x, y offset values
		offset[0] = (int) values[Matrix.MTRANS_Y];//y offset
		offset[1] = (int) values[Matrix.MTRANS_X];//x offset

		if(includeLayout){
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)
					img.getLayoutParams();
			int paddingTop = img.getPaddingTop();
			int paddingLeft = img.getPaddingLeft();
			offset[0] += paddingTop + lp.topMargin;
			offset[1] += paddingLeft + lp.leftMargin;
		}
		return offset;
	}

	public void setBitmapInCollageView(Bitmap bm, int x,int y){
		getBitmapOffset(this, true);
		imageViewTouch.setVisibility(VISIBLE);
		
		// Cover scaling uses the larger ratio so the picture fills the cell on both axes. For
		// example, a 300x200 cell with a 600x200 bitmap gives scaleX 0.5 and scaleY 1.0, so 1.0 is
		// used and the 600x200 result covers the cell.
		scaleX = width / bm.getWidth();
		scaleY = height / bm.getHeight();

		Matrix matrix = new Matrix();
		if(scaleX > scaleY){
			matrix.setScale(scaleX, scaleX);
		}else{
			matrix.setScale(scaleY, scaleY);
		}
		// The last argument enables filtering while resampling.
		scaled_bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		
		imageViewTouch.setImageBitmap(scaled_bitmap);
	}
	
	/**
	 * Same cover scaling as setBitmapInCollageView.
	 */
	public void suffle_BitmapInCollageView(Bitmap bm, int x,int y){
		getBitmapOffset(this, true);
		
		imageViewTouch.setVisibility(VISIBLE);
		
		scaleX = width / bm.getWidth();
		scaleY = height / bm.getHeight();

		Matrix matrix = new Matrix();
		if(scaleX > scaleY){
			matrix.setScale(scaleX, scaleX);
		}else{
			matrix.setScale(scaleY, scaleY);
		}
		scaled_bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		imageViewTouch.setImageBitmap(scaled_bitmap);
	}
	public Bitmap getBitmap(){		

		return	scaled_bitmap;
	}

	/**
	 * Decoding runs off the UI thread; the result is applied in onPostExecute.
	 */
	public void	setBitmapFromAviaryPath(){
		new ImageCompressionAsyncTask().execute();
	}

	class ImageCompressionAsyncTask extends AsyncTask<String, Void, Bitmap>
	{

		@Override
		protected Bitmap doInBackground(String... params) {
			Log.i("I am","true"+image_path);
			// The path is read from UserObject at run time rather than from execute() arguments.
			image_path=_Object.getFileLocation();

			return compressImage(image_path);
		}



		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A null decode result, for example after an out-of-memory error, leaves the current
			// picture untouched.
			if(result!=null){
				scaled_bitmap = result;

				float scaleX = width / scaled_bitmap.getWidth();
				float scaleY = height / scaled_bitmap.getHeight();

				Matrix matrix = new Matrix();
				if(scaleX > scaleY){
					matrix.setScale(scaleX, scaleX);
				}else{
					matrix.setScale(scaleY, scaleY);
				}
				scaled_bitmap = Bitmap.createBitmap(scaled_bitmap, 0, 0, scaled_bitmap.getWidth(), scaled_bitmap.getHeight(), matrix, true);

				imageViewTouch.setImageBitmap(scaled_bitmap);
				// The source file is deleted only after its pixels have been decoded and shown.
				deleteFileNoThrow(image_path);

			}


		}

	}

	// Decodes the image behind the given content URI or file path
	public Bitmap compressImage(String imageUri) {
		// When the string cannot be resolved, it is treated as a plain file path.
		String filePath = getRealPathFromURI(imageUri);
		if(filePath == null){
			filePath = imageUri;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bmp = null;
		try {
			// An out-of-memory error is caught here, so bmp stays null and the caller receives
			// null.
			bmp = BitmapFactory.decodeFile(filePath);
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();
		}

		try {
			Matrix m = new Matrix();
			m.setScale(scaleX, scaleY);
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();
		}

		return bmp;
	}

	private String getRealPathFromURI(String contentURI) {
		Uri contentUri = Uri.parse(contentURI);
		Cursor cursor = getContext().getContentResolver().query(contentUri, null, null, null, null);
		// With no cursor, no row or no DATA column, the URI's path part is returned. Otherwise the
		// DATA column of the first row is returned.
		if (cursor == null) {
			return contentUri.getPath();
		} else { 
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA); 
			if (!cursor.moveToFirst() || idx < 0) {
				return contentUri.getPath();
			}
			return cursor.getString(idx); 
		}
	}
	/**
	 * scaled_bitmap must already be set, or the getWidth calls throw.
	 */
	public void rotateImage(){

		if(rotation==360){
			rotation=0;
		}
		rotation = rotation+90;

		float scaleX = width / scaled_bitmap.getWidth();
		float scaleY = height / scaled_bitmap.getHeight();		

		Matrix matrix = new Matrix();
		if(scaleX > scaleY){
			matrix.setScale(scaleX, scaleX);
		}else{
			matrix.setScale(scaleY, scaleY);
		}
		// setRotate resets the matrix to a pure rotation. The new bitmap therefore keeps its pixel
		// size with width and height swapped, and each call adds another quarter turn.
		matrix.setRotate(90);
		scaled_bitmap = Bitmap.createBitmap(scaled_bitmap, 0, 0, scaled_bitmap.getWidth(), scaled_bitmap.getHeight(), matrix, true);
		imageViewTouch.setImageBitmap(scaled_bitmap);
	}
	public void flipImage(){

		float scaleX = width / scaled_bitmap.getWidth();
		float scaleY = height / scaled_bitmap.getHeight();		

		Matrix matrix = new Matrix();
		if(scaleX > scaleY){
			matrix.setScale(scaleX, scaleX);
		}else{
			matrix.setScale(scaleY, scaleY);
		}
		
		// The flipped copy is then resampled with the cover scale computed beforehand from the
		// unflipped size.
		scaled_bitmap = ImageFilters.flip(scaled_bitmap, 2);
		scaled_bitmap = Bitmap.createBitmap(scaled_bitmap, 0, 0, scaled_bitmap.getWidth(), scaled_bitmap.getHeight(), matrix, true);
		
		imageViewTouch.setImageBitmap(scaled_bitmap);
	}

	// Save Bitmap at sdcard to get unique path...
class SaveTempBitmap extends AsyncTask< Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... urls) {

			// The folder under external storage is created on first use.
			File imageDirectory =new File(Environment.getExternalStorageDirectory().toString()+ "/Pictures/" +"CRE_Photo_Editor"+ "/Download");

			if(!imageDirectory.exists())
			{
				imageDirectory.mkdirs();
			}

			String filename = null;
			try {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

				Date now = new Date();

				String now1 = formatter.format(now);

				// The timestamp has one-second resolution, so two saves within the same second
				// share a file name.
				filename =	imageDirectory.getAbsolutePath() + "/aviary_" + now1 + ".jpg";

			} catch (Exception e1) {

				e1.printStackTrace();
			}

			FileOutputStream mFileOutputStream = null;
			try{
				mFileOutputStream = new FileOutputStream(filename);
				// The image is written as a JPEG at quality 90.
				scaled_bitmap.compress(Bitmap.CompressFormat.JPEG, 90, mFileOutputStream);

			}
			catch(Exception e){
				e.printStackTrace();
			}
			finally{
				try{
					// image_path is assigned in finally, so it takes the new name even when
					// writing failed.
					image_path=filename;
					mFileOutputStream.close();
				}catch(Throwable t){}
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Intent myIntent = new Intent(getContext(), NewActivityEffect.class);
			myIntent.putExtra("IMAGE_DATA", image_path);		
			// Request code 10005 routes the result back to the fragment's onActivityResult.
			fragment.startActivityForResult(myIntent, 10005);

		}

	}

	/**
	 * Returns image_path as it stands when the task starts; the new file name is assigned later on
	 * the background thread.
	 */
	public String getBitmapPath(){		
		new SaveTempBitmap().execute();
		return image_path;
	}

	public void hideTick(){
		imageView.setVisibility(View.INVISIBLE);

	}
	public void setFrame_id(int frame_id) {
		this.frame_id = frame_id;
	}
	public int getFrame_id() {
		return frame_id;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Records the measured size so firstWidth and firstHeight are valid from the first layout
		// pass onward.
		firstWidth = this.getMeasuredWidth();
		firstHeight = this.getMeasuredHeight();
		setMeasuredDimension(firstWidth, firstHeight);
	}
	
	/**
	 * Reports the ImageAttach flag.
	 */
	public boolean isImageAttach() {
		return ImageAttach;
	}
	
}
