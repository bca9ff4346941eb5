/*
 * Builds one child per adapter item up front, with no recycling, and places them left to right in
 * onLayout, shifted by a scroll offset. The gesture detector turns drags into offset changes
 * followed by requestLayout, and onLayout clamps the offset to the row's length. Every touch is
 * intercepted and fed to the detector, and a single tap is matched to a child by its x range. The
 * data observer rebuilds all children whenever the adapter reports a change, and setAdapter also
 * resets the scroll to the start.
 */
package com.branerix.photoeditor.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * The adapter's items in one row, a divider gap apart, scrolled sideways with the finger. A tap
 * goes to the OnItemClickListener with the item's position; notifyDataSetChanged rebuilds the row.
 * An item is as wide as its layout params say (or as its content, for WRAP_CONTENT), with its
 * params' left and right margins beside it; an item that brings no params is a square as tall as the row.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Gap between neighbouring items, never before the first.
     */
    private int dividerWidth = 0;
    /**
     * Pixels scrolled from the row start; after layout it lies between 0 and the row length minus
     * the view width.
     */
    private int scrollOffset = 0;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildItems();
        }

        @Override
        public void onInvalidated() {
            buildItems();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to report scrolls and taps.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so a finger moving left scrolls
                // toward the row's end; onLayout clamps the result.
                scrollOffset += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Child bounds already include the scroll, and child index equals adapter
                    // position, so a tap in a gap or margin hits no item.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // Unregistering stops the old adapter's changes from rebuilding this row.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        scrollOffset = 0;
        buildItems();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void buildItems() {
        // Every item's view is created anew with no convertView, so the row holds one view per
        // item.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = generateDefaultLayoutParams();
                }
                // Children are added without a layout request each; one request follows the loop.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The list measures itself first, and children are sized against its measured height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // An explicit width is exact, WRAP_CONTENT is unbounded, and MATCH_PARENT takes the
            // row height; in a 120 px row a MATCH_PARENT item is 120 x 120.
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : params.width == LayoutParams.WRAP_CONTENT
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            // An explicit height is capped at the row height: 200 in a 120 px row gives 120.
            int childHeightSpec = params.height >= 0
                    ? MeasureSpec.makeMeasureSpec(Math.min(params.height, height), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            child.measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Example: three items 100 wide with divider 10 and no margins total 320; in a 250 px view
        // the offset may go up to 70.
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth() + (i > 0 ? dividerWidth : 0)
                    + leftMargin(getChildAt(i)) + rightMargin(getChildAt(i));
        }
        // The row cannot be scrolled past its first or last item.
        int maxOffset = Math.max(0, total - (right - left));
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset));
        int x = -scrollOffset;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each item is centred vertically in the row.
            int childTop = (height - child.getMeasuredHeight()) / 2;
            x += leftMargin(child);
            child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            // The next item starts after this one's width, right margin and the divider.
            x += child.getMeasuredWidth() + rightMargin(child) + dividerWidth;
        }
    }

    // Items whose params carry margins keep that space beside them.
    private static int leftMargin(View child) {
        LayoutParams params = child.getLayoutParams();
        return params instanceof MarginLayoutParams ? ((MarginLayoutParams) params).leftMargin : 0;
    }

    private static int rightMargin(View child) {
        LayoutParams params = child.getLayoutParams();
        return params instanceof MarginLayoutParams ? ((MarginLayoutParams) params).rightMargin : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Items never take the touch themselves, so taps and drags reach the list.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored; returning true keeps the rest of the gesture coming
        // here.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * MATCH_PARENT wide: a square as tall as the row (see onMeasure).
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
