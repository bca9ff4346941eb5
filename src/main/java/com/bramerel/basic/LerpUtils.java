/*
 * Static float helpers for interpolation and ratio arithmetic. Since they use float division, a
 * zero divisor gives Infinity or NaN rather than an exception.
 */
package com.bramerel.basic;

import android.graphics.Rect;

public class LerpUtils {
  public static float rangeRatio(float originA, float originB, float size, float d) {
    return (size - originA) / (d - originB);
  }

  public static float aspectRatio(Rect rect) {
    // The float cast keeps the fraction. For 1920x1080 the result is 1.777…, while int division
    // would give 1.
    return rect.width() / (float) rect.height();
  }

  public static float scaledOffset(float originA, float a, float size, float d) {
    float scaledSize = (size - originA) / d;
    return a + scaledSize;
  }

  public static float divideDelta(float originA, float originB, float d) {
    float d1 = (originB - originA);
    return d1 / d;
  }

  public static float lerpBackward(float originA, float originB, float size, float d) {
    return originB - d * (size - originA);
  }

  public static float lerp(float start, float a, float b, float size) {
    // The difference b - a is scaled by size and added to start. For example, lerp(10, 2, 6, 0.5)
    // is 10 + 4 * 0.5 = 12.
    return start + (b - a) * size;
  }

  public static float reverseLerp(float a, float b, float divisor, float size) {
    return divisor - (b - a) / size;
  }

  public static float scaledDifference(float originA, float originB, float d) {
    return d * (originB - originA);
  }
}
