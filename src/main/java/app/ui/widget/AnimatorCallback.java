package app.ui.widget;

import androidx.core.view.ViewPropertyAnimatorListener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.appcompat.widget.OverlayAnimations;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

import com.google.android.material.textfield.EndIconAnimations;

import java.util.ArrayList;

import androidx.transition.Transition;
import androidx.transition.TransitionAnimations;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableAnimations;

/**
 * One listener class serves several animations. kind fixes the type of target: 0
 * HideBottomViewOnScrollBehavior, 1 ViewPropertyAnimatorListener, 2 the dropdown end-icon
 * delegate, 3 ActionBarOverlayLayout, 4 Transition, and any other value
 * AnimatedVectorDrawableCompat. If kind and target don't match, the cast in the first callback throws
 * ClassCastException.
 */
public final class AnimatorCallback extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;
    public View view;

    @Override
    public void onAnimationStart(Animator animator) {
        switch(this.kind) {
            case 1:
                ((ViewPropertyAnimatorListener) this.target).onAnimationStart(this.view);
                return;
            case 5:
                {
                    AnimatedVectorDrawableCompat host = (AnimatedVectorDrawableCompat) this.target;
                    // Iterates over a copy of the host's callbacks, so a callback that adds or removes listeners
                    // during the loop cannot cause ConcurrentModificationException.
                    ArrayList callbacks = new ArrayList(VectorDrawableAnimations.callbacks(host));
                    int size = callbacks.size();
                    for(int index = 0; index < size; ++index) {
                        Animatable2Compat.AnimationCallback callback = (Animatable2Compat.AnimationCallback)callbacks.get(index);
                        callback.onAnimationStart(host);
                    }

                    return;
                }
        }

        super.onAnimationStart(animator);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch(this.kind) {
            case 0:
                // The behaviour's reference to its finished animator is private to Material, so
                // it is left as it is; cancelling a finished animator later does nothing.
                ((HideBottomViewOnScrollBehavior) this.target).getClass();
                return;
            case 1:
                ((ViewPropertyAnimatorListener) this.target).onAnimationEnd(this.view);
                return;
            case 2:
                Object delegate = this.target;
                // The icon state is refreshed, then the fade-in starts (through Material's own
                // fade-out listener, since the fade-in animator is private).
                EndIconAnimations.fadeOutEnded(delegate, animator);
                return;
            case 3:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout)this.target;
                OverlayAnimations.clearTopAnimator(actionBarOverlayLayout);
                return;
            case 4:
                TransitionAnimations.end((Transition)this.target);
                // Kind 4 removes itself after the first end, so restarting the same animator does
                // not call end() again.
                animator.removeListener(this);
                return;
            // Also taken for kind 5 and any unlisted kind, so target must be an AnimatedVectorDrawableCompat here.
            default:
                AnimatedVectorDrawableCompat host = (AnimatedVectorDrawableCompat)this.target;
                ArrayList callbacks = new ArrayList(VectorDrawableAnimations.callbacks(host));
                int size = callbacks.size();
                for(int index = 0; index < size; ++index) {
                    ((Animatable2Compat.AnimationCallback)callbacks.get(index)).onAnimationEnd(host);
                }

                return;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch(this.kind) {
            case 1:
                ((ViewPropertyAnimatorListener) this.target).onAnimationCancel(this.view);
                return;
            case 3:
                // Cancel clears the same two fields as end, so a cancelled animation never leaves
                // them set.
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout)this.target;
                OverlayAnimations.clearTopAnimator(actionBarOverlayLayout);
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    /**
     * This constructor always builds kind 1; the listener hears of the view's animation.
     */
    public AnimatorCallback(ViewPropertyAnimatorListener listener, View view) {
        super();
        this.kind = 1;
        this.target = listener;
        this.view = view;
    }

    public AnimatorCallback(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }
}
