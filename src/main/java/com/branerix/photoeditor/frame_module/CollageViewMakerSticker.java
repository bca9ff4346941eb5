/*
 * Draws a stack of bitmap stickers and lets a TouchController move, scale and rotate them through
 * the StickerListener callbacks. For a touch, pickSticker finds the topmost sticker under the
 * point and describeSticker reports its current center, scales and angle. updateSticker then
 * writes the new state back through StickerItem.place and redraws only when placement succeeds.
 * Stickers are painted in list order, so later additions cover earlier ones, and the touch overlay
 * is drawn last. flipFlags selects uniform or per-axis scaling and is set to 1 in the constructor.
 */
package com.branerix.photoeditor.frame_module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.branerix.photoeditor.multitouch.TouchController;
import com.branerix.photoeditor.multitouch.TouchController.StickerDrawContext;
import com.branerix.photoeditor.multitouch.TouchController.StickerListener;
import com.branerix.photoeditor.multitouch.TouchController.TouchPoint;

import java.util.ArrayList;

public class CollageViewMakerSticker extends View implements StickerListener<CollageViewMakerSticker.StickerItem>
{

    public static float  initialWidth = 100.0f, initialHeight = 100.0f;


    public ArrayList<StickerItem> stickers = new ArrayList<>();
    /**
     * Copy of the latest touch point, refreshed by moveSticker and updateSticker and drawn after
     * the stickers while overlayVisible is true.
     */
    private  TouchPoint overlayState;
    private boolean    overlayVisible;
    private TouchController<StickerItem>   touchController;
    /**
     * Bit 2 switches scaling to separate x and y factors, and bit 1 is passed on in
     * describeSticker; the constructor sets only bit 1, so scaling starts uniform.
     */
    private int              flipFlags;


    /**
     * One sticker: its bitmap plus center, scale, angle in radians and the resulting axis-aligned
     * box in canvas pixels. Placement limits use the fixed 800 by 1280 canvas set in the
     * constructor, not the view's measured size.
     */
    class StickerItem
    {
        private float      angle, centerX, centerY, scaleX, scaleY, left, right, top, bottom;
        private int        canvasWidth, canvasHeight, height, width;
        private boolean    autoPlace;
        private Drawable   drawable;
        private Bitmap     source;

        public StickerItem(Bitmap bitmap)
        {
            canvasWidth = 800;
            canvasHeight = 1280;
            autoPlace = true;
            source = bitmap;

        }

        /**
         * Recomputes the box from the center and the half-size times scale. It rejects any state
         * whose box keeps less than 10 pixels inside the canvas on some side, and leaves the old
         * state untouched. Example: width 200 and sx 0.5 give a half-width of 50, so x = 30 makes
         * left -20 and right 80, which is accepted; x = -45 gives right 5 < 10, which is rejected.
         * width / 2 is integer division, so an odd width of 101 counts as 50.
         */
        private boolean place(float x, float y, float sx, float sy, float angle)
        {
            float w = ((float) (width / 2)) * sx;
            float h = ((float) (height / 2)) * sy;
            float l = x - w;
            float t = y - h;
            float r = x + w;
            float b = y + h;
            if (l > ((float) canvasWidth) - 10.0f || r < 10.0f || t > ((float) canvasHeight) - ((float) 10) || b < 10.0f)
            {
                return false;
            }

            centerX = x;
            centerY = y;
            scaleX = sx;
            scaleY = sy;
            this.angle = angle;
            left = l;
            top = t;
            right = r;
            bottom = b;
            return true;
        }

        public boolean contains(float x, float y)
        {
            // The hit test uses the unrotated box, so for a rotated sticker the corners of the
            // painted image and of the box differ.
            return x >= left && x <= right && y >= top && y <= bottom;
        }

        public void draw(Canvas canvas)
        {
            canvas.save();
            float drawX = (right + left) / 2.0f;
            float drawY = (bottom + top) / 2.0f;
            drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
            canvas.translate(drawX, drawY);
            // The angle is stored in radians and canvas.rotate takes degrees; rotating about the
            // box center turns the sticker in place.
            canvas.rotate((angle * 180.0f) / 3.1415927f);
            canvas.translate(-drawX, -drawY);
            drawable.draw(canvas);
            canvas.restore();
        }

        public float getAngle()
        {
            return angle;
        }

        public float getCenterX()
        {
            return centerX;
        }

        public float getCenterY()
        {
            return centerY;
        }

        public float getScaleX()
        {
            return scaleX;
        }

        public float getScaleY()
        {
            return scaleY;
        }


