package app.motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class AnimationUtils {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final e0.a_2 accelerateDecelerateEasing;
    public static final e0.a_2 accelerateEasing;
    public static final e0.a_2 decelerateEasing;

    static {
        accelerateDecelerateEasing = new e0.a_2(1);
        accelerateEasing = new e0.a_2(0);
        decelerateEasing = new e0.a_2(2);
        new DecelerateInterpolator();
    }

    /**
     * Fraction 0 gives start and 1 gives end; fractions outside that range extrapolate, so
     * lerp(10, 20, 0.25) is 12.5.
     */
    public static float lerp(float start, float end, float fraction) {
        return (end - start) * fraction + start;
    }

    /**
     * Holds start until startFraction and end from endFraction, and interpolates in between. For
     * example, with 0.2 and 0.6 a fraction of 0.4 maps to 0.5.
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
     * The rounding applies to the offset only, so lerpInt(0.5f, 0, 3) is round(1.5) + 0 = 2.
     */
    public static int lerpInt(float fraction, int start, int end) {
        return Math.round(fraction * (end - start)) + start;
    }
}
