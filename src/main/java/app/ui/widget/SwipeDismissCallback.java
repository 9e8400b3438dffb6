package app.ui.widget;

import N.T_2;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

/**
 * Drag callback for a SwipeDismissBehavior. originalLeft is the left edge at capture time.
 * activePointerId is -1 while no pointer holds the view.
 */
public final class SwipeDismissCallback extends android.support.v4.media.session.b_2 {
    public final SwipeDismissBehavior behavior;
    public int originalLeft;
    public int activePointerId;

    public SwipeDismissCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
        this.activePointerId = -1;
    }

    @Override
    public final void a0(View view, int i) {
        this.activePointerId = i;
        this.originalLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if(parent != null) {
            SwipeDismissBehavior behavior = this.behavior;
            // The behavior's c flag is true only while the disallow-intercept request travels up
            // the parent chain, and false again right after.
            behavior.c = true;
            parent.requestDisallowInterceptTouchEvent(true);
            behavior.c = false;
        }
    }

    @Override
    public final int P(View view) {
        return view.getWidth();
    }

    @Override
    public final void b0(int i) {
        this.behavior.getClass();
    }

    @Override
    public final void c0(View view, int left, int top) {
        // Alpha stays 1 up to fadeStart and is 0 from fadeEnd on, with a linear fade in between.
        // For width 400, f 0.5 and g 1.0, the fade runs from 200 to 400, and a distance of 300
        // gives alpha 0.5.
        float fadeStart = ((float)view.getWidth()) * this.behavior.f;
        float fadeEnd = ((float)view.getWidth()) * this.behavior.g;
        float distance = (float)Math.abs(left - this.originalLeft);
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
    public final boolean x0(View view, int i) {
        boolean result;
        int pointerId = this.activePointerId;
        // When a pointer is already active, only that same pointer may capture the view again.
        if(pointerId != -1 && pointerId != i) {
            result = false;
        }
        else {
            result = this.behavior.r(view);
        }

        return result;
    }

    /**
     * Horizontal clamp. d 0 allows one width toward the end side (right in LTR, left in RTL), d 1
     * one width toward the start side, and any other value one width either way. For example,
     * originalLeft 0, width 300, d 0 and LTR gives 0..300.
     */
    @Override
    public final int l(View view, int left) {
        WeakHashMap viewMap = T_2.a;
        boolean rtl = view.getLayoutDirection() == 1;
        int min;
        int max;
        int behaviorState = this.behavior.d;
        if(behaviorState == 0) {
            if(rtl) {
                min = this.originalLeft - view.getWidth();
                max = this.originalLeft;
            }
            else {
                min = this.originalLeft;
                max = view.getWidth() + min;
            }
        }
        else if(behaviorState != 1) {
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
    public final int m(View view, int top) {
        // Keeps the view at its current top, so the drag is horizontal only.
        return view.getTop();
    }

    @Override
    public final void d0(View view, float velocityX, float velocityY) {
        boolean dismiss;
        boolean shouldDismiss;
        int targetLeft;
        // Release frees the pointer, so any pointer may capture the view next time.
        this.activePointerId = -1;
        int width = view.getWidth();
        // A fling decides by direction alone: d 2 accepts any direction, d 0 only toward the end
        // side, d 1 only toward the start side. With zero horizontal velocity, the drag must cover
        // at least e_2 of the width, e.g. 150 px for width 300 and e_2 0.5.
        if(velocityX != 0f) {
            WeakHashMap viewMap = T_2.a;
            boolean rtl = view.getLayoutDirection() == 1;
            int direction = this.behavior.d;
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
            shouldDismiss = Math.abs(view.getLeft() - this.originalLeft) >= Math.round(((float)view.getWidth()) * this.behavior.e_2);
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

        // Only when o reports true is a C.b_2 runnable, carrying the dismiss flag, posted for the
        // next animation frame.
        if(this.behavior.a.o(targetLeft, view.getTop())) {
            C.b_2 settleRunnable = new C.b_2(this.behavior, view, dismiss);
            WeakHashMap viewMap = T_2.a;
            view.postOnAnimation(settleRunnable);
        }
    }
}
