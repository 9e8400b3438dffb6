package app.ui.widget;

import android.view.View;
import android.view.ViewParent;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.behavior.SwipeDismissAccess;
import com.google.android.material.behavior.SwipeDismissBehavior;

/**
 * Drag callback for a SwipeDismissBehavior. originalLeft is the left edge at capture time.
 * activePointerId is -1 while no pointer holds the view.
 */
public final class SwipeDismissCallback extends ViewDragHelper.Callback {
    public final SwipeDismissBehavior behavior;
    public int originalLeft;
    public int activePointerId;

    public SwipeDismissCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
        this.activePointerId = -1;
    }

    @Override
    public final void onViewCaptured(View view, int pointerId) {
        this.activePointerId = pointerId;
        this.originalLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if(parent != null) {
            // Material's own callback raises a flag of the behavior's while this request travels
            // up the parent chain, so that the cancel it brings back skips the drag helper. The
            // flag is private to Material and is not raised from here.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        SwipeDismissBehavior.OnDismissListener listener = this.behavior.getListener();
        if(listener != null) {
            listener.onDragStateChanged(state);
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
        // Alpha stays 1 up to fadeStart and is 0 from fadeEnd on, with a linear fade in between.
        // For width 400, start distance 0.5 and end distance 1.0, the fade runs from 200 to 400, and a distance of 300
        // gives alpha 0.5.
        float fadeStart = view.getWidth() * SwipeDismissAccess.alphaStartSwipeDistance(this.behavior);
        float fadeEnd = view.getWidth() * SwipeDismissAccess.alphaEndSwipeDistance(this.behavior);
        float distance = Math.abs(left - this.originalLeft);
        if(distance <= fadeStart) {
            view.setAlpha(1f);
        }
        else if(distance >= fadeEnd) {
            view.setAlpha(0f);
        }
        else {
            float fraction = (distance - fadeStart) / (fadeEnd - fadeStart);
            float alpha = Math.min(Math.max(0f, 1f - fraction), 1f);
            view.setAlpha(alpha);
        }
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        boolean result;
        int activeId = this.activePointerId;
        // When a pointer is already active, only that same pointer may capture the view again.
        if(activeId != -1 && activeId != pointerId) {
            result = false;
        }
        else {
            result = this.behavior.canSwipeDismissView(view);
        }

        return result;
    }

    /**
     * Horizontal clamp. Direction 0 allows one width toward the end side (right in LTR, left in RTL), direction 1
     * one width toward the start side, and any other value one width either way. For example,
     * originalLeft 0, width 300, direction 0 and LTR gives 0..300.
     */
    @Override
    public final int clampViewPositionHorizontal(View view, int left, int dx) {
        boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int min;
        int max;
        int direction = SwipeDismissAccess.swipeDirection(this.behavior);
        if(direction == 0) {
            if(rtl) {
                min = this.originalLeft - view.getWidth();
                max = this.originalLeft;
            }
            else {
                min = this.originalLeft;
                max = view.getWidth() + min;
            }
        }
        else if(direction != 1) {
            min = this.originalLeft - view.getWidth();
            max = this.originalLeft + view.getWidth();
        }
        else if(rtl) {
            min = this.originalLeft;
            max = view.getWidth() + min;
        }
        else {
            min = this.originalLeft - view.getWidth();
            max = this.originalLeft;
        }

        return Math.min(Math.max(min, left), max);
    }

    @Override
    public final int clampViewPositionVertical(View view, int top, int dy) {
        // Keeps the view at its current top, so the drag is horizontal only.
        return view.getTop();
    }

    @Override
    public final void onViewReleased(View view, float velocityX, float velocityY) {
        boolean dismiss;
        boolean shouldDismiss;
        int targetLeft;
        // Release frees the pointer, so any pointer may capture the view next time.
        this.activePointerId = -1;
        int width = view.getWidth();
        // A fling decides by direction alone: direction 2 accepts any, 0 only toward the end
        // side, 1 only toward the start side. With zero horizontal velocity, the drag must cover
        // at least the dismiss threshold of the width, e.g. 150 px for width 300 and 0.5.
        if(velocityX != 0f) {
            boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int direction = SwipeDismissAccess.swipeDirection(this.behavior);
            if(direction == 2) {
                shouldDismiss = true;
            }
            else if(direction == 0) {
                if(rtl) {
                    if(velocityX < 0f) {
                        shouldDismiss = true;
                    }
                    else {
                        shouldDismiss = false;
                    }
                }
                else if(velocityX > 0f) {
                    shouldDismiss = true;
                }
                else {
                    shouldDismiss = false;
                }
            }
            else if(direction == 1) {
                if(rtl) {
                    if(velocityX > 0f) {
                        shouldDismiss = true;
                    }
                    else {
                        shouldDismiss = false;
                    }
                }
                else if(velocityX < 0f) {
                    shouldDismiss = true;
                }
                else {
                    shouldDismiss = false;
                }
            }
            else {
                shouldDismiss = false;
            }
        }
        else {
            shouldDismiss = Math.abs(view.getLeft() - this.originalLeft) >= Math.round(view.getWidth() * SwipeDismissAccess.dragDismissThreshold(this.behavior));
        }

        if(shouldDismiss) {
            // A leftward fling always exits left. Otherwise the view exits on the side it
            // currently lies on.
            if(velocityX < 0f) {
                targetLeft = this.originalLeft - width;
            }
            else {
                targetLeft = view.getLeft() < this.originalLeft ? this.originalLeft - width : this.originalLeft + width;
            }

            dismiss = true;
        }
        else {
            targetLeft = this.originalLeft;
            dismiss = false;
        }

        // Only when settleCapturedViewAt reports true is a settle runnable, carrying the dismiss flag, posted for the
        // next animation frame.
        if(SwipeDismissAccess.viewDragHelper(this.behavior).settleCapturedViewAt(targetLeft, view.getTop())) {
            SwipeDismissAccess.SettleRunnable settleRunnable = new SwipeDismissAccess.SettleRunnable(this.behavior, view, dismiss);
            view.postOnAnimation(settleRunnable);
        }
    }
}
