/*
 * Base type whose subclasses store and animate a single view.
 */
package com.branerix.photoeditor.easyanimation;

import android.view.View;

public abstract class AbstractViewAnimation {

	View view;
	public AbstractViewAnimation(){
	}

}
