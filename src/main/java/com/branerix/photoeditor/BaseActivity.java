/*
 * Gives a fragment activity-style dialog, key and options-menu hooks, each defaulting to null or
 * false until a subclass overrides it.
 */
package com.branerix.photoeditor;

import android.app.Dialog;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.Menu;

public abstract class BaseActivity extends Fragment {

    protected Dialog onCreateDialog(int id) {
        return null;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
