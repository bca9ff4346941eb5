/*
 * Callbacks for pausing a fragment and resuming it with its page number.
 */
package com.branerix.photoeditor.Util;

public interface FragmentLifecycle {

	public void onPauseFragment();
	public void onResumeFragment(int fragmentPageNumber);
}
