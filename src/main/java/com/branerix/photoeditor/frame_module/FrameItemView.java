/*
 * One cell of a collage frame, which shows an add-photo placeholder until setFrameBitmap swaps it
 * for a zoomable ImageViewTouch. The cell also keeps a plain ImageView copy that receives the same
 * bitmap and rotation, and editing, flipping and swapping read from that copy. setTransform must
 * run before any bitmap is set, because the target size it stores drives the cover scaling in
 * setFrameBitmap, fitCopyImage and loadSavedBitmap. Taps toggle selection and report it to the
 * owning FrameActivity. A long press starts a drag, and the cell that receives the drop exchanges
 * images with the source through the static fields of DragSwapState.
 */
package com.branerix.photoeditor.frame_module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.branerix.photoeditor.ChangeActivityOther;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.layout.BitmapFlipper;
import com.bramerel.basic.BitmapHolder;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

@SuppressLint("NewApi")
public class FrameItemView extends FrameLayout

{
    /**
     * Last bitmap produced by setFrameBitmap.
     */
    private Bitmap scaledBitmap;

    FrameLayout addPhotoLayout;
    ImageView addPhotoImage;
    ImageView tickImage;
    ImageView copyImage;
    ImageViewTouch frameImage;

    /**
     * Cover scale factors from the last setFrameBitmap; the larger one is applied to both axes.
     */
    float scaleX;
    float scaleY;
    /**
     * Rotation in degrees applied to both image views; set by setTransform and stepped by the
     * rotate methods.
     */
    public float rotation;

    /**
     * -1 until the first measure pass.
     */
    int measuredWidth = -1;
    int measuredHeight = -1;
    /**
     * Toggled by each ACTION_DOWN on the image; drives the tick and onFrameSelectedChanged.
     */
    boolean selected = false;
    /**
     * Set only through setImageAttach and cleared by reset; while false, the add-photo area
     * forwards clicks to the activity.
     */
    private boolean imageAttached = false;
    private int frameId;
    /**
     * Cell size in pixels used for the cover scaling; zero until setTransform is called.
     */
    private float targetWidth;
    private float targetHeight;
    /**
     * Activity that starts the editor, so the editor's result comes back to it.
     */
    Activity host;


    /**
     * Returns the [top, left] offsets. Both start at zero because matrixValues is a new array.
     * With inner true, the view's top and left padding and margins are added, which needs
     * MarginLayoutParams.
     */
    public static int[] computeOffsets(View view, Boolean inner) {
        int offsets[] = new int[2];
        float matrixValues[] = new float[9];
        offsets[0] = (int) matrixValues[Matrix.MTRANS_Y];
        offsets[1] = (int) matrixValues[Matrix.MTRANS_X];

        if (inner) {
            MarginLayoutParams mlp = (MarginLayoutParams) view.getLayoutParams();
            int pt = view.getPaddingTop();
            int pl = view.getPaddingLeft();

            int mt = mlp.topMargin;
            int ml = mlp.leftMargin;

            offsets[0] += pt + mt;
            offsets[1] += pl + ml;
        }
        return offsets;
    }

    public void fitCopyImage() {

        Bitmap source = ((BitmapDrawable)copyImage.getDrawable()).getBitmap();
        float scaleX = targetWidth / source.getWidth();
        float scaleY = targetHeight/source.getHeight();
        Matrix matrix = new Matrix();
        // Taking the larger factor makes the image cover the cell, and the overflow is cropped by
        // the view. Example: a 300 by 200 cell and a 600 by 200 bitmap give 0.5 and 1.0, so 1.0 is
        // used; the result stays 600 by 200, filling the height and overflowing the width.
        if (scaleX > scaleY) {
            matrix.setScale(scaleX, scaleX);
        }
        else {
            matrix.setScale(scaleY, scaleY);
        }
        // The matrix is applied to the flipped bitmap, and both views receive the result, so the
        // copy stays in step.
        source =  BitmapFlipper.flipBitmap(source,2);

        Bitmap scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        frameImage.setImageBitmap(scaled);

        copyImage.setImageBitmap(scaled);
        frameImage.invalidate();

    }

    public void hideTick() {
        tickImage.setVisibility(GONE);
    }

    public boolean isImageAttached() {
        return imageAttached;
    }

    /**
     * Returns the cell to the empty state: the bitmaps stay on the image views, but frameImage is
     * hidden and the placeholder is shown.
     */
    public void reset() {
        frameImage.setVisibility(GONE);
        addPhotoImage.setVisibility(VISIBLE);
        hideTick();
        selected = false;
        imageAttached = false;
        invalidate();
    }

    public void rotateLeft() {
        // View rotation is in degrees, so each call turns both views by 0.3 degrees.
        this.rotation-= 0.3F;
        frameImage.setRotation(rotation);
        copyImage.setRotation(rotation);
    }

