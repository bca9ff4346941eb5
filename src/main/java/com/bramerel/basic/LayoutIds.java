/*
 * Re-exports two of the app's layout ids under the names this package uses.
 */
package com.bramerel.basic;

import com.branerix.photoeditor.R;

/**
 * Layouts of this package's screens, as the app's R.layout names them.
 */
public class LayoutIds {
    public static final int activity_basic = R.layout.activity_basic;
    public static final int ACTIVITY_SMOOTHEN = R.layout.activity_smoothen;
}
