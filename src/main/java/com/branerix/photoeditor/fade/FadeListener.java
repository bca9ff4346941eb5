/*
 * Callback for the end of a TypeWriterView typing run. It fires at most once per animateText call,
 * and only if that run finishes.
 */
package com.branerix.photoeditor.fade;

/**
 * Told when a TypeWriterView has typed out its whole text.
 */
public interface FadeListener {
    void onAnimationFinished(TypeWriterView typeWriterView);
}
