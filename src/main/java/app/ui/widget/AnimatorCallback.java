package app.ui.widget;

import N.d0_2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

import e2.i;

import java.util.ArrayList;

import o0.p_2;

import p0.e;

/**
 * One listener class serves several animations. kind fixes the type of target: 0
 * HideBottomViewOnScrollBehavior, 1 d0_2, 2 i, 3 ActionBarOverlayLayout, 4 p_2, and any other
 * value e. If kind and target don't match, the cast in the first callback throws
 * ClassCastException.
 */
public final class AnimatorCallback extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    @Override
    public void onAnimationStart(Animator animator) {
        switch(this.kind) {
            case 1:
                ((d0_2) this.target).c();
                return;
            case 5:
                {
                    e host = (e) this.target;
                    // Iterates over a copy of host.n, so a callback that adds or removes listeners
                    // during the loop cannot cause ConcurrentModificationException.
                    ArrayList arrayList = new ArrayList(host.n);
                    int size = arrayList.size();
                    for(int index = 0; index < size; ++index) {
                        O1.a_2 callback = (O1.a_2)arrayList.get(index);
                        callback.a(host);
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
                ((HideBottomViewOnScrollBehavior) this.target).h = null;
                return;
            case 1:
                ((d0_2) this.target).a();
                return;
            case 2:
                i delegate = (i)this.target;
                delegate.q();
                delegate.r.start();
                return;
            case 3:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout)this.target;
                actionBarOverlayLayout.F_3 = null;
                actionBarOverlayLayout.s = false;
                return;
            case 4:
                ((p_2)this.target).m();
                // Kind 4 removes itself after the first end, so restarting the same animator does
                // not call m() again.
                animator.removeListener(this);
                return;
            // Also taken for kind 5 and any unlisted kind, so target must be an e here.
            default:
                e host = (e)this.target;
                ArrayList arrayList = new ArrayList(host.n);
                int size = arrayList.size();
                for(int index = 0; index < size; ++index) {
                    ColorStateList tint = ((O1.a_2)arrayList.get(index)).b.x;
                    if(tint != null) {
                        G.a_2.h(host, tint);
                    }
                }

                return;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch(this.kind) {
            case 1:
                ((d0_2) this.target).b();
                return;
            case 3:
                // Cancel clears the same two fields as end, so a cancelled animation never leaves
                // s set.
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout)this.target;
                actionBarOverlayLayout.F_3 = null;
                actionBarOverlayLayout.s = false;
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    /**
     * The view argument is ignored. This constructor always builds kind 1.
     */
    public AnimatorCallback(d0_2 listener, View view) {
        super();
        this.kind = 1;
        this.target = listener;
    }

    public AnimatorCallback(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }
}
