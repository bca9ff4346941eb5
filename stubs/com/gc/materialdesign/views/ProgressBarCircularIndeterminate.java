// Stands in for com.gc.materialdesign.views.ProgressBarCircularIndeterminate (navasmdc MaterialDesign library, not
// served): a spinning circle shown while a request runs. Here the platform's indeterminate ProgressBar.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressBarCircularIndeterminate extends ProgressBar {

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
