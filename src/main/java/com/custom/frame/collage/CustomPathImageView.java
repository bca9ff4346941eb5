/*
 * A custom View that pairs photo i with slot path i and slot bounds i by index across parallel
 * lists, plus a list of free-hand strokes. Callers set the frame with setFrame, then call addImage
 * before addClipPath for each slot so that the new slot centres its photo. Touches go either to
 * the stroke list or to TouchController, which calls back getObjectAt, selectObject and moveObject
 * here. Selection lives both in selectedIndex and in each photo's own selected flag.
 */
package com.custom.frame.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws a collage frame: the base bitmap (or the texture made from it) stretched over
 * frameBounds, then each EditableImage clipped to its slot path, then an outline in the draw
 * colour around the selected slot. A tap picks the photo whose slot is under the finger; dragging
 * moves it inside the slot and a second finger scales it. In free-hand mode touches draw lines in
 * the draw colour instead.
 */
public class CustomPathImageView extends View implements TouchController.SelectionListener {

    /**
     * Told when a tap picks a photo.
     */
    public interface OnTapListener {
        /**
         * obj is the picked EditableImage, and the second argument is this view.
         */
        void onPathSelected(Object obj, TouchController.SelectionListener selectionListener);
    }

    /**
     * Told when the selected slot changes, with its index.
     */
    public interface OnButtonClickListener {
        /**
         * index is obj's position in the photo list, which is also the index of its slot path.
         */
        void onSelectionChanged(Object obj, TouchController.SelectionListener selectionListener, int index);
    }

    /**
     * Told when the view's drawing area changes size. The hosting activity receives it when it
     * implements this interface.
     */
    public interface OnPathChangeListener {
        void onCanvasResize(int width, int height);
    }

    /**
     * Where the frame is drawn in view coordinates. It is as wide as the screen, keeps the frame
     * bitmap's aspect ratio and is centred in the view; the template points are laid out from
     * its top-left corner.
     */
    public RectF frameBounds = new RectF();
    /**
     * Base picture drawn when no texture is set. setFrame fills it only while it is still null, so
     * a later frame does not replace a bitmap set earlier.
     */
    private Bitmap bitmap;
    private Bitmap frameBitmap;
    private Bitmap texture;
    /**
     * Its width sets the frame width, and both sides are used in place of the view size before
     * layout.
     */
    private Point screenSize;
    private final ArrayList<EditableImage> images = new ArrayList<>();
    private final ArrayList<Path> clipPaths = new ArrayList<>();
    /**
     * Kept in step with clipPaths: entry i is a copy of slot i's bounds, used as a quick hit test
     * before the exact region test.
     */
    private final ArrayList<RectF> clipBounds = new ArrayList<>();
    /**
     * Free-hand lines in view coordinates; updateFrameBounds does not offset them.
     */
    private final ArrayList<Path> strokes = new ArrayList<>();
    /**
     * -1 means no slot is outlined; selectObject also sets -1 when the object is not in the photo
     * list.
     */
    private int selectedIndex = -1;
    private boolean freeHandDrawMode;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Given this view as its SelectionListener, so its calls land in getObjectAt, selectObject and
     * moveObject below.
     */
    private final TouchController touchController = new TouchController(this);
    private OnTapListener onTapListener;
    private OnButtonClickListener onButtonClickListener;

    public CustomPathImageView(Context context) {
        this(context, null);
    }

