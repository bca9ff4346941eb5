/*
 * Copies a bitmap to ARGB_8888 on a worker thread, then on the main thread shows the copy in the
 * ImageView through a left-anchored ClipDrawable. It also sets the seek bar's range to the clip's
 * level range and makes every progress change move the clip level. onPostExecute reads the copy
 * that doInBackground stored in prepared, and it tells the listener the result whether or not it
 * succeeded.
 */
package com.bramerel.basic.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.SeekBar;

/**
 * Before/after comparison: puts the bitmap into the given ImageView, which lies over the other
 * image, clipped from the left to the seek bar's share (0..10000): 10000 shows all of it, 0 none.
 * The bitmap is prepared off the main thread; the listener hears when the slider is ready.
 *
 * @param <T> kept for callers that build it as EnhanceTask&lt;&gt;
 */
public class EnhanceTask<T> extends AsyncTask<String, Void, Boolean> {

    /** Told when the comparison is ready. Screens implement either name. */
    public interface EnhanceListener {
        /**
         * Forwards to onTaskCompleted, so a listener that overrides only onTaskCompleted still
         * hears the result; one that overrides onTaskFinished replaces this forwarding.
         */
        default void onTaskFinished(Boolean success) {
            onTaskCompleted(success);
        }

        default void onTaskCompleted(Boolean success) {
        }
    }

    /**
     * The full ClipDrawable level; with HORIZONTAL clipping from the left, level 5000 shows the
     * left half.
     */
    public static final int MAX_LEVEL = 10000;

    private final ImageView imageView;
    private final SeekBar seekBar;
    private final Context context;
    private final EnhanceListener listener;
    private final Bitmap bitmap;
    private Bitmap prepared;

    public EnhanceTask(ImageView imageView, SeekBar seekBar, Context context, EnhanceListener listener, Bitmap bitmap) {
        this.imageView = imageView;
        this.seekBar = seekBar;
        this.context = context;
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (bitmap == null) {
            return false;
        }
        // Written on the worker thread and read in onPostExecute; a null copy becomes false.
        prepared = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        return prepared != null;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            final ClipDrawable clip = new ClipDrawable(new BitmapDrawable(context.getResources(), prepared),
                    Gravity.LEFT, ClipDrawable.HORIZONTAL);
            // The range is set before the progress is read, so the starting clip level lies within
            // 0..10000 and matches the thumb.
            seekBar.setMax(MAX_LEVEL);
            clip.setLevel(seekBar.getProgress());
            imageView.setImageDrawable(clip);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    clip.setLevel(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
        }
        // Called with false on failure too, and on success only after the slider has been wired.
        if (listener != null) {
            listener.onTaskFinished(success);
        }
    }
}