        public void prepare(Bitmap bm)
        {
            // The drawable is built from the bitmap given to the constructor; width and height
            // come from its intrinsic size.
            drawable = new BitmapDrawable(getResources(), source);
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
            float x, y, scale, maxSide, maxSize;
            if (autoPlace)
            {
                maxSide = Math.max(canvasWidth, canvasHeight);
                maxSize = (float) Math.max(width, height);
                // Example: on the 800 by 1280 canvas, an image whose larger side is 640 gives 1280
                // / 640 = 2. The random factor lies in [0.6, 1.4), so scale falls in [0.24, 0.56).
                scale = ((((float) Math.random()) * 0.8f) + 0.6f) * (maxSide / maxSize) * 0.2f;
                // Centers land between 10 and 10 less than each canvas side, so the box always
                // reaches the 10-pixel margin and place accepts the auto placement.
                x = 10.0f + ((float) Math.random()) * (((float) canvasWidth) - 20.0f);
                y = 10.0f + ((float) Math.random()) * (((float) canvasHeight) - 20.0f);
            }
            else
            {
                // Without auto placement the previous box is reused. x takes the old right edge
                // and y the old top edge, each clamped into [10, side - 10], and scale is the mean
                // of the old factors. autoPlace is set only in the constructor, to true.
                x = right < 10.0f ? 10.0f : left > ((float) canvasWidth) - 10.0f ? ((float) canvasWidth) - 10.0f : right;
                if(bottom > 10.0f) {
                    if (top > ((float) canvasHeight) - 10.0f) {
                        y = ((float) canvasHeight) - 10.0f;

                    }
                    else {

                        y = top;
                    }
                }
                else
                {
                    y = 10.0f;
                }
                scale = (scaleX + scaleY) / 2.0f;
            }
            // The sticker starts at the computed position and scale.
            place(x, y, scale, scale, 0.0f);
        }

        public boolean applyState(StickerDrawContext context)
        {
            // When bit 2 of flipFlags is set, the flipped sizes give separate x and y factors;
            // otherwise the default size is used for both axes, keeping the aspect ratio. A false
            // result means the controller's proposed state was rejected.
            return place(context.getX(), context.getY(), (flipFlags & 2) != 0 ? context.getFlippedWidth() : context.getDefaultSize(), (flipFlags & 2) != 0 ? context.getFlippedHeight() : context.getDefaultSize(), context.getAngle());
        }
    }




    public CollageViewMakerSticker(Context context, AttributeSet attrs)
    {

        this(context, attrs, 0);
    }

    public CollageViewMakerSticker(Context context, AttributeSet attrs, int defStyle)
    {


        super(context, attrs, defStyle);
        flipFlags = 1;
        overlayState = new TouchPoint();
        touchController = new TouchController<StickerItem>(this);
        overlayVisible = true;
        init(context);
    }




    private void drawOverlay(Canvas canvas)
    {
        overlayState.draw();
    }

    private void init(Context context)
    {
        setBackgroundColor(Color.TRANSPARENT);
    }


    @Override
    public StickerItem pickSticker(TouchPoint pickPoint)
    {
        float pickX = pickPoint.getX();
        float pickY = pickPoint.getY();
        // Searches from the end because the last sticker is drawn on top; returns null when no box
        // contains the point.
        for (int i = stickers.size() - 1; i >= 0; i--)
        {
            StickerItem sticker = stickers.get(i);
            if (sticker.contains(pickX, pickY))
            {
                return sticker;
            }
        }
        return null;
    }

    public int getSize() {
        return stickers.size();
    }

    @Override
    public void describeSticker(StickerItem sticker, StickerDrawContext context)
    {

        // The sticker's average scale is passed as the single uniform size alongside the separate
        // x and y factors; the booleans come from flipFlags bits 2 and 1.
        context.setParams(sticker.getCenterX(), sticker.getCenterY(), (flipFlags & 2) == 0, (sticker.getScaleX() + sticker.getScaleY()) / 2.0f, (flipFlags & 2) != 0, sticker.getScaleX(), sticker.getScaleY(), (flipFlags & 1) != 0, sticker.getAngle());
    }

    public int addSticker(Context context, Bitmap bitmap)
    {

        stickers.add(new StickerItem(bitmap));
        // The new count, which is also the 1-based position of the added sticker and is returned
        // as its id.
        int stickerID = stickers.size();
        Log.e("LoAD SIZE",""+stickerID);
        // Every pass prepares the newest sticker, so its random placement is recomputed stickerID
        // times and the last result stands; earlier stickers keep their state.
        for(int i=0;i<stickerID;i++)
        {
            StickerItem sticker = stickers.get(stickerID-1);
            sticker.prepare(bitmap);
        }
        invalidate();
        return stickerID;
    }

    @Override
    public void moveSticker(StickerItem sticker, TouchPoint touchPoint) {
        overlayState.setFrom(touchPoint);
        invalidate();
    }

    @Override
    public boolean updateSticker(StickerItem sticker, StickerDrawContext drawContext, TouchPoint pickPoint) {
        boolean isPlaced;
        overlayState.setFrom(pickPoint);
        // On rejection the overlay still follows the touch, but no redraw is requested.
        isPlaced = sticker.applyState(drawContext);
        if (isPlaced) {
            invalidate();
        }
        return isPlaced;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int	stickersSize = stickers.size();
        Log.e("SIZE",""+stickersSize);
        for (int i = 0; i < stickersSize; i++)
        {
            StickerItem sticker = stickers.get(i);
            sticker.draw(canvas);
        }
        if (overlayVisible)
        {
            drawOverlay(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // All touch handling goes to the controller, and its return value decides whether the view
        // keeps receiving the gesture.
        return touchController.handleTouch(event);
    }
}
