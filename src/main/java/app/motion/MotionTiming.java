/*
 * Holds delay, duration, interpolator and repeat settings as public mutable fields, with value
 * equality over all five.
 */
package app.motion;

import android.animation.TimeInterpolator;

/** Timing of one animated property of a {@link MotionSpec}. */
public final class MotionTiming {
    public long delay;
    public long duration;
    public TimeInterpolator interpolator;
    public int repeatCount;
    public int repeatMode;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof MotionTiming)) {
            return false;
        }
        MotionTiming other = (MotionTiming) obj;
        // Interpolators are compared by class only, so two instances of one class with different
        // settings count as equal. Both interpolators must be non-null.
        return delay == other.delay && duration == other.duration && repeatCount == other.repeatCount
                && repeatMode == other.repeatMode && interpolator.getClass().equals(other.interpolator.getClass());
    }

    @Override
    public final int hashCode() {
        // Uses the same five fields as equals and folds each long into an int by XORing its
        // halves, so equal timings hash alike.
        return ((((int) (delay ^ (delay >>> 32)) * 31 + (int) (duration ^ (duration >>> 32))) * 31
                + interpolator.getClass().hashCode()) * 31 + repeatCount) * 31 + repeatMode;
    }
}
