/*
 * Builds one tool pager page and keeps its page number in the arguments Bundle, so the number
 * survives the fragment being re-created.
 */
package com.branerix.photoeditor;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A page of the old home's tool pager; the page number comes in the arguments.
 */
public class MainToolB extends Fragment {
    private static final String ARG_POSITION = "position";

    public static MainToolB newInstance(int position) {
        MainToolB fragment = new MainToolB();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }
}
