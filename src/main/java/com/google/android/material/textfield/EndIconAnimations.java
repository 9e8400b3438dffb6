/*
 * Sits in Material's textfield package to reach the package-private dropdown end-icon delegate.
 * fadeOutEnded casts the object it is given to that delegate, so any other type throws
 * ClassCastException. It then passes the animator to a fresh listener instance.
 */
package com.google.android.material.textfield;

import android.animation.Animator;

/** Package-level access to the dropdown end-icon delegate, which Material keeps package-private. */
public final class EndIconAnimations {
    private EndIconAnimations() {
    }

    /**
     * The end of the icon's fade-out: runs Material's own fade-out listener (the delegate's first
     * anonymous class), which refreshes the icon state and starts the private fade-in animator.
     */
    public static void fadeOutEnded(Object delegate, Animator animator) {
        new DropdownMenuEndIconDelegate$1((DropdownMenuEndIconDelegate) delegate).onAnimationEnd(animator);
    }
}
