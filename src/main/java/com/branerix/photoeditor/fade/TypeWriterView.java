/*
 * animateText stores the text and schedules characterAdder on the main looper. Each run shows one
 * more character and reposts itself 100 ms later until the whole text is shown, then notifies the
 * listener. Using the main looper means setText always runs on the UI thread.
 */
package com.branerix.photoeditor.fade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that types its text out one character at a time, then tells its listener.
 */
public class TypeWriterView extends AppCompatTextView {
    private static final long CHARACTER_DELAY_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FadeListener animationListener;
    private CharSequence text = "";
    /**
     * Number of characters currently shown; animateText resets it to 0.
     */
    private int index;

    private final Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            // Example for "Hi": the first run shows "H" and reposts; the second shows "Hi" and
            // calls the listener, 200 ms after animateText.
            setText(text.subSequence(0, ++index));
            if (index < text.length()) {
                handler.postDelayed(characterAdder, CHARACTER_DELAY_MS);
            } else if (animationListener != null) {
                animationListener.onAnimationFinished(TypeWriterView.this);
            }
        }
    };

    public TypeWriterView(Context context) {
        super(context);
    }

    public TypeWriterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationListener(FadeListener listener) {
        this.animationListener = listener;
    }

    public void animateText(CharSequence text) {
        this.text = text;
        this.index = 0;
        setText("");
        // Removing any pending run first makes a new animateText restart cleanly, instead of two
        // chains typing into the same view.
        handler.removeCallbacks(characterAdder);
        handler.postDelayed(characterAdder, CHARACTER_DELAY_MS);
    }
}
