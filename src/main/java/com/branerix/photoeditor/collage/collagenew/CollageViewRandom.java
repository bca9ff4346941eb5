/*
 * Draws a set of bitmaps as tilted tiles on a square grid and lets the user drag, scale and rotate
 * them with one or two fingers. addImage wraps each bitmap in a CollageItem and lays it into a
 * grid cell with a random tilt. onDraw paints the items in list order, so later items sit on top.
 * Touch events go to a MultiTouchController, which calls back into this view to find the item
 * under the finger, read its current transform and push new ones. The touched item is moved to the
 * end of the list, which brings it to the front for both drawing and hit testing.
 */
package com.branerix.photoeditor.collage.collagenew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.metalev.multitouch.controller.MultiTouchController;

import java.util.ArrayList;

@SuppressLint({"WrongConstant"})
public class CollageViewRandom extends View implements MultiTouchController.MultiTouchObjectCanvas<CollageViewRandom.CollageItem> {

    // Yellow stroke paint, used only for the touch-point overlay.
    private Paint paint;
    // getDraggableObjectAtPoint sets this to the hit item's index, or to -1 when items exist and
    // none is hit.
    public int selectedIndex = -1;
    private MultiTouchController<CollageItem> touchHandler;
    private MultiTouchController.PointInfo touchTracker;
    public ArrayList<CollageItem> items;
    private int screenWidth;
    private int screenHeight;

    // Debug overlay switch. While it is false, onDraw skips drawTouchPoints.
    private boolean showTouchPoints = false;
    // Bit flags. Bit 0 (value 1) enables rotation, and bit 1 (value 2) switches from one uniform
    // scale to separate X and Y scales. The value 1 gives uniform scaling plus rotation.
    private int transformMode = 1;

