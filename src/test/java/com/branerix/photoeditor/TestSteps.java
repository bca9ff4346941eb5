/*
 * Static helpers that the job tests share. The waiting helpers all alternate real sleeps, which
 * let background threads progress, with runs of the main looper, which deliver what those threads
 * post back. They differ when time runs out. The helper idleUntil fails the test, layWhenFilled
 * lays the grid out anyway, and waitForStart returns null.
 */
package com.branerix.photoeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.collage.collagenew.CustomShapeGalleryActivity;
import com.branerix.photoeditor.collage.collagenew.SelectableGalleryAdapter;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Steps the job tests share: running the main looper while background work finishes, laying out, picking. */
public final class TestSteps {
    private TestSteps() {
    }

    /** Runs the main looper, giving background threads real time, until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        // At most 200 rounds of a 50 ms sleep, about 10 s of real time; the condition is checked
        // before the first sleep.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked again after the loop, so one that turns true on the last round
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static void idle(Duration duration) {
        // Advances the paused main looper's clock by the duration and runs what falls due;
        // Duration.ZERO runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Lays the view out on a 1080 x 1800 screen, so that a list makes its rows. */
    public static void lay(ViewGroup view) {
        // EXACTLY forces the size whatever the content wants; a list creates its row views only
        // once it is laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1800);
    }

    /** Waits for the picker's photos (loaded in the background) to fill the grid, then lays it out. */
    public static void layWhenFilled(RecyclerView grid) throws InterruptedException {
        // At most 50 rounds of 20 ms, about 1 s; an empty grid is laid out anyway and then has no
        // children.
        for (int i = 0; i < 50 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            idle(Duration.ZERO);
        }
        lay(grid);
    }

    /** Background work (AsyncTask) finishes on its own thread, then posts back to the main looper. */
    public static Intent waitForStart(Activity activity) throws InterruptedException {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // At most 100 rounds, each giving 50 ms of real time and 50 ms of looper time, so that
        // delayed posts also fire; returns null if nothing started.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            idle(Duration.ofMillis(50));
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Taps the photo at the position in the picker's grid. */
    public static void tapPhoto(CustomShapeGalleryActivity picker, int position) {
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // Creates and binds a cell directly instead of through the grid's layout, so the position
        // need not be on screen; view type 0 is passed.
        SelectableGalleryAdapter.GalleryViewHolder cell = picker.adapter.createViewHolder(grid, 0);
        picker.adapter.bindViewHolder(cell, position);
        cell.itemView.performClick();
    }
}