    public void getBitmapPath()
    {
        // A mutable copy is handed to ChangeActivityOther, so edits there do not touch the bitmap
        // on screen. The result arrives under request code FrameActivity.EDIT_PHOTO.
        BitmapHolder.inputBitmap  = ((BitmapDrawable)copyImage.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        host.startActivityForResult(new Intent(getContext(), ChangeActivityOther.class), FrameActivity.EDIT_PHOTO);
    }

    public int getFrame_id() {
        return frameId;
    }


    public void rotateRight() {
        this.rotation+= 0.3F;
        frameImage.setRotation(rotation);
        copyImage.setRotation(rotation);
    }

    public void loadSavedBitmap()
    {
        // BitmapHolder.outputBitmap (the editor's result) must be non-null. It uses the same cover scaling as
        // setFrameBitmap.
        Bitmap source = BitmapHolder.outputBitmap.copy(Bitmap.Config.ARGB_8888, true);
        float scaleX = targetWidth / source.getWidth();
        float scaleY = targetHeight/source.getHeight();
        Matrix matrix = new Matrix();
        if (scaleX > scaleY) {
            matrix.setScale(scaleX, scaleX);
        }
        else {
            matrix.setScale(scaleY, scaleY);
        }
        Bitmap scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        frameImage.setImageBitmap(scaled);
        copyImage.setImageBitmap(scaled);

    }

    /**
     * The scaled size comes from targetWidth and targetHeight. The placeholder is replaced by the
     * image view, and the copy gets the same scaled bitmap.
     */
    public void setFrameBitmap(Bitmap bitmap, int frameWidth, int frameHeight) {
        int offsets[] = null;
        offsets = computeOffsets(this ,  true);
        addPhotoImage.setVisibility(GONE);
        frameImage.setVisibility(VISIBLE);

        scaleX = targetWidth/bitmap.getWidth();
        scaleY = targetHeight/bitmap.getHeight();
        Matrix matrix = new Matrix();
        if (scaleX > scaleY) {
            matrix.setScale(scaleX, scaleX);
        }
        else {
            matrix.setScale(scaleY, scaleY);
        }
        this.scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        frameImage.setImageBitmap(scaledBitmap);
        copyImage.setImageBitmap(scaledBitmap);
    }

    public void setFrame_id(int frame_id) {
        this.frameId = frame_id;
    }


    public void setImageAttach(boolean imageAttached) {
        this.imageAttached = imageAttached;
        invalidate();
    }


    public FrameItemView(Context context, final FrameActivity activity, int tintColor) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.frame_custom_fl, this, true);
        host = activity;
        addPhotoLayout = (FrameLayout) findViewById(R.id.add_photo_layout);
        addPhotoImage = (ImageView) findViewById(R.id.image_add_photo);
        tickImage = (ImageView) findViewById(R.id.iv_tick);
        addPhotoImage.setColorFilter(tintColor);
        copyImage = (ImageView) findViewById(R.id.copyimage);
        frameImage = (ImageViewTouch) findViewById(R.id.image);
        frameImage.setDisplayType(it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType.NONE);
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);






        addPhotoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once an image is attached, taps on the placeholder area are ignored.
                if (!isImageAttached()) {
                    activity.onAddPhotoClicked(frameId);
                }
            }
        });

        frameImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press toggles selection. The first press activates this frame in the
                // activity and hides the tick, the next press deselects, and the activity then
                // gets the new state.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!selected)  {
                        activity.onFrameActivated(frameId);
                        clearTick();
                        selected = true;
                    } else {
                        selected = false;
                        hideTick();
                    }
                    activity.onFrameSelectedChanged(selected);
                }
                // Returning false leaves the event to ImageViewTouch, so pinch zoom and the long
                // click still work.
                return false;
            }
        });

        frameImage.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The source cell's views and current images are saved before the drag starts. The
                // drop is handled by the target cell's listener, which has no other reference to
                // the source.
                DragSwapState.dragImageView = frameImage;
                DragSwapState.dragDrawable = DragSwapState.dragImageView.getDrawable();
                DragSwapState.dragCopyView = copyImage;
                DragSwapState.dragBitmap = ((BitmapDrawable)DragSwapState.dragCopyView.getDrawable()).getBitmap();

                View.DragShadowBuilder myShadow = new View.DragShadowBuilder(frameImage);
                ClipData data = null;
                // The source view is passed as local state; no ClipData is carried.
                v.startDrag(data, myShadow, v, 0
                );
                return false;
            }
        });

        frameImage.setOnDragListener(new OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        Log.d("abcd","Drag event started");
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        Log.d("abcd","Drag event entered into "+v.toString());
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        Log.d("abcd","Drag event exited from "+v.toString());
                        break;
                    case DragEvent.ACTION_DROP:
                        // Swap images with the drag source
                        Log.d("abcd","Dropped");
                        // Each view gets the other's drawable. Dropping on the source itself
                        // leaves it unchanged, because frameImage first receives its own drawable
                        // and then the saved one, which is the same. The copy views swap bitmaps
                        // the same way.
                        DragSwapState.dragImageView.setImageDrawable(frameImage.getDrawable());
                        frameImage.setImageDrawable(DragSwapState.dragDrawable);
                        DragSwapState.dragCopyView.setImageBitmap(((BitmapDrawable)copyImage.getDrawable()).getBitmap());
                        copyImage.setImageBitmap(DragSwapState.dragBitmap);
                        Log.d("abcd","Drag ended");
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        Log.d("abcd","Drag ended");
                        // The drop is done, so the hand-off lets go of the source cell and its images.
                        DragSwapState.dragImageView = null;
                        DragSwapState.dragDrawable = null;
                        DragSwapState.dragCopyView = null;
                        DragSwapState.dragBitmap = null;
                        break;
                    default:
                        break;
                }

                // Returning true, including for ACTION_DRAG_STARTED, keeps this view receiving the
                // rest of the drag's events, including the drop.
                return true;
            }

        });
    }


    /**
     * Only imageW, imageH and angle are stored; the rotation goes into the field, and the rotate
     * methods are what apply it to the views.
     */
    public void setTransform(int w, int h, float imageW, float imageH, float angle) {
        this.targetWidth = imageW;
        targetHeight = imageH;
        rotation =angle;

    }

    public void clearTick() {
        tickImage.setVisibility(GONE);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // Reapplies the size the superclass measured after recording it in the fields.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
