/*
 * Shows one photo cell of a collage as three stacked image views: the touchable main image, a
 * working copy used as the source for edits, and an untouched original, plus an add-photo icon.
 * The constructor wires taps to select or deselect the cell through the fragment, and a long press
 * stores this cell's views and bitmaps in CollageViewHolder before starting a drag; dropping on
 * another cell swaps everything between the two. The scaling methods (setScaledBitmap,
 * loadSharedBitmap, fitToView, rotate90) size images against viewWidth and viewHeight, so
 * setSizeAndScale must run before them.
 */
package com.branerix.photoeditor.collage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.branerix.photoeditor.ChangeActivityOther;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.CollageTouchView;
import com.branerix.photoeditor.collage.Collage_MainActivity;
import com.branerix.photoeditor.collage.filmstrip.CollageFrameFragment;
import com.branerix.photoeditor.collage.layout.BitmapFlipper;
import com.bramerel.basic.BitmapHolder;

@SuppressLint("NewApi")
public class CollageFrameView extends FrameLayout {
    
	/**
	 * Scratch reference for the original view's bitmap while fitToView and rotate90 rebuild it.
	 */
	Bitmap baseBitmap;
	public float scale;
	
	private Bitmap scaledBitmap;
	public ImageView originalView;
	public CollageTouchView mainImageView;
	public ImageView duplicateView;
	/**
	 * True while this cell is selected by a tap; the touch listener flips it on each ACTION_UP.
	 */
	public boolean showingDuplicate = false;

    float ratioX;
    float ratioY;
    
	private int frameId;
	
	Context context;
	/**
	 * Target size for the cover scaling below; both stay 0 until setSizeAndScale runs.
	 */
	private float viewWidth;
	private float viewHeight;
	
	 /**
	  * Stays -1 until the first onMeasure pass.
	  */
	 int measuredWidth = -1;

	private String bitmapPath;
	
	 int measuredHeight = -1;
    private int rotation=0;

    private boolean ready=false;
    ImageView addPhotoView;
    
