/*
 * Returns the drawable's own callback list, not a copy, so adding or removing entries through it
 * changes the drawable's callbacks.
 */
package androidx.vectordrawable.graphics.drawable;

import java.util.ArrayList;

/** Package-level access to AnimatedVectorDrawableCompat's animation callbacks. */
public final class VectorDrawableAnimations {
    private VectorDrawableAnimations() {
    }

    public static ArrayList<Animatable2Compat.AnimationCallback> callbacks(AnimatedVectorDrawableCompat drawable) {
        return drawable.mAnimationCallbacks;
    }
}
