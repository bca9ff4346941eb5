// Stand-in for com.google.android.play.core.review.ReviewManagerFactory (Play Core 1.x, not
// served).
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
