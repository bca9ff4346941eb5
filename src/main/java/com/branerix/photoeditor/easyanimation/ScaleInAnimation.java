/*
 * Grows a view from zero scale to full size over 500 ms with accelerate-decelerate easing. When
 * the animation ends, it notifies the listener if one is set. start builds and runs the set;
 * createAnimatorSet returns it for the caller to run.
 */
package com.branerix.photoeditor.easyanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ScaleInAnimation extends AbstractViewAnimation {
	
	TimeInterpolator interpolator;
	long duration;
	AnimationListener listener;

	public ScaleInAnimation(View view){
		this.view = view;
		this.interpolator = new AccelerateDecelerateInterpolator();
		this.duration = 500;
		this.listener = null;
		
	}
	
	public void start() {
		AnimatorSet s = createAnimatorSet();
		s.start();
	}
	
	public AnimatorSet createAnimatorSet() {
		// The view is forced to zero scale and made visible before animating, so it grows from
		// nothing even if it was hidden. It always ends at scale 1, whatever its earlier scale
		// was.
		view.setScaleX(0);
		view.setScaleY(0);

		view.setVisibility(View.VISIBLE);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1),ObjectAnimator.ofFloat(view, View.SCALE_Y, 1));
		set.setInterpolator(interpolator);
		set.setDuration(duration);
		
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (getListener() != null) getListener().onAnimationFinished(ScaleInAnimation.this);
			}
		});
		return set;
	}

	public AnimationListener getListener() {
		return listener;
	}
	
}
