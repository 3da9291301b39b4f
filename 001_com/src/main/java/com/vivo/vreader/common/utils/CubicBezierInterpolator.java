/*
 * Eases animation progress along a cubic Bezier from (0,0) to (1,1) with two control points; each
 * input is matched by scanning 4096 parameter steps, resuming from lastIndex so rising inputs
 * continue where the last call stopped.
 */
package com.vivo.vreader.common.utils;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class CubicBezierInterpolator implements Interpolator {
    private static final int PRE_CALCULATE_CUBIC_BEZIER_TABLE_SIZE = 4096;
    public final PointF startPoint = new PointF();
    public final PointF endPoint = new PointF();
    public int lastIndex = 0;

    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        startPoint.x = x1;
        startPoint.y = y1;
        endPoint.x = x2;
        endPoint.y = y2;
    }

    @Override
    public float getInterpolation(float t) {
        if (t == 0) {
            lastIndex = 0;
        }
        double valueT = t;
        // If t drops below the last match, the first step already passes, so the old step is
        // reused; with x = s (controls at x 1/3 and 2/3), t = 0.5 stops at step 2048.
        for (int i = lastIndex; i < PRE_CALCULATE_CUBIC_BEZIER_TABLE_SIZE; i++) {
            valueT = i * (1f / PRE_CALCULATE_CUBIC_BEZIER_TABLE_SIZE);
            double valueX = calculateBezier(valueT, startPoint.x, endPoint.x);
            if (valueX >= t) {
                lastIndex = i;
                break;
            }
        }

        double value = calculateBezier(valueT, startPoint.y, endPoint.y);
        if (t == 1f) {
            value = 1;
            lastIndex = 0;
        }
        return (float) value;
    }

    public static double calculateBezier(double aT, double aA1, double aA2) {
        double oneMinusT = 1.0 - aT;
        double tSquared = aT * aT;
        return oneMinusT * 3.0 * tSquared * aA2 + oneMinusT * oneMinusT * 3.0 * aT * aA1 + tSquared * aT;
    }
}