    // XML constructor. The three-argument constructor's initPaint has already replaced the 720 x
    // 1080 defaults with the display size, and the size is read once more here.
    @SuppressLint({"WrongConstant"})
    public CollageViewRandom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
    }

    public CollageViewRandom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.selectedIndex = -1;
        this.items = new ArrayList<>();
        this.touchHandler = new MultiTouchController<>(this);
        this.touchTracker = new MultiTouchController.PointInfo();
        this.showTouchPoints = false;
        this.transformMode = 1;
        this.screenWidth = 720;
        this.screenHeight = 1080;
        initPaint(context);
    }

    // Draws one circle per finger, for at most two fingers, with radius 50 plus 80 times the
    // pressure (pressure 0.5 gives 90 px). Two fingers are also joined by a line.
    private void drawTouchPoints(Canvas canvas) {
        if (this.touchTracker.isDown()) {
            float[] x = this.touchTracker.getXs();
            float[] y = this.touchTracker.getYs();
            float[] fract = this.touchTracker.getPressures();
            int pointCount = Math.min(this.touchTracker.getNumTouchPoints(), 2);
            for (int i = 0; i < pointCount; i++) {
                canvas.drawCircle(x[i], y[i], 50.0f + (80.0f * fract[i]), this.paint);
            }
            if (pointCount == 2) {
                canvas.drawLine(x[0], y[0], x[1], y[1], this.paint);
            }
        }
    }

    private void initPaint(Context context) {

        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
        this.paint = new Paint();
        this.paint.setColor(Color.YELLOW);
        this.paint.setStrokeWidth(5.0f);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public int getSize() {
        return this.items.size();
    }


    // Scans from the end of the list so the topmost drawn item wins where tiles overlap. The hit
    // test uses the unrotated box, so on a tilted tile the corners respond as if the tile were
    // axis-aligned.
    @Override
    public CollageItem getDraggableObjectAtPoint(MultiTouchController.PointInfo event) {
        float x = event.getX();
        float y = event.getY();
        int len = this.items.size();
        for (int i = len - 1; i >= 0; i--) {
            CollageItem item = this.items.get(i);
            if (item.contains(x, y)) {
                this.selectedIndex = i;
                return item;
            }
            this.selectedIndex = -1;
        }
        return null;
    }

    // Hands the controller the item's centre, the mean of its two scales (1.2 and 1.4 give 1.3)
    // and its angle. With transformMode 1, the uniform scale and the angle are tracked and the
    // separate X and Y scales are not.
    @Override
    public void getPositionAndScale(CollageItem item, MultiTouchController.PositionAndScale touch) {
        touch.set(item.getX(), item.getY(), (this.transformMode & 2) == 0, (item.getScaleX() + item.getScaleY()) / 2.0f, (this.transformMode & 2) != 0, item.getScaleX(), item.getScaleY(), (this.transformMode & 1) != 0, item.getRotation());
        Log.d("Touch_only", "touch");
        // Bring the touched item to the front
        invalidate();
        // Removing and re-adding moves the item to the end of the list, so onDraw paints it last
        // and hit testing finds it first.
        this.items.remove(item);
        this.items.add(item);
        Log.d("qqq", "pos" + this.selectedIndex);
        Log.d("qqq", "sizeBeforeIncollage:" + this.items.size());
        invalidate();
    }


    // Appends the bitmap as a new item, places it in grid cell index and returns the new item
    // count. The loop runs size times, but each pass lays out the newest item again with a fresh
    // random tilt, so the placement from the last pass is the one kept.
    public int addImage(Context c, Bitmap bitmap, int index) {

        items.add(new CollageItem(bitmap));
        int size = items.size();
        Log.e("LoAD SIZE", "" + size);
        for (int i = 0; i < size; i++) {
            items.get(size - 1).layout(bitmap, index);
        }
        invalidate();
        return items.size();
    }


    // Only copies the tracker state for the overlay; the item itself is not changed here.
    @Override
    public void selectObject(CollageItem item, MultiTouchController.PointInfo tracker) {
        this.touchTracker.set(tracker);
        invalidate();
    }

    // Applies the controller's new transform through place. When place rejects a position that
    // would push the tile entirely off screen, nothing is redrawn and the tile stays where it was.
    @Override
    public boolean setPositionAndScale(CollageItem item, MultiTouchController.PositionAndScale touch, MultiTouchController.PointInfo tracker) {
        this.touchTracker.set(tracker);
        boolean changed = item.applyTouch(touch);
        Log.d("Touch_and_dragg", "touch aur drag");
        if (changed) {
            invalidate();
        }
        return changed;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int len = this.items.size();
        Log.e("SIZE", "" + len);
        for (int i = 0; i < len; i++) {
            CollageItem item = this.items.get(i);

            item.draw(canvas);
        }
        if (this.showTouchPoints) {
            drawTouchPoints(canvas);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {

        return this.touchHandler.onTouchEvent(event);
    }

    // One tile: a bitmap drawable with a centre, X and Y scales, a rotation in radians and the
    // screen-space box that place derives from them.
    class CollageItem {

        private Drawable drawable;
        private float rotation;
        private float scaleX;
        private float scaleY;
        private float centerX;
        private float centerY;
        private float left;
        private float top;
        private float right;
        private float bottom;
        private int width;
        private int height;
        float[] lines;
        private boolean randomize;
        public Bitmap bitmap;

        public CollageItem(Bitmap bitmap) {

            // Candidate tilts in degrees, from which layout picks one at random for each
            // placement.
            this.lines = new float[]{15.0f, -15.0f, 25.0f, -25.0f, 40.0f, -40.0f, 60.0f, -60.0f, 20.0f, -20.0f, 35.0f, -35.0f, 70.0f, -70.0f, 80.0f, -80.0f};
            this.randomize = true;
            this.bitmap = bitmap;
        }

        /**
         * Builds the box from the centre plus or minus half the intrinsic size times the scale. It
         * refuses the box (returning false, state unchanged) only when it lies entirely outside
         * the screen, so partial overlap is accepted. Example: width 200, scale 1.35 and centre
         * 135 give a half-width of 135 and a box from 0 to 270.
         */
        private boolean place(float x, float y, float scaleX, float scaleY, float rotation) {
            float w = (((float) (this.width / 2)) * scaleX);
            float h = (((float) (this.height / 2)) * scaleY);
            float l = x - w;
            float t = y - h;
            float r = x + w;
            float b = y + h;
            if (l > (((float) CollageViewRandom.this.screenWidth) - 0.0f)) {
                return false;
            }
            if (r < 0.0f) {
                return false;
            }
            if (t > (((float) CollageViewRandom.this.screenHeight) - 0.0f)) {
                return false;
            }
            if (b < 0.0f) {
                return false;
            }
            this.centerX = x;
            this.centerY = y;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.rotation = rotation;
            this.left = l;
            this.right = r;
            this.top = t;
            this.bottom = b;
            return true;
        }

        public boolean contains(float x, float y) {
            return x >= this.left && x <= this.right && y >= this.top && y <= this.bottom;
        }


        /**
         * Draws the drawable inside its box, rotated about the box centre. Any exception, such as
         * a null drawable before layout has run, is swallowed so the other items still draw.
         */
        public void draw(Canvas canvas) {
            try {
                canvas.save();
                float w = (this.right + this.left) / 2.0f;
                float h = (this.bottom + this.top) / 2.0f;
                this.drawable.setBounds((int) this.left, (int) this.top, (int) this.right, (int) this.bottom);
                canvas.translate(w, h);
                // rotation is stored in radians and Canvas.rotate takes degrees, so 0.262 becomes
                // about 15.
                canvas.rotate((this.rotation * 180.0f) / 3.1415927f);
                canvas.translate(-w, -h);
                this.drawable.draw(canvas);
                canvas.restore();
            } catch (Exception e) {
            }
        }

        public float getScaleX() {
            return this.scaleX;
        }

        public float getScaleY() {
            return this.scaleY;
        }

        public float getRotation() {
            return this.rotation;
        }

        public float getX() {
            return this.centerX;
        }

        public float getY() {
            return this.centerY;
        }

        /**
         * Returns a value from min up to max minus one, because the cast truncates and Math.random
         * is below 1. So randomInt(0, 15) yields 0 to 14.
         */
        public int randomInt(int min, int max) {
            return (int) ((Math.random() * ((double) (max - min))) + ((double) min));
        }

        /**
         * Builds the drawable and places the item at the centre of grid cell pos, counted row by
         * row from the top left. Cells are CollageRandomFragment.screenWidth / gridSize pixels and
         * the scale is cell size / 200. Example: a screen width of 1080 and gridSize 4 give 270 px
         * cells and scale 1.35; pos 5 is row 1, column 1, centre (405, 405). A pos of gridSize
         * squared or more matches no cell, so place is never called and the item keeps a
         * zero-sized box at the origin.
         */
        public void layout(Bitmap bitmap, int pos) {
            this.drawable = new BitmapDrawable(CollageViewRandom.this.getResources(), this.bitmap);

            this.width = this.drawable.getIntrinsicWidth();
            this.height = this.drawable.getIntrinsicHeight();
            if (this.randomize) {
                // The result is unused, but the call advances Math.random, which shifts the tilts
                // picked below, so it stays.
                randomInt(3, 8);
            }
            // Integer division, so any remainder of the screen width is left empty at the right
            // and bottom. gridSize must be non-zero or this throws ArithmeticException.
            int width = CollageRandomFragment.screenWidth / Blend_Activity.gridSize;
            int height = CollageRandomFragment.screenWidth / Blend_Activity.gridSize;
            // A bitmap 200 px wide exactly fills its cell at this scale (270 / 200 = 1.35 for a
            // 270 px cell), and bitmaps of other widths are scaled by the same factor.
            float myscale = (float) width / 200;
            Log.d("mywidth", "" + myscale);
            // Place the item in cell pos of the grid (row by row) with a random tilt
            int count = 0;
            // Every branch, the final else included, runs the same row-by-row search; only the log
            // tag differs.
            if (Blend_Activity.gridSize == 4) {
                for (int j = 0; j < Blend_Activity.gridSize; j++) {
                    for (int k = 0; k < Blend_Activity.gridSize; k++) {

                        if (pos == count) {
                            Log.d("robin", "" + count);
                            // 22 / 1260 approximates pi / 180 with pi taken as 22/7, which turns
                            // the tilt in degrees into radians: 15 becomes 330 / 1260, about
                            // 0.262.
                            place((float) ((k * width) + (width / 2)), (float) ((j * height) + (height / 2)), myscale, myscale, (22.0f * this.lines[randomInt(0, 15)]) / 1260.0f);
                            count++;
                            // count is incremented before the break, so it moves past pos and no
                            // later row can match again.
                            break;
                        } else {
                            count++;

                        }

                    }

                }


            } else if (Blend_Activity.gridSize == 5) {
                for (int j = 0; j < Blend_Activity.gridSize; j++) {
                    for (int k = 0; k < Blend_Activity.gridSize; k++) {
                        if (pos == count) {
                            Log.d("robin5", "" + count);
                            place((float) ((k * width) + (width / 2)), (float) ((j * height) + (height / 2)), myscale, myscale, (22.0f * this.lines[randomInt(0, 15)]) / 1260.0f);
                            count++;
                            break;
                        } else {
                            count++;

                        }
                    }
                }
            } else if (Blend_Activity.gridSize == 6) {
                for (int j = 0; j < Blend_Activity.gridSize; j++) {
                    for (int k = 0; k < Blend_Activity.gridSize; k++) {
                        if (pos == count) {
                            Log.d("robin6", "" + count);
                            place((float) ((k * width) + (width / 2)), (float) ((j * height) + (height / 2)), myscale, myscale, (22.0f * this.lines[randomInt(0, 15)]) / 1260.0f);
                            count++;
                            break;
                        } else {
                            count++;

                        }
                    }
                }
            } else if (Blend_Activity.gridSize == 7) {
                for (int j = 0; j < Blend_Activity.gridSize; j++) {
                    for (int k = 0; k < Blend_Activity.gridSize; k++) {
                        if (pos == count) {
                            Log.d("robin7", "" + count);
                            place((float) ((k * width) + (width / 2)), (float) ((j * height) + (height / 2)), myscale, myscale, (22.0f * this.lines[randomInt(0, 15)]) / 1260.0f);

                            count++;
                            break;
                        } else {
                            count++;

                        }
                    }
                }
            } else if (Blend_Activity.gridSize == 8) {
                for (int j = 0; j < Blend_Activity.gridSize; j++) {
                    for (int k = 0; k < Blend_Activity.gridSize; k++) {
                        if (pos == count) {
                            Log.d("robin8", "" + count);
                            place((float) ((k * width) + (width / 2)), (float) ((j * height) + (height / 2)), myscale, myscale, (22.0f * this.lines[randomInt(0, 15)]) / 1260.0f);
                            count++;
                            break;
                        } else {
                            count++;

                        }
                    }
                }

            } else if (Blend_Activity.gridSize == 9) {
                for (int j = 0; j < Blend_Activity.gridSize; j++) {
                    for (int k = 0; k < Blend_Activity.gridSize; k++) {
                        if (pos == count) {
                            Log.d("robin9", "" + count);
                            place((float) ((k * width) + (width / 2)), (float) ((j * height) + (height / 2)), myscale, myscale, (22.0f * this.lines[randomInt(0, 15)]) / 1260.0f);
                            count++;
                            break;
                        } else {
                            count++;

                        }
                    }
                }


            } else {
                for (int j = 0; j < Blend_Activity.gridSize; j++) {
                    for (int k = 0; k < Blend_Activity.gridSize; k++) {
                        if (pos == count) {
                            Log.d("robin9", "" + count);
                            place((float) ((k * width) + (width / 2)), (float) ((j * height) + (height / 2)), myscale, myscale, (22.0f * this.lines[randomInt(0, 15)]) / 1260.0f);
                            count++;
                            break;
                        } else {
                            count++;

                        }
                    }
                }
            }


        }


        /**
         * Routes the controller's offset, scale and angle into place. With bit 1 of transformMode
         * clear, the single uniform scale is used for both axes.
         */
        public boolean applyTouch(MultiTouchController.PositionAndScale touch) {
            return place(touch.getXOff(), touch.getYOff(), (CollageViewRandom.this.transformMode & 2) != 0 ? touch.getScaleX() : touch.getScale(), (CollageViewRandom.this.transformMode & 2) != 0 ? touch.getScaleY() : touch.getScale(), touch.getAngle());
        }
    }
}
