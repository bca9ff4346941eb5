// Stand-in for com.google.android.play.core.review.ReviewInfo (Play Core 1.x, not served): the
// handle of a review flow; it carries nothing here.
package com.google.android.play.core.review;

public class ReviewInfo {
}
