/*
 * Shrinks a view to zero scale over 500 ms with accelerate-decelerate easing, then hides it. It
 * restores the scale the view had and notifies the listener if one is set. start builds and runs
 * the set.
 */
package com.branerix.photoeditor.easyanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ScaleOutAnimation extends AbstractViewAnimation  {

	TimeInterpolator interpolator;
	long duration;
	AnimationListener listener;

	public ScaleOutAnimation(View view){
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
		// The scale is captured when the set is built, not when it starts, so a set built early
		// restores that earlier value.
		final float scaleX = view.getScaleX();
		final float scaleY = view.getScaleY();
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 0),ObjectAnimator.ofFloat(view, View.SCALE_Y, 0));
		set.setInterpolator(interpolator);
		set.setDuration(duration);
		
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Restore the original scale once the view is hidden
				view.setScaleX(scaleX);
				view.setScaleY(scaleY);
				// The listener runs after the scale is restored but before the view is made
				// invisible.
				if (getListener() != null) getListener().onAnimationFinished(ScaleOutAnimation.this);
				view.setVisibility(View.INVISIBLE);
			}
		});
		return set;
	}

	public AnimationListener getListener() {
		return listener;
	}
	
}
