/*
 * Forwards to Transition.end so code outside androidx.transition can call it directly.
 */
package androidx.transition;

/** Package-level access to Transition's protected end(). */
public final class TransitionAnimations {
    private TransitionAnimations() {
    }

    public static void end(Transition transition) {
        transition.end();
    }
}
