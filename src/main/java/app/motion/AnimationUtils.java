/*
 * Shared interpolator instances and linear interpolation helpers for animations. The interpolators
 * are created once in static fields so callers reuse them, and the lerp functions map a progress
 * fraction onto a value range.
 */
package app.motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class AnimationUtils {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final FastOutSlowInInterpolator accelerateDecelerateEasing;
    public static final FastOutLinearInInterpolator accelerateEasing;
    public static final LinearOutSlowInInterpolator decelerateEasing;

    static {
        accelerateDecelerateEasing = new FastOutSlowInInterpolator();
        accelerateEasing = new FastOutLinearInInterpolator();
        decelerateEasing = new LinearOutSlowInInterpolator();
        new DecelerateInterpolator();
    }

    /**
     * A fraction of 0 gives start and 1 gives end; values outside 0..1 extrapolate, e.g. lerp(10,
     * 20, 1.5) returns 25.
     */
    public static float lerp(float start, float end, float fraction) {
        return (end - start) * fraction + start;
    }

    /**
     * Interpolates only inside the fraction window, e.g. clampedLerp(0, 100, 0.2, 0.6, 0.4)
     * rescales 0.4 to 0.5 and returns 50. When both bounds are equal the early returns cover every
     * fraction, so the division is never reached.
     */
    public static float clampedLerp(float start, float end, float startFraction, float endFraction, float fraction) {
        if (fraction <= startFraction) {
            return start;
        }
        if (fraction >= endFraction) {
            return end;
        }
        return lerp(start, end, (fraction - startFraction) / (endFraction - startFraction));
    }

    /**
     * Rounds the scaled span before adding start, e.g. lerpInt(0.5f, 0, 5) gives round(2.5) = 3.
     */
    public static int lerpInt(float fraction, int start, int end) {
        return Math.round(fraction * (end - start)) + start;
    }
}
