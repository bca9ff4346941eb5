/*
 * Wraps SeekBar with a fixed range of 0 to 100 and forwards its three change callbacks to a single
 * OnWheelChangeListener, passing this view rather than the SeekBar. The constructor installs its
 * own seek-bar listener, so a later setOnSeekBarChangeListener call would replace it and end the
 * forwarding.
 */
package com.branerix.photoeditor.magiceffects.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A value wheel from 0 to 100 shown as a slider. Every change of the value, by finger or by
 * setValue, is reported to the listener.
 */
public class ScrollSeek extends SeekBar {

    public interface OnWheelChangeListener {
        void OnValueChanged(ScrollSeek wheel, int value);

        void onStartTrackingTouch(ScrollSeek wheel);

        void onStopTrackingTouch(ScrollSeek wheel);
    }

    private OnWheelChangeListener wheelListener;

    public ScrollSeek(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so setValue also triggers OnValueChanged; nothing is sent
                // while no listener is set.
                if (wheelListener != null) wheelListener.OnValueChanged(ScrollSeek.this, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (wheelListener != null) wheelListener.onStartTrackingTouch(ScrollSeek.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (wheelListener != null) wheelListener.onStopTrackingTouch(ScrollSeek.this);
            }
        });
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.wheelListener = listener;
    }

    public int getValue() {
        return getProgress();
    }

    public void setValue(int value) {
        // SeekBar clamps the value to the 0..100 range set in the constructor.
        setProgress(value);
    }
}
