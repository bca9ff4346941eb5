/*
 * Callback run when an AbstractViewAnimation finishes playing.
 */
package com.branerix.photoeditor.easyanimation;

public interface AnimationListener {
	void onAnimationFinished(AbstractViewAnimation anim);
}
