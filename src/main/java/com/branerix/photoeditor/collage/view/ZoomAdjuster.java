/*
 * An ImageView over a blank 1240x1240 bitmap that draws every layer in
 * SharedCollageState.selectedFrames, each rotated by its getScale() value in degrees, and lets the
 * user move, resize, rotate, flip and delete the current layer. onTouch routes gestures: a down
 * inside touchArea picks the rotate button, the resize button or hitTest's edge flags; moves then
 * go to updateRotation, scaleSelection or dragEdge. An up ends the gesture and arms a one-second
 * timer that hides the selection box. addBitmap must run before touches or drawing do real work,
 * since currentItem and initialRect start null and onDraw is what builds touchArea.
 */
package com.branerix.photoeditor.collage.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.SharedCollageState;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ZoomAdjuster extends ImageView implements View.OnTouchListener{
    /**
     * The view's corners (0,0) and (width,height), mapped through the image matrix on each draw.
     */
    public float[] imagePoints = new float[4];
    /**
     * Static, so it is shared by every instance; cleared while a second finger is down to hide
     * layers and selection during a pinch.
     */
    static boolean drawOverlay = true;
    /**
     * Edge flags taken from hitTest on a down and handed to dragEdge on each move; set back to 1
     * on release.
     */
    private int dragMode; //Dragging Logic
    PointF pinchStart = new PointF();
    Matrix savedMatrix = new Matrix();
    Matrix startMatrix = new Matrix();
    PointF pinchMidpoint = new PointF();
    boolean pinching = false;
    boolean secondPointerDown = false;
    /**
     * 0 while a gesture on the current layer is in progress, 2 after release; most geometry work
     * runs only at 0.
     */
    int state = 0;
    Rect selectionRect;
    private float downX, downY;
    private Matrix transformMatrix = new Matrix();
    /**
     * 300x300 square centred in the view, set by addBitmap; while null, moves and layer drawing
     * are skipped.
     */
    RectF initialRect = null;
    /**
     * Set when the last layer is deleted; drawing and touches then do nothing until addBitmap
     * clears it.
     */
    public boolean finished = false;
    Bitmap flipIcon;
    Bitmap deleteIcon;
    Bitmap rotateIcon;
    Bitmap resizeIcon;
    Rect flipButtonRect;
    Rect deleteButtonRect;
    Rect rotateButtonRect;
    Rect resizeButtonRect;
    /**
     * Angle in degrees that is written into the current layer through setScale and read back by
     * onDraw as a rotation.
     */
    float rotationDegree;
    Matrix flipMatrix = new Matrix();
    boolean rotating = false;
    boolean degreeInitialized = false;
    boolean cornerDragging = false;
    Handler longPressHandler;
    public boolean longPressed = false;
    Runnable longPressRunnable;
    boolean firstDraw = true;
    CollageLayerInfo currentItem;

    Bitmap sourceBitmap;

    PointF lastRotatePoint = new PointF();
    PointF lastDragPoint = new PointF();

    /**
     * Rebuilt on every draw to span all four buttons; an ACTION_DOWN outside it is ignored.
     */
    Rect touchArea;

    Paint dashedPaint = new Paint();
    private Paint handleFillPaint= new Paint();
    private Paint handleStrokePaint = new Paint();
    private Paint selectionPaint = new Paint();
    public ZoomAdjuster(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);

        handleStrokePaint.setColor(Color.BLACK);

        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setColor(Color.BLACK);
        // Dashes 12 px on, 24 px off, starting 18 px into the pattern, so these black dashes fall
        // in the gaps of the white ones drawn by dashedPaint.
        selectionPaint.setPathEffect(new DashPathEffect(new float[]{12, 24}, 18));
        selectionPaint.setStrokeWidth(6);

        handleFillPaint.setColor(Color.WHITE);

        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setColor(Color.WHITE);
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{12,24},0));
        dashedPaint.setStrokeWidth(3);

        sourceBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);

        // Horizontal mirror, applied to layer bitmaps when the flip button is tapped.
        flipMatrix.preScale(-1, 1);

        Bitmap b2 = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), flipMatrix, false);

        flipIcon = BitmapFactory.decodeResource(getResources(),R.drawable.flip_new);
        deleteIcon = BitmapFactory.decodeResource(getResources(),R.drawable.cross_new);
        rotateIcon = BitmapFactory.decodeResource(getResources(),R.drawable.rotate_new);
        resizeIcon = BitmapFactory.decodeResource(getResources(),R.drawable.resize_new);

        setOnTouchListener(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // A blank bitmap gives FIT_CENTER a size to fit, so getImageMatrix has a mapping before
        // any layer exists.
        setImageBitmap(Bitmap.createBitmap(1240, 1240, Bitmap.Config.ARGB_8888));
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Uses the current item's bounds when any frame exists, else initialRect, then places each
     * button beside the box at a third of its icon size. Example: box (100,100,400,400) and 90 px
     * icons put flip at (400,60,440,90), above the top-right corner.
     */
    private Rect computeSelectionRect() {
        RectF rect;

        if (SharedCollageState.selectedFrames.size() > 0) {
            rect = new RectF(currentItem.getBounds().left, currentItem.getBounds().top, currentItem.getBounds().right, currentItem.getBounds().bottom);
        } else {
            rect = new RectF(initialRect.left, initialRect.top, initialRect.right, initialRect.bottom);
        }
        transformMatrix.mapRect(rect);
        Rect r =  new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));

        flipButtonRect = new Rect(r.right, r.top-flipIcon.getWidth()/3-10, r.right+flipIcon.getWidth()/3+10, r.top-10);
        deleteButtonRect = new Rect(r.left-deleteIcon.getWidth()/3, r.bottom+10, r.left, r.bottom+deleteIcon.getHeight()/3+10);
        rotateButtonRect = new Rect(r.right, r.bottom+10, r.right+rotateIcon.getWidth()/3, r.bottom+rotateIcon.getHeight()/3+10);
        resizeButtonRect = new Rect(r.left-resizeIcon.getWidth()/3, r.top-resizeIcon.getWidth()/3-10, r.left, r.top-10);


        Rect touchArea = new Rect(r.right-70, r.bottom+10, r.right-10, r.bottom+70);
        return r;
    }

    /**
     * Same placement as computeSelectionRect for any item; it also overwrites the button rects, so
     * whichever of the two runs last decides where the buttons end up.
     */
    private Rect computeItemRect(CollageLayerInfo item) {
        RectF rect;
        rect = new RectF(item.getBounds().left, item.getBounds().top, item.getBounds().right, item.getBounds().bottom);
        transformMatrix.mapRect(rect);
        Rect r =  new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));

        flipButtonRect = new Rect(r.right, r.top-flipIcon.getWidth()/3-10, r.right+flipIcon.getWidth()/3+10, r.top-10);
        deleteButtonRect = new Rect(r.left-deleteIcon.getWidth()/3, r.bottom+10, r.left, r.bottom+deleteIcon.getHeight()/3+10);
        rotateButtonRect = new Rect(r.right, r.bottom+10, r.right+rotateIcon.getWidth()/3, r.bottom+rotateIcon.getHeight()/3+10);
        resizeButtonRect = new Rect(r.left-resizeIcon.getWidth()/3, r.top-resizeIcon.getWidth()/3-10, r.left, r.top-10);



        Rect touchArea = new Rect(r.right-70, r.bottom+10, r.right-10, r.bottom+70);
        return r;
    }

    /**
     * Each handle is a radius-15 black circle under a radius-10 white one, giving a ring at the
     * middle of each side. Needs the button rects from a prior computeSelectionRect call.
     */
    private void drawHandles(Canvas canvas) {
        float x0 = selectionRect.left;
        float x1 = x0 + (selectionRect.right-selectionRect.left)/2;
        float x2 = selectionRect.right;
        float y0 = selectionRect.top;
        float y1 = y0 + (selectionRect.bottom-selectionRect.top)/2;
        float y2 = selectionRect.bottom;

        canvas.drawCircle(x0, y1, 15, handleStrokePaint);
        canvas.drawCircle(x0, y1, 10, handleFillPaint);

        canvas.drawCircle(x1, y0, 15, handleStrokePaint);
        canvas.drawCircle(x1, y0, 10, handleFillPaint);

        canvas.drawCircle(x2, y1, 15, handleStrokePaint);
        canvas.drawCircle(x2, y1, 10, handleFillPaint);

        canvas.drawCircle(x1, y2, 15, handleStrokePaint);
        canvas.drawCircle(x1, y2, 10, handleFillPaint);

        canvas.drawBitmap(flipIcon,null,flipButtonRect,dashedPaint);
        canvas.drawBitmap(deleteIcon, null, deleteButtonRect, dashedPaint);
        canvas.drawBitmap(rotateIcon, null, rotateButtonRect, dashedPaint);
        canvas.drawBitmap(resizeIcon, null, resizeButtonRect, dashedPaint);
    }

    /**
     * Ignores the coordinates and returns the stored mode.
     */
    private int getDragMode(float x, float y) {
        return dragMode;
    }

    /**
     * Works on item bounds. The vertical change is applied only when dx is 0: the top moves when
     * flag 8 is set, otherwise the bottom does. inset(-dx,0) grows left and right by dx each, so
     * horizontal resizing stays centred. Each side is then held to at least 25, e.g. width 19 is
     * inset by -3 per side to reach 25.
     */
    private void resizeSelection(int edge, float dx, float dy) {
        Log.d("dx", "" + dx);
        Log.d("dy", ""+dy);
        RectF newRect = null;
        if (state == 0) {
            newRect  = new RectF(currentItem.getBounds());
        }
        if (dx == 0) {
            if ((edge & 8) == 8) {
                newRect.top    += -dy;
            } else {
                newRect.bottom += dy;
            }
        }
        newRect.inset(-dx, 0);
        if (newRect.width() < 25) {
            newRect.inset(-(25 - newRect.width()) / 2, 0);
        }
        if (newRect.height() < 25) {
            newRect.inset(0, -(25 - newRect.height()) / 2);
        }
        if (state == 0) {
            currentItem.getBounds().set(newRect);
            selectionRect = computeSelectionRect();
        }
        invalidate();
    }

    /**
     * Scales the on-screen delta into item units by the ratio of bounds size to on-screen box
     * size. Mask 6 keeps dx only for left or right hits; mask 24 keeps dy only for top or bottom
     * hits. Left and top deltas are negated before resizeSelection. Example: dragging the top edge
     * (flags 9) up 20 px at ratio 1 gives mY -20, passed as 20, and resizeSelection moves top by
     * -20.
     */
    private void dragEdge(int edge, float dx, float dy) {
        Rect oldRect = null;
        if (state == 0) {
            oldRect = computeSelectionRect();
        }
        if (edge == 32) {
            if (state == 0) {
                moveSelectionBy(
                        dx * (currentItem.getBounds().width() / oldRect.width()),
                        dy * (currentItem.getBounds().height() / oldRect.height()));
            }
        } else {
            if ((edge & 6) == 0) {
                dx = 0.0f;
            }
            if ((edge & 24) == 0) {
                dy = 0.0f;
            }
            float mX = 0, mY = 0;
            boolean leftEdge = ((edge&2)!=0);

            if (state == 0) {
                mX = dx * (currentItem.getBounds().width() / oldRect.width());
                mY = dy * (currentItem.getBounds().height() / oldRect.height());
            }
            resizeSelection(
                    edge,
                    leftEdge ? -mX : mX,
                    ((edge & 8) != 0) ? -mY : mY);
        }
    }

    /**
     * Average of the first two pointers.
     */
    private void computeMidpoint(PointF mid, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        mid.set(x / 2, y / 2);
    }

    /**
     * Degrees per pixel are 90 divided by the side length plus 0.05, e.g. width 300 gives 0.35.
     * Which side of the bounds the finger is past picks the axis and sign, so circling clockwise
     * around the box raises the angle. Touch coordinates are compared with item bounds directly.
     * On the first call in this view's life, the result is dropped and the angle starts at 0.
     */
    private float updateRotation(MotionEvent e) {
        float widthper = (90/currentItem.getBounds().width())+0.05f;
        float heightper = (90/currentItem.getBounds().height())+0.05f;

        if (e.getY()<=currentItem.getBounds().top) {
            rotationDegree += widthper*(e.getX()-lastRotatePoint.x);
        } else if (e.getX()<=currentItem.getBounds().left) {
            rotationDegree += heightper*(lastRotatePoint.y-e.getY());
        } else if (e.getX()>=currentItem.getBounds().right) {
            rotationDegree += heightper*(e.getY()-lastRotatePoint.y);
        } else if (e.getY()>=currentItem.getBounds().bottom) {
            rotationDegree += widthper*(lastRotatePoint.x-e.getX());
        }
        lastRotatePoint.x = e.getX();
        lastRotatePoint.y = e.getY();
        if (!degreeInitialized) {
            rotationDegree = 0.0f;
            degreeInitialized = true;
        }

        return rotationDegree;
    }

    /**
     * Only dx is used: a positive dx moves every side inward by dx, and a negative one moves them
     * out. Once width or height is below 100, only growth is applied, e.g. width 120 with dx 15
     * becomes 90, and further positive moves are ignored.
     */
    private void scaleSelection(float dx, float dy) {
        RectF newRect = new RectF(currentItem.getBounds());
        if (newRect.left+50.0f>newRect.right-50.0f || newRect.top+50>newRect.bottom-50) {
            if (dx<0) {
                newRect.left += dx;
                newRect.top += dx;
                newRect.right -=dx;
                newRect.bottom -= dx;
                currentItem.getBounds().set(newRect);
                selectionRect = computeSelectionRect();
            }
            invalidate();
            return;
        }
        newRect.left += dx;
        newRect.top += dx;
        newRect.right -=dx;
        newRect.bottom -= dx;
        currentItem.getBounds().set(newRect);
        selectionRect = computeSelectionRect();
        invalidate();
    }

    /**
     * Euclidean distance between the first two pointers.
     */
    private float pointerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    protected float getCenterX() {
        return currentItem.getBounds().centerX();
    }

    protected float getCenterY() {
        return currentItem.getBounds().centerY();
    }

    protected int getRadious() {
        return (int) ((currentItem.getBounds().right - currentItem.getBounds().left) / 2);
    }

    // Returns edge flags: 3 left, 4 right, 8 top, 16 bottom, 32 inside, 1 nothing hit.
    public int hitTest(float x, float y) {
        boolean flipPressed = flipButtonRect.contains((int)x,(int)y);
        if (flipPressed) {
            Log.d("abcd", "flip");
            if (currentItem.isVisible()) {
                currentItem.setBitmap(Bitmap.createBitmap(currentItem.getBitmap(), 0, 0, currentItem.getBitmap().getWidth(), currentItem.getBitmap().getHeight(), flipMatrix, false));
                currentItem.setVisible(false);
            } else {
                currentItem.setBitmap(Bitmap.createBitmap(currentItem.getBitmap(), 0, 0, currentItem.getBitmap().getWidth(), currentItem.getBitmap().getHeight(), flipMatrix, false));
                currentItem.setVisible(true);
            }

            invalidate();
        }
        boolean crossPressed = deleteButtonRect.contains((int)x,(int)y);
        if (crossPressed) {
            Log.d("check", "cross");
            // Removes the list's last frame and steps selectedIndex back with it; the new last
            // frame becomes current if any remain.
            SharedCollageState.selectedFrames.remove(SharedCollageState.selectedFrames.size()-1);
            SharedCollageState.selectedIndex--;
            if (SharedCollageState.selectedFrames.size() > 0) {
                currentItem = SharedCollageState.selectedFrames.get(SharedCollageState.selectedFrames.size() - 1);
            }
            if (SharedCollageState.selectedFrames.size() == 0) {
                finished = true;
            }
            selectionRect = computeSelectionRect();
            invalidate();
        }

        Rect r = null;
        if (state == 0) {
            r = computeSelectionRect();
        }
        float left = r.left;
        float top = r.top;
        float right = r.right;
        float bottom = r.bottom;

        boolean yEqual = y >= top - 20.0f
                && y < bottom + 20.0f;
        boolean xEqual = x >= left - 20.0f
                && x < right + 20.0f;
        // Starts at 3 or 1 and the other edges are ORed in, so a top-left corner gives 11.
        int result = Math.abs(left - x) < 20.0f && yEqual ? 3 : 1;
        if (Math.abs(right - x) < 20.0f && yEqual) {
            result |= 4;
        }
        if (Math.abs(top - y) < 20.0f && xEqual) {
            result |= 8;
        }
        if (Math.abs(bottom - y) < 20.0f && xEqual) {
            result |= 0x10;
        }
        // Inside counts only when no edge matched.
        if (result == 1 && (r.contains((int) x, (int) y))) {
            result = 32;
        }
        if (state == 0 && (flipButtonRect.contains((int)x,(int)y))) {
            Log.d("abcd", "flptrue");
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        imagePoints[0] = imagePoints[1] = 0;
        imagePoints[2] = this.getWidth();
        imagePoints[3] = this.getHeight();
        if (firstDraw) {
            Matrix m = getImageMatrix();
            firstDraw = false;
        }
        Matrix m = getImageMatrix();
        m.mapPoints(imagePoints);

        if (!finished && initialRect != null) {
            for (int i=0; i<SharedCollageState.selectedFrames.size(); i++) {
                canvas.save();
                CollageLayerInfo item = SharedCollageState.selectedFrames.get(i);
                // Earlier layers use computeItemRect; the last one uses computeSelectionRect.
                if (i!= SharedCollageState.selectedFrames.size()-1) {
                    selectionRect = computeItemRect(item);
                } else {
                    selectionRect = computeSelectionRect();
                }
                canvas.rotate(item.getScale(), selectionRect.exactCenterX(), selectionRect.exactCenterY());

                if (drawOverlay) {
                    if (item.isVisible()) {
                        Bitmap bitmap = item.getBitmap();
                        RectF rectF = new RectF(item.getBounds().left + 40, item.getBounds().top + 40, item.getBounds().right - 40, item.getBounds().bottom - 40);
                    canvas.drawBitmap(bitmap, null, rectF, dashedPaint);
                    } else if (!item.isVisible()){
                        Bitmap bitmap = item.getBitmap();
                        RectF rectF = new RectF(item.getBounds().left + 40, item.getBounds().top + 40, item.getBounds().right - 40, item.getBounds().bottom - 40);
                    canvas.drawBitmap(bitmap, null, rectF, dashedPaint);
                    }
                }

                // Undoes this layer's rotation so it does not carry into the next layer.
                canvas.restore();
            }
            // Recomputed so the buttons, handles and touchArea belong to the current item rather
            // than the last one looped over.
            selectionRect = computeSelectionRect();

            if (!longPressed && SharedCollageState.selectedFrames.size()>=1) {
                if (drawOverlay) {
                    canvas.drawRect(currentItem.getBounds(), dashedPaint);
                    canvas.drawRect(currentItem.getBounds(), selectionPaint);
                    drawHandles(canvas);
                }
            }

            // The buttons sit outside the box on all sides, so this span also covers the box
            // itself.
            touchArea = new Rect(deleteButtonRect.left, flipButtonRect.top, rotateButtonRect.right + 20, rotateButtonRect.bottom);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        setScaleType(ScaleType.MATRIX);
        savedMatrix.set(getImageMatrix());
        PointF curr = new PointF(event.getX(), event.getY());

        float minX = imagePoints[0];
        float maxX = imagePoints[2];
        float middleX = imagePoints[0];

        float minY = imagePoints[1];
        float maxY = imagePoints[3];
        float middleY = imagePoints[1];

        int actionBefore = event.getAction() & MotionEvent.ACTION_MASK;
        switch (actionBefore) {
            case MotionEvent.ACTION_DOWN: // first finger down only
                if (!drawOverlay) {
                    drawOverlay = true;
                }

                // Touches outside the button-and-box area, or with no layers, are swallowed
                // without starting a gesture.
                if (finished || touchArea == null || !touchArea.contains((int)event.getX(),(int)event.getY())) {
                    return true;
                }
                Log.d("check", "Face");

                // Starts a gesture: clears a fired long press or cancels a pending one, so the
                // selection box shows again.
                state = 0;
                if (longPressed) {
                    longPressed = false;
                } else {
                    if (longPressHandler!=null) {
                        longPressHandler.removeCallbacks(longPressRunnable);
                    }
                }
                invalidate();

                // The rotate button is checked before the resize button and before the edges, and
                // each records the start point.
                if (rotateButtonRect.contains((int)event.getX(),(int)event.getY())) {
                    rotating = true;
                    // Resumes from the layer's stored angle.
                    rotationDegree = currentItem.getScale();
                    Log.d("check", "onDown");
                    lastRotatePoint.x = event.getX();
                    lastRotatePoint.y = event.getY();
                    return true;
                }
                if (resizeButtonRect.contains((int)event.getX(),(int)event.getY())) {
                    cornerDragging = true;
                    lastDragPoint.x = event.getX();
                    lastDragPoint.y = event.getY();
                    return true;
                }


                int h = getDragMode(event.getX(), event.getY());
                int hit = hitTest(event.getX(), event.getY());
                // Returns before the break, so downX and downY keep their old values.
                if (hit == 1) return true;
                dragMode = hit;
                break;
            case MotionEvent.ACTION_UP:
                pinching = false;
                // Only a gesture that started on the layer arms the timer; after 1000 ms
                // longPressed hides the selection until the next down.
                if (state==0) {
                    Log.d("check", "Up-Face");

                    dragMode = 1;
                    state = 2;
                    rotating = false;
                    cornerDragging = false;
                    longPressHandler = new Handler();
                    longPressRunnable = new Runnable() {
                        @Override
                        public void run() {
                            longPressed = true;
                            invalidate();
                        }
                    };
                    longPressHandler.postDelayed(longPressRunnable, 1000);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP: {
                drawOverlay = true;
                secondPointerDown = false;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records where the pinch starts and the matrix at that moment, and hides
                // overlays.
                secondPointerDown = true;
                pinching = true;
                drawOverlay = false;
                float oldDist = pointerSpacing(event);
                computeMidpoint(pinchStart, event);
                computeMidpoint(pinchMidpoint, event);
                startMatrix.set(savedMatrix);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Rebuilt from startMatrix each time, so the translation tracks the total midpoint
                // travel instead of accumulating.
                if (pinching && secondPointerDown) {
                    savedMatrix.set(startMatrix);
                    PointF midOffset = new PointF();
                    computeMidpoint(midOffset, event);

                    savedMatrix.postTranslate(
                            midOffset.x - pinchStart.x,
                            midOffset.y - pinchStart.y);

                    float newDist1 = pointerSpacing(event);

                    return true;
                }

                // Moves count only during a gesture begun on a layer.
                if (finished || state != 0 || initialRect == null) {
                    return true;
                }

                if (rotating) {
                    Log.d("check", "onMove");
                    rotationDegree = updateRotation(event);
                    // The angle is stored on the list's last frame.
                    SharedCollageState.selectedFrames.get(SharedCollageState.selectedFrames.size()-1).setScale(rotationDegree);
                    Log.d("check", "Degree="+rotationDegree);
                    invalidate();
                } else if (cornerDragging) {
                    // Delta since the previous move event.
                    float dx = event.getX()-lastDragPoint.x;
                    float dy = event.getY()-lastDragPoint.y;
                    scaleSelection(dx,dy);
                } else {
                    Log.d("abcd", "handleMotion");
                    // downX and downY hold the previous handled event's position, so each call
                    // gets an incremental delta.
                    dragEdge(dragMode, event.getX()-downX, event.getY()-downY);
                }
                lastDragPoint.x = event.getX();
                lastDragPoint.y = event.getY();
                break;
            default:
                return true;
        }

        // Reached only through a break: a down that hit the box or a handled move.
        downX = event.getX();
        downY = event.getY();
        return true;
    }

    /**
     * Offsets the rectangle returned by getBounds and recomputes the on-screen box and buttons.
     */
    void moveSelectionBy(float dx, float dy) {
        Rect oldSelection = null;
        if (state == 0) {
            oldSelection = new Rect(selectionRect);
        }
        if (state == 0) {
            RectF r = currentItem.getBounds();
            r.offset(dx, dy);
            selectionRect = computeSelectionRect();
            oldSelection.union(selectionRect);
            oldSelection.inset(-10, -10);
        }
        invalidate();
    }

    /**
     * Resets the matrix returned by getImageMatrix before showing b.
     */
    public void setBitmap(Bitmap b) {
        Matrix m  = getImageMatrix();
        m.reset();
        setImageBitmap(b);
    }

    /**
     * With edge set, b is clipped to the launcher icon's shape: the icon is drawn stretched to b's
     * size, then b is drawn with SRC_IN, so b's pixels survive only where the icon is opaque. The
     * result becomes a new visible layer at angle 0, inserted at selectedIndex, and becomes
     * current.
     */
    public void addBitmap(Bitmap b, boolean edge) {
        if (edge) {
            Bitmap out = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
            Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

            Canvas canvas = new Canvas(out);
            Matrix matrix = new Matrix();

            canvas.drawBitmap(mask, null, new Rect(0, 0, b.getWidth(), b.getHeight()), null);

            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            canvas.drawBitmap(b, matrix, paint);

            sourceBitmap = out;

            Bitmap b2 = Bitmap.createBitmap(out, 0, 0, out.getWidth(), sourceBitmap.getHeight(), flipMatrix, false);
        } else {
            sourceBitmap = b;

            Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), sourceBitmap.getHeight(), flipMatrix, false);
        }
        finished = false;
        // Integer halves; a 1080x1920 view gives (390,810,690,1110).
        initialRect = new RectF(getWidth()/2-150, getHeight()/2-150, getWidth()/2+150, getHeight()/2+150);
        selectionRect = computeSelectionRect();

        currentItem = new CollageLayerInfo(sourceBitmap, initialRect, 0.0f,true,false);
        SharedCollageState.selectedFrames.add(SharedCollageState.selectedIndex,currentItem);
        SharedCollageState.selectedIndex++;
        state = 0;
        if (longPressed) {
            longPressed = false;
        } else {
            if (longPressHandler != null) {
                longPressHandler.removeCallbacks(longPressRunnable);
            }
        }
        // Recomputed after currentItem changes so the buttons surround the new layer.
        selectionRect = computeSelectionRect();
        invalidate();
    }
}
