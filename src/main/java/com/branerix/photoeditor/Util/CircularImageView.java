/*
 * Subclasses the pkmmte CircularImageView unchanged, so layouts can name it under this package.
 * The three constructors pass straight to the parent; layout inflation uses the two-argument one.
 */
package com.branerix.photoeditor.Util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round image view for profile pictures: the pkmmte circular image view under the name the layouts use.
 */
public class CircularImageView extends com.pkmmte.view.CircularImageView {

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
