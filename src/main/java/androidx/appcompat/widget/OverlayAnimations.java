/*
 * Drops the layout's reference to its top action bar animator and clears the fling flag together,
 * without cancelling anything.
 */
package androidx.appcompat.widget;

/** Package-level access to ActionBarOverlayLayout's action bar animation state. */
public final class OverlayAnimations {
    private OverlayAnimations() {
    }

    public static void clearTopAnimator(ActionBarOverlayLayout layout) {
        layout.mCurrentActionBarTopAnimator = null;
        layout.mAnimatingForFling = false;
    }
}
