/*
 * Static helpers for curve points held as [x, y] float pairs: an in-place reorder by x, an
 * exact-match index lookup, and a mapping from a position to a 0–255 value.
 */
package com.branerix.photoeditor.magicEffectsNew.RGB;

public class CurveUtils {

    public static float[][] sortPointsByX(float[][] points) {
        // Every pair is compared both ways and x and y are swapped together, so each pair stays
        // intact and x ends up ascending in the same array that is returned.
        for (int i = 0; i < points.length; i++) {
            for (int j = 0; j < points.length; j++) {
				if (points[i][0] < points[j][0]) {
					float temp = points[i][0];
					points[i][0] = points[j][0];
					points[j][0] = temp;
					float tempY = points[i][1];
					points[i][1] = points[j][1];
					points[j][1] = tempY;
				}
            }
        }
		return points;
    }

    public static int indexOfPoint(float x, float y, float[][] points) {
        // A match needs exact float equality, and no match also returns 0.
        int index = 0;
        for (int i = 0; i < points.length; i++) {
            if (points[i][0] == x && points[i][1] == y) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static int curveValue(float current, float hw, float factor
            , float bigval) {
        // Only a sum exactly equal to bigval/2 gives 127. For example, current 100, hw 50, factor
        // 2 and bigval 600 give 255 - 75 = 180.
        if ((current + hw < bigval / 2) || (current + hw > bigval / 2)) {
            return 255 - (int) ((current + hw) / factor);
        } else {
            return 255 / 2;
        }
    }
}
