/*
 * A fragment whose view is built in code: a full-size drawing view, with a background panel laid
 * over its bottom edge. Background changes come in through setBackground and setBackgroundColor,
 * which forward to the drawing view and so need onCreateView to have run first. Strokes live only
 * in that view and are lost with it.
 */
package com.jaldeno.tool.paint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * The paint screen of AttachExample: finger strokes drawn over a background that the
 * BG_LayoutPaintNonSamSung panel below sets (a colour or a tiled pattern).
 */
public class PaintFragmentForNonSamsungDevice extends Fragment {

	private PaintView paintView;
	private BG_LayoutPaintNonSamSung backgroundPanel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		paintView = new PaintView(getActivity());
		root.addView(paintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		backgroundPanel = new BG_LayoutPaintNonSamSung(getActivity(), null);
		// Added second, so it is drawn above the drawing view and gets touches in its own area
		// first.
		root.addView(backgroundPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		return root;
	}

	/** Nothing on this screen holds Back: returns true, so the screen closes. */
	public boolean onBackPress() {
		return true;
	}

	public void setBackground(Drawable drawable) {
		paintView.setBackground(drawable);
	}

	public void setBackgroundColor(int color) {
		paintView.setBackgroundColor(color);
	}

	static class PaintView extends View {
		/**
		 * Every stroke since the view was created; nothing here removes them, so each redraw walks
		 * them all.
		 */
		private final ArrayList<Path> paths = new ArrayList<Path>();
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Path current;

		PaintView(Context context) {
			super(context);
			// White background and black 8 dp lines until the fragment's setters change the
			// background; the line colour stays fixed.
			setBackgroundColor(Color.WHITE);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			for (Path path : paths) {
				canvas.drawPath(path, paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Only these four actions are handled; others, such as a second finger going down,
			// return false without a redraw.
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Added at the down so that the stroke shows while it is being drawn.
				current = new Path();
				current.moveTo(event.getX(), event.getY());
				paths.add(current);
				break;
			case MotionEvent.ACTION_MOVE:
				if (current != null) {
					current.lineTo(event.getX(), event.getY());
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Clearing current means moves are drawn again only after a fresh down.
				current = null;
				break;
			default:
				return false;
			}
			invalidate();
			return true;
		}
	}
}
