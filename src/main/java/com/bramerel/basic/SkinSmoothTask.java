/*
 * Adapts EnhanceTask's completion callback to SkinSmoothListener and adds no behaviour of its own.
 */
package com.bramerel.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bramerel.basic.task.EnhanceTask;

/**
 * The before/after comparison of EnhanceTask for the skin smoother, reporting to a
 * SkinSmoothListener.
 */
public class SkinSmoothTask extends EnhanceTask<Void> {

    public interface SkinSmoothListener {
        void onSmoothFinished(Boolean success);
    }

    public SkinSmoothTask(ImageView imageView, SeekBar seekBar, Context context, final SkinSmoothListener listener, Bitmap bitmap) {
        // The anonymous listener holds the caller's listener and passes it the same Boolean, which
        // may be null. A null listener fails with a NullPointerException at that call.
        super(imageView, seekBar, context, new EnhanceListener() {
            @Override
            public void onTaskFinished(Boolean success) {
                listener.onSmoothFinished(success);
            }
        }, bitmap);
    }
}
