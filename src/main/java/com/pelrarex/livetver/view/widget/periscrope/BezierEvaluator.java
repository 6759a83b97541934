/*
 * Moves a PointF for a ValueAnimator along a cubic Bezier curve from the animation's start value
 * to its end value. The curve bends through two control points fixed at construction, and each
 * call returns a new PointF.
 */
package com.pelrarex.livetver.view.widget.periscrope;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {
    private PointF controlPoint1;
    private PointF controlPoint2;

    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    // cubic Bezier curve from p0 to p3 through the two control points
    public PointF interpolate(float t, PointF p0, PointF p3) {
        // With t_r = 1 - t, the four weights are t_r³, 3t_r²t, 3t_r·t² and t³, and they sum to 1.
        // At t = 0.5 they are 0.125, 0.375, 0.375 and 0.125, so for p0 (0,0), controls (0,100) and
        // (100,100), and p3 (100,0), the point is (50,75).
        float t_r = 1 - t;
        PointF newPoint = new PointF();
        newPoint.x = t_r * t_r * t_r * p0.x +
                3 * t_r * t_r * t * controlPoint1.x +
                3 * t_r * t * t * controlPoint2.x +
                t * t * t * p3.x;

        newPoint.y = t_r * t_r * t_r * p0.y +
                3 * t_r * t_r * t * controlPoint1.y +
                3 * t_r * t * t * controlPoint2.y +
                t * t * t * p3.y;

        return newPoint;

    }

    @Override
    public Object evaluate(float t, Object startValue, Object endValue) {
        // Start and end values must be PointF, or the casts throw ClassCastException.
        return interpolate(t,(PointF) startValue, (PointF) endValue);
    }
}
