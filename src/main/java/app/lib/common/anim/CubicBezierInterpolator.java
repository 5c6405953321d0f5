package app.lib.common.anim;

import android.view.animation.Interpolator;

/**
 * Easing by a cubic Bezier curve from (0,0) to (1,1) with control points (x1,y1) and (x2,y2), as in
 * CSS {@code cubic-bezier(x1, y1, x2, y2)}: for an input time x it finds the curve parameter t with
 * x(t) = x and returns y(t).
 */
public class CubicBezierInterpolator implements Interpolator {

    private final float x1;
    private final float y1;
    private final float x2;
    private final float y2;

    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public float getInterpolation(float input) {
        // Inputs outside (0,1) are clamped, so the ends are exactly 0 and 1.
        if (input <= 0f) {
            return 0f;
        }
        if (input >= 1f) {
            return 1f;
        }
        return bezier(solveT(input), y1, y2);
    }

    /** Finds t in [0,1] with x(t) = x: Newton steps, then bisection when the slope is too flat. */
    private float solveT(float x) {
        // Starting at t = x is close for near-linear curves. For example, control points (1/3,1/3)
        // and (2/3,2/3) give x(t) = t exactly.
        float t = x;
        for (int i = 0; i < 8; i++) {
            float error = bezier(t, x1, x2) - x;
            if (Math.abs(error) < 1e-5f) {
                return t;
            }
            float slope = slope(t, x1, x2);
            if (Math.abs(slope) < 1e-6f) {
                // A near-zero slope would make the Newton step blow up, so this falls back to
                // bisection.
                break;
            }
            t -= error / slope;
        }
        float low = 0f;
        float high = 1f;
        // Bisection restarts from x, not from the Newton result. It assumes x(t) rises with t,
        // which holds when x1 and x2 lie in [0,1].
        t = x;
        for (int i = 0; i < 30; i++) {
            float value = bezier(t, x1, x2);
            if (Math.abs(value - x) < 1e-5f) {
                break;
            }
            if (value < x) {
                low = t;
            } else {
                high = t;
            }
            t = (low + high) / 2f;
        }
        return t;
    }

    /** One coordinate of the curve at t, for control values p1 and p2 (ends 0 and 1). */
    private static float bezier(float t, float p1, float p2) {
        float u = 1f - t;
        return 3f * u * u * t * p1 + 3f * u * t * t * p2 + t * t * t;
    }

    private static float slope(float t, float p1, float p2) {
        float u = 1f - t;
        // The derivative of bezier with respect to t, used for the Newton steps.
        return 3f * u * u * p1 + 6f * u * t * (p2 - p1) + 3f * t * t * (1f - p2);
    }
}
