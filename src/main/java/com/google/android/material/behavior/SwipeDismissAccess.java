/*
 * Sits in SwipeDismissBehavior's package so that code elsewhere can read the behavior's
 * package-private drag settings and drag helper through static getters. SettleRunnable drives the
 * motion after the view is released. On each frame it advances the ViewDragHelper and reposts
 * itself while the helper is still moving. Once settling is done, it calls the behavior's listener
 * only if the view was released as dismissed.
 */
package com.google.android.material.behavior;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

/** Package-level access to SwipeDismissBehavior's drag settings, and its settle step. */
public final class SwipeDismissAccess {
    private SwipeDismissAccess() {
    }

    public static int swipeDirection(SwipeDismissBehavior behavior) {
        return behavior.swipeDirection;
    }

    public static float dragDismissThreshold(SwipeDismissBehavior behavior) {
        return behavior.dragDismissThreshold;
    }

    public static float alphaStartSwipeDistance(SwipeDismissBehavior behavior) {
        return behavior.alphaStartSwipeDistance;
    }

    public static float alphaEndSwipeDistance(SwipeDismissBehavior behavior) {
        return behavior.alphaEndSwipeDistance;
    }

    public static ViewDragHelper viewDragHelper(SwipeDismissBehavior behavior) {
        return behavior.viewDragHelper;
    }

    /** Settles the released view frame by frame; once it stops, a dismissed view is reported. */
    public static final class SettleRunnable implements Runnable {
        private final SwipeDismissBehavior behavior;
        private final View view;
        private final boolean dismiss;

        public SettleRunnable(SwipeDismissBehavior behavior, View view, boolean dismiss) {
            this.behavior = behavior;
            this.view = view;
            this.dismiss = dismiss;
        }

        @Override
        public void run() {
            // A null helper ends the loop at once; otherwise the runnable reposts itself for the
            // next animation frame for as long as continueSettling reports movement.
            if (behavior.viewDragHelper != null && behavior.viewDragHelper.continueSettling(true)) {
                view.postOnAnimation(this);
            } else if (dismiss && behavior.listener != null) {
                behavior.listener.onDismiss(view);
            }
        }
    }
}
