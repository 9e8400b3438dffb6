/*
 * Builds a per-property animation description from an animator resource or from a list of
 * ObjectAnimators. createFromAnimators reads each animator's property name, value holders and
 * timing, and swaps framework interpolators for the shared AndroidX easing instances from
 * AnimationUtils. It stores the results in two maps keyed by property name. createFromResource
 * inflates the resource, feeds it into that same path and returns null on any failure. Equality
 * and hashing look only at the timing map.
 */
package app.motion;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

public final class MotionSpec {
    /**
     * Maps property name to MotionTiming; the map is raw, so callers cast on read.
     */
    public final SimpleArrayMap timings = new SimpleArrayMap();
    /**
     * Maps property name to the PropertyValuesHolder array taken from the animator.
     */
    public final SimpleArrayMap propertyValues = new SimpleArrayMap();

    /**
     * Returns null when the resource inflates to nothing or when anything throws, including the
     * IllegalArgumentException from createFromAnimators, so callers must check for null rather
     * than catch.
     */
    public static MotionSpec createFromResource(Context context, int resId) {
        try {
            Animator loaded = AnimatorInflater.loadAnimator(context, resId);
            if (loaded instanceof AnimatorSet) {
                // Only direct children are used; a nested AnimatorSet child is not an
                // ObjectAnimator, so createFromAnimators throws and this method then returns null.
                return createFromAnimators(((AnimatorSet) loaded).getChildAnimations());
            }
            if (loaded != null) {
                // A single animator is wrapped in a one-element list so that both shapes share the
                // same conversion.
                ArrayList animators = new ArrayList();
                animators.add(loaded);
                return createFromAnimators(animators);
            }
        } catch (Exception e) {
            Log.w("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(resId), e);
        }
        return null;
    }

    /**
     * Fails on the first element that is not an ObjectAnimator. If two animators target the same
     * property, the later one replaces the earlier in both maps.
     */
    public static MotionSpec createFromAnimators(ArrayList animators) {
        MotionSpec motionSpec = new MotionSpec();
        int size = animators.size();
        for (int index = 0; index < size; index++) {
            Animator animator = (Animator) animators.get(index);
            if (!(animator instanceof ObjectAnimator)) {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }
            ObjectAnimator objectAnimator = (ObjectAnimator) animator;
            String propertyName = objectAnimator.getPropertyName();
            PropertyValuesHolder[] values = objectAnimator.getValues();
            motionSpec.propertyValues.put(propertyName, values);
            String timedProperty = objectAnimator.getPropertyName();
            long startDelay = objectAnimator.getStartDelay();
            long duration = objectAnimator.getDuration();
            TimeInterpolator interpolator = objectAnimator.getInterpolator();
            // A missing interpolator is treated like accelerate-decelerate; any interpolator type
            // not matched here is kept unchanged.
            if ((interpolator instanceof AccelerateDecelerateInterpolator) || interpolator == null) {
                interpolator = AnimationUtils.accelerateDecelerateEasing;
            } else if (interpolator instanceof AccelerateInterpolator) {
                interpolator = AnimationUtils.accelerateEasing;
            } else if (interpolator instanceof DecelerateInterpolator) {
                interpolator = AnimationUtils.decelerateEasing;
            }
            MotionTiming motionTiming = new MotionTiming();
            // Defaults are set first, then replaced by the animator's own repeat count and mode
            // below.
            motionTiming.repeatCount = 0;
            motionTiming.repeatMode = 1;
            motionTiming.delay = startDelay;
            motionTiming.duration = duration;
            motionTiming.interpolator = interpolator;
            motionTiming.repeatCount = objectAnimator.getRepeatCount();
            motionTiming.repeatMode = objectAnimator.getRepeatMode();
            motionSpec.timings.put(timedProperty, motionTiming);
        }
        return motionSpec;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MotionSpec)) {
            return false;
        }
        MotionSpec other = (MotionSpec) obj;
        // propertyValues is not compared, so two specs with equal timings but different values are
        // equal.
        return this.timings.equals(other.timings);
    }

    @Override
    public final int hashCode() {
        return this.timings.hashCode();
    }

    @Override
    public final String toString() {
        // The identity hash tells instances apart in logs even when they compare equal.
        return "\n" + MotionSpec.class.getName() + '{' + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
    }
}