   /**
    * frameId stays 0 until setFrame_id is called.
    */
   public CollageFrameView(Context context,final CollageFrameFragment fragment){
		super(context);

        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so the findViewById calls below can find its
        // children.
        vi.inflate(R.layout.collage_custom_framelayout, this, true);
		this.context = context;    
	    addPhotoView = (ImageView)findViewById(R.id.image_add_photo);
		mainImageView = (CollageTouchView)findViewById(R.id.image);
		duplicateView = (ImageView)findViewById(R.id.duplicateimage);
		originalView = (ImageView)findViewById(R.id.originalimage);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Main image view listener: a tap toggles the selection of this frame
		mainImageView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				// Only ACTION_UP acts. The first tap clears every frame, selects this one and
				// shows the add icon. The next tap deselects it and hides the edit buttons.
				if(action == MotionEvent.ACTION_UP) {
						if(!showingDuplicate) {
							fragment.resetFrames();
							fragment.selectFrame(frameId);
							addPhotoView.setVisibility(VISIBLE);
							showingDuplicate = true;	
						}
						else {
							showingDuplicate = false;
							addPhotoView.setVisibility(INVISIBLE);
							fragment.hideEditButtons();
						}
				}
				
				// Returning false lets the view's own touch handling run, and long-click detection
				// depends on it.
				return false;
			}
		});
		
		
		mainImageView.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Remember the dragged frame's views and bitmaps so the drop target can swap with them
				CollageViewHolder.collageView = mainImageView;
				CollageViewHolder.drawable = CollageViewHolder.collageView.getDrawable();
				CollageViewHolder.imageView = duplicateView;
				// The cast needs duplicateView to hold a BitmapDrawable, so a bitmap must have
				// been set before a long press.
				CollageViewHolder.cachedBitmap = ((BitmapDrawable)CollageViewHolder.imageView.getDrawable()).getBitmap();
				CollageViewHolder.previewView = originalView;
				// A copy is taken so the bitmap handed to the drop target is a separate instance
				// from the one this cell keeps showing.
				CollageViewHolder.previewBitmap =getOriginalBitmap().copy(Bitmap.Config.ARGB_8888, true);
				// The main image is the drag shadow, and the pressed view travels as the drag's
				// local state.
				v.startDrag(null, new View.DragShadowBuilder(mainImageView), v, 0);
				return false;
			}
		});
		
		 mainImageView.setOnDragListener(new OnDragListener() {
			 
		     // Returning true for every event keeps this view receiving the rest of the drag,
		     // including ACTION_DROP.
		     public boolean onDrag(View v, DragEvent event) {
		       int action = event.getAction();
		       switch (action) {
		         case DragEvent.ACTION_DRAG_STARTED:
		           Log.d("abcd", "Drag event started");
		           break;
		           
		         case DragEvent.ACTION_DRAG_ENTERED:
		           Log.d("abcd", "Drag event entered into "+v.toString());
		           break;
		            
		         case DragEvent.ACTION_DRAG_EXITED:        
		           Log.d("abcd", "Drag event exited from "+v.toString());
		           break;
		           
		         case DragEvent.ACTION_DROP:
		           Log.d("abcd", "Dropped");
		           // Swap images with the frame the drag started from
		           CollageViewHolder.collageView.setImageDrawable(mainImageView.getDrawable());
		           mainImageView.setImageDrawable(CollageViewHolder.drawable);
		           CollageViewHolder.imageView.setImageBitmap(((BitmapDrawable)duplicateView.getDrawable()).getBitmap());
		           duplicateView.setImageBitmap(CollageViewHolder.cachedBitmap);
		           // The source cell gets a fresh copy of this cell's original, while this cell
		           // takes the copy made at long press, so the two originals stay separate
		           // instances.
		           CollageViewHolder.previewView.setImageBitmap(getOriginalBitmap().copy(Bitmap.Config.ARGB_8888, true));
		           originalView.setImageBitmap(CollageViewHolder.previewBitmap);
		           // Both cells go back to CENTER_CROP so each swapped image fills its frame.
		           CollageViewHolder.collageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		           CollageViewHolder.collageView.invalidate();
		           mainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		           mainImageView.invalidate();
		           // Clears the selection on every frame after the swap.
		           fragment.resetFrames();
          	    fragment.hideEditButtons();
		           Log.d("abcd", "Drag ended");
		           break;   
		         case DragEvent.ACTION_DRAG_ENDED:
		           Log.d("abcd", "Drag ended");
		         
		         default:
		           break;
		       }
		       return true;
		     }
		
   });
		
	}
	
	
	
	/**
	 * values is a new zero-filled array, so both offsets start at 0. With topLeftOnly, padding
	 * plus margin is added, top in slot 0 and left in slot 1. The layout params must be
	 * MarginLayoutParams or the cast throws.
	 */
	public static int[] getMarginOffsets(View view, Boolean topLeftOnly)
    {
        int[] offsets = new int[2];
        float values[] = new float[9];
        offsets[0] = (int) values[Matrix.MTRANS_Y];
        offsets[1] = (int) values[Matrix.MTRANS_X];
                         
        if (topLeftOnly)
        {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            offsets[0] += view.getPaddingTop() + lp.topMargin;
            offsets[1] += view.getPaddingLeft() + lp.leftMargin;
        } 
     
        return offsets;
    }
	public void fitToView(){
		
		//get bitmap of image already set in view
		Bitmap picture = ((BitmapDrawable)duplicateView.getDrawable()).getBitmap();

		// Cover rule: the larger ratio wins, so the image fills both sides. For a 300x200 view and
		// a 600x300 picture, the ratios are 0.5 and 0.667; 0.667 is used, giving 400x200, which
		// overflows the width.
		float scaleWidth = ((float) viewWidth)/picture.getWidth();
		float scaleHeight = ((float) viewHeight)/picture.getHeight();
		
		
		Matrix m = new Matrix();
		
			if(scaleWidth > scaleHeight ){
				m.setScale(scaleWidth, scaleWidth);
			
			}
			else {
				m.setScale(scaleHeight, scaleHeight);
				}
			// The picture goes through BitmapFlipper.flipBitmap with argument 2 before being
			// scaled.
			picture = BitmapFlipper.flipBitmap(picture, 2);
			Bitmap orignalImage = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), m, true);
			
			mainImageView.setImageBitmap(orignalImage);
			duplicateView.setImageBitmap(orignalImage);
			mainImageView.invalidate();
			// fit original image to view
			baseBitmap = ((BitmapDrawable)originalView.getDrawable()).getBitmap();
			baseBitmap = BitmapFlipper.flipBitmap(baseBitmap, 2);
			baseBitmap = Bitmap.createBitmap(baseBitmap, 0, 0, baseBitmap.getWidth(), baseBitmap.getHeight(), m, true);
			originalView.setImageBitmap(baseBitmap);
			
		
	}
	
	public void hideAddPhotoIcon() {
	    addPhotoView.setVisibility(INVISIBLE);
	}
	public boolean isReady(){
		return ready;
	}
	
	
	public void rotate90(){
		//get bitmap of current view
		Bitmap picture = ((BitmapDrawable)duplicateView.getDrawable()).getBitmap();
		
		// The counter is reset at 360 before adding 90, so it cycles 90, 180, 270, 360, then 90
		// again.
		if(rotation == 360){
			rotation = 0;
		}
		
		rotation += 90;
		float scaleWidth = ((float) viewWidth)/picture.getWidth();
		float scaleHeight = ((float) viewHeight)/picture.getHeight();
		
		
		//rotate image
		Matrix m = new Matrix();
		if(scaleWidth > scaleHeight ){
			m.setScale(scaleWidth, scaleWidth);
		
		}
		else {
			m.setScale(scaleHeight, scaleHeight);
			}
		// The rotation is applied after the scale. createBitmap moves the rotated result back to
		// the origin, so width and height swap.
		m.postRotate(90);
		Bitmap orignalImage = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), m, true);
		mainImageView.setImageBitmap(orignalImage);
		duplicateView.setImageBitmap(orignalImage);
		
		
		// The original is transformed by the same matrix, whose ratios come from the working copy,
		// not from the original's own size.
		baseBitmap = ((BitmapDrawable)originalView.getDrawable()).getBitmap();
		
		baseBitmap = Bitmap.createBitmap(baseBitmap, 0, 0, baseBitmap.getWidth(), baseBitmap.getHeight(), m, true);
		originalView.setImageBitmap(baseBitmap);
	}
	
	/**
	 * Copies BitmapHolder.outputBitmap so the shared source is left as it is, then scales with
	 * the same cover rule as fitToView. All three views end up sharing one bitmap instance.
	 */
	public void loadSharedBitmap() {
		
		Bitmap loadedBitmap = BitmapHolder.outputBitmap.copy(Bitmap.Config.ARGB_8888, true);
		float scaleWidth = ((float) viewWidth)/loadedBitmap.getWidth();
		float scaleHeight = ((float) viewHeight)/loadedBitmap.getHeight();

		
		Matrix m = new Matrix();
		if(scaleWidth > scaleHeight ){
			m.setScale(scaleWidth, scaleWidth);
		
		}
		else {
			m.setScale(scaleHeight, scaleHeight);
			}
		
		loadedBitmap = Bitmap.createBitmap(loadedBitmap,
				0, 0,loadedBitmap.getWidth(), loadedBitmap.getHeight(),
                m, true);
		mainImageView.setImageBitmap(loadedBitmap);
		duplicateView.setImageBitmap(loadedBitmap);
		originalView.setImageBitmap(loadedBitmap);
	}
	
	
	/**
	 * Copies the duplicateView bitmap into BitmapHolder.inputBitmap and starts ChangeActivityOther with
	 * request code 10005. The context must be a Collage_MainActivity. That activity's result
	 * arrives later, so the returned field does not reflect it.
	 */
	public String getBitmapPath() {
	    
    	 BitmapHolder.inputBitmap = ((BitmapDrawable)duplicateView.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
 	     ((Collage_MainActivity)context).startActivityForResult(new Intent(getContext(), ChangeActivityOther.class), 10005);
         return bitmapPath;
	}


	public int getFrame_id() {
		return frameId;
	}
	
	public Bitmap getOriginalBitmap(){
		// Needs a BitmapDrawable in originalView. This returns the view's own bitmap instance,
		// which is why the drag code copies it.
		return ((BitmapDrawable)originalView.getDrawable()).getBitmap();
	}
	
	
	public void setScaledBitmap(Bitmap bitmap,int x,int y){
		getMarginOffsets(this,true);
		mainImageView.setVisibility(VISIBLE);
		// Ratios are kept in fields and use the same cover rule as fitToView. All three views then
		// share the one scaled instance.
		ratioX = (float) viewWidth/bitmap.getWidth(); 
		ratioY = (float) viewHeight/bitmap.getHeight();
		Matrix m = new Matrix();
		if(ratioX > ratioY ){
		m.setScale(ratioX, ratioX);
		
		}
		else {
			m.setScale(ratioY, ratioY);
			
			}
		scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
				m, true);
		mainImageView.setImageBitmap(scaledBitmap);
		duplicateView.setImageBitmap(scaledBitmap);
		originalView.setImageBitmap(scaledBitmap);
	}
	
	// Sets the view size that images are scaled to, and the scale factor
	public void setSizeAndScale(int w, int h,float width,float height,float s) {
		
		viewWidth = width;
		viewHeight = height;
		scale = s;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    // The measured size is recorded and then applied again unchanged.
	    measuredWidth = getMeasuredWidth(); 
	    measuredHeight = getMeasuredHeight(); 
	    setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
 	/**
 	 * Leaves originalView untouched, so the original keeps its earlier bitmap while the main and
 	 * working images change.
 	 */
 	public void setBitmap(Bitmap bitmap){
		mainImageView.setImageBitmap(bitmap);
		duplicateView.setImageBitmap(bitmap);
	}	
	
	public void setFrame_id(int id) {
		this.frameId = id;
	}


}