    public CustomPathImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Widths are in dp: a 2 dp outline and 4 dp lines become 6 and 12 pixels on a screen of
        // density 3.
        float density = context.getResources().getDisplayMetrics().density;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2.0f * density);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeWidth(4.0f * density);
    }

    public void setOnTapListener(OnTapListener listener) {
        this.onTapListener = listener;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    /**
     * Colour of the selection outline and of free-hand lines.
     */
    public void setDrawColor(int color) {
        outlinePaint.setColor(color);
        strokePaint.setColor(color);
        invalidate();
    }

    /**
     * Read on every touch event, so switching it mid-gesture sends the rest of the events to the
     * other handler.
     */
    public void setFreHandDrawMode(boolean freeHandDrawMode) {
        this.freeHandDrawMode = freeHandDrawMode;
    }

    /**
     * Sets the frame bitmap that frameBounds is sized from, and uses it as the base bitmap when
     * none has been set yet.
     */
    public void setFrame(int frameId, Bitmap frame, Point screenSize, int position) {
        this.frameBitmap = frame;
        this.screenSize = screenSize;
        if (this.bitmap == null) {
            this.bitmap = frame;
        }
        // getWidth and getHeight are 0 before layout; updateFrameBounds then uses the screen size,
        // and onSizeChanged lays the frame out again once the real size is known.
        updateFrameBounds(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Drawn over frameBounds in place of the base bitmap.
     */
    public void setTexture(Bitmap texture) {
        this.texture = texture;
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void addImage(EditableImage image) {
        images.add(image);
    }

    /**
     * Gives the most recently added image this slot path and centres it on the slot's bounds.
     */
    public void addClipPath(Context context, RectF bounds, Path path) {
        // The path object is kept, not copied, so updateFrameBounds later offsets the caller's
        // path in place.
        clipPaths.add(path);
        // Copied so that offsetting it does not change the caller's rectangle.
        clipBounds.add(new RectF(bounds));
        // The photo centred is the one at the new slot's index; it is the latest photo only when
        // photos and slots are added in turns. With fewer photos than slots, none is centred.
        if (images.size() >= clipPaths.size()) {
            images.get(clipPaths.size() - 1).setCenter(bounds.centerX(), bounds.centerY());
        }
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        invalidate();
    }

    /**
     * Lays frameBounds out for a view of the given size and shifts the slots already placed by
     * the same amount, so they stay on the frame.
     */
    private void updateFrameBounds(int viewWidth, int viewHeight) {
        if (frameBitmap == null || screenSize == null) {
            return;
        }
        // Example: screen width 1080 and a 1000 x 1500 frame bitmap give a 1080 x 1620 frame,
        // which sits at left 0, top 150 in a 1080 x 1920 view.
        float width = screenSize.x;
        float height = width * frameBitmap.getHeight() / frameBitmap.getWidth();
        float areaWidth = viewWidth > 0 ? viewWidth : screenSize.x;
        float areaHeight = viewHeight > 0 ? viewHeight : screenSize.y;
        float left = (areaWidth - width) / 2.0f;
        float top = (areaHeight - height) / 2.0f;
        // The shift from the old corner moves every slot and photo so they keep their place on the
        // frame. On the first layout the old corner is (0, 0), so anything placed earlier moves by
        // the full offset.
        float dx = left - frameBounds.left;
        float dy = top - frameBounds.top;
        frameBounds.set(left, top, left + width, top + height);
        for (int i = 0; i < clipPaths.size(); i++) {
            clipPaths.get(i).offset(dx, dy);
            clipBounds.get(i).offset(dx, dy);
            // Photos without a slot are not moved.
            if (i < images.size()) {
                images.get(i).moveBy(dx, dy);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFrameBounds(w, h);
        // Only a context that itself implements OnPathChangeListener is told; a wrapped context is
        // not unwrapped.
        if (getContext() instanceof OnPathChangeListener) {
            ((OnPathChangeListener) getContext()).onCanvasResize(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing a recycled bitmap throws, so a recycled base is skipped and only the photos and
        // lines are drawn.
        Bitmap base = texture != null ? texture : bitmap;
        if (base != null && !base.isRecycled()) {
            // A null source rectangle stretches the whole bitmap into frameBounds, so the aspect
            // ratio holds only because frameBounds was sized from the frame bitmap.
            canvas.drawBitmap(base, null, frameBounds, bitmapPaint);
        }
        // Save and restore around each clip keep one slot's clip from narrowing the next one;
        // photos beyond the slot count are not drawn.
        for (int i = 0; i < images.size() && i < clipPaths.size(); i++) {
            canvas.save();
            canvas.clipPath(clipPaths.get(i));
            images.get(i).draw(canvas);
            canvas.restore();
        }
        // Needs both the index and the photo's own flag, so setSelectedIndex alone outlines a slot
        // only if that photo is also marked selected.
        if (selectedIndex >= 0 && selectedIndex < images.size() && selectedIndex < clipPaths.size() && images.get(selectedIndex).isSelected()) {
            canvas.drawPath(clipPaths.get(selectedIndex), outlinePaint);
        }
        // Strokes are drawn last, unclipped, above the frame and the photos.
        for (Path stroke : strokes) {
            canvas.drawPath(stroke, strokePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (freeHandDrawMode) {
            switch (event.getActionMasked()) {
                // Each down starts a new path and moves extend only the latest one; other actions
                // add nothing but still redraw.
                case MotionEvent.ACTION_DOWN:
                    Path stroke = new Path();
                    stroke.moveTo(event.getX(), event.getY());
                    strokes.add(stroke);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!strokes.isEmpty()) {
                        strokes.get(strokes.size() - 1).lineTo(event.getX(), event.getY());
                    }
                    break;
            }
            invalidate();
            // Consuming every event keeps the whole gesture here, so TouchController sees none of
            // it.
            return true;
        }
        // TouchController returns true only while a photo is held; otherwise View's own handling
        // decides.
        return touchController.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public Object getObjectAt(float x, float y) {
        // The last slot is drawn on top, so it is tested first.
        for (int i = Math.min(images.size(), clipPaths.size()) - 1; i >= 0; i--) {
            // The rectangle test comes first because building a Region costs more and is needed
            // only for points inside it.
            RectF bounds = clipBounds.get(i);
            if (!bounds.contains(x, y)) {
                continue;
            }
            Region region = new Region();
            // The clip region is the slot's bounds rounded to whole pixels, so Region.setPath
            // gives the pixel area of the path inside them.
            region.setPath(clipPaths.get(i), new Region(Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.right), Math.round(bounds.bottom)));
            // The touch point is rounded to the nearest pixel, so a tap near a curved or slanted
            // edge can land on either side.
            if (region.contains(Math.round(x), Math.round(y))) {
                return images.get(i);
            }
        }
        // Null means the touch started on no photo, and TouchController then ignores the rest of
        // the gesture.
        return null;
    }

    @Override
    public void selectObject(Object obj) {
        // indexOf gives -1 for an object not in the list, which clears every flag.
        int index = images.indexOf(obj);
        for (int i = 0; i < images.size(); i++) {
            images.get(i).setSelected(i == index);
        }
        selectedIndex = index;
        invalidate();
        // Both listeners get the same selection, the tap listener first.
        if (onTapListener != null) {
            onTapListener.onPathSelected(obj, this);
        }
        if (onButtonClickListener != null) {
            onButtonClickListener.onSelectionChanged(obj, this, index);
        }
    }

    @Override
    public void moveObject(Object obj, float dx, float dy, float scaleFactor) {
        EditableImage image = (EditableImage) obj;
        // A locked photo still got selected on the down; only its position and scale stay fixed.
        if (image.isLocked()) {
            return;
        }
        image.moveBy(dx, dy);
        // Scaling is about the photo's centre because EditableImage draws centred on it; for
        // example, a factor of 1.1 grows a 400 px wide photo to 440 px.
        image.scaleBy(scaleFactor);
        invalidate();
    }
}
