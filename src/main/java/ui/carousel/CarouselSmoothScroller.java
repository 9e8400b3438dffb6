/*
 * Customises LinearSmoothScroller for two uses. Kind 0 lets the CarouselLayoutManager supply the
 * scroll direction and adds no final alignment, and kind 1 snaps the found target through a
 * SnapHelper with a fast, capped scroll.
 */
package ui.carousel;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.google.android.material.carousel.CarouselLayoutManager;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * One scroller class with two behaviours chosen by kind. Kind 0 expects a CarouselLayoutManager as
 * owner, and kind 1 expects a SnapHelper. A mismatched owner fails with ClassCastException
 * only when that method runs.
 */
public final class CarouselSmoothScroller extends LinearSmoothScroller {
    public final int kind;
    public final Object owner;

    public CarouselSmoothScroller(Object owner, Context context, int kind) {
        super(context);
        this.kind = kind;
        this.owner = owner;
    }

    @Override // LinearSmoothScroller
    public int calculateDxToMakeVisible(View view, int snapPreference) {
        switch (this.kind) {
            case 0:
                ((CarouselLayoutManager) this.owner).getClass();
                // With zero dx and dy, LinearSmoothScroller's onTargetFound computes no extra
                // distance, so kind 0 stops where the layout manager's scrolling brought the
                // target.
                return 0;
            default:
                return super.calculateDxToMakeVisible(view, snapPreference);
        }
    }

    @Override // LinearSmoothScroller
    public int calculateDyToMakeVisible(View view, int snapPreference) {
        switch (this.kind) {
            case 0:
                ((CarouselLayoutManager) this.owner).getClass();
                return 0;
            default:
                return super.calculateDyToMakeVisible(view, snapPreference);
        }
    }

    @Override // LinearSmoothScroller
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        switch (this.kind) {
            case 1:
                // Kind 1 moves at 100 ms per inch, which at densityDpi 320 is 0.3125 ms per pixel.
                return 100.0f / displayMetrics.densityDpi;
            default:
                return super.calculateSpeedPerPixel(displayMetrics);
        }
    }

    @Override // LinearSmoothScroller
    public int calculateTimeForScrolling(int distance) {
        switch (this.kind) {
            case 1:
                // Caps each scroll leg at 100 ms, so 1000 px at 320 dpi, which would take 313 ms,
                // is cut to 100.
                return Math.min(100, super.calculateTimeForScrolling(distance));
            default:
                return super.calculateTimeForScrolling(distance);
        }
    }

    @Override // LinearSmoothScroller
    public PointF computeScrollVectorForPosition(int targetPosition) {
        switch (this.kind) {
            case 0:
                // Kind 0 lets the carousel decide the direction toward targetPosition.
                return ((CarouselLayoutManager) this.owner).computeScrollVectorForPosition(targetPosition);
            default:
                return super.computeScrollVectorForPosition(targetPosition);
        }
    }

    @Override // LinearSmoothScroller
    public void onTargetFound(View view, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        switch (this.kind) {
            case 1:
                SnapHelper snapHelper = (SnapHelper) this.owner;
                // The SnapHelper supplies the remaining x and y distance that brings the found
                // view to its snap position.
                int[] distances = snapHelper.calculateDistanceToFinalSnap(getLayoutManager(), view);
                int dx = distances[0];
                int dy = distances[1];
                // Uses the larger axis and mirrors how LinearSmoothScroller derives deceleration
                // time from scrolling time. For dx 400 at 320 dpi, 125 ms is capped to 100 and
                // divided by 0.3356, giving 298 ms.
                int duration = (int) Math.ceil(calculateTimeForScrolling(Math.max(Math.abs(dx), Math.abs(dy))) / 0.3356d);
                // A view already at its snap position yields 0, and the action is then left
                // unchanged.
                if (duration > 0) {
                    DecelerateInterpolator interpolator = this.mDecelerateInterpolator;
                    action.update(dx, dy, duration, interpolator);
                }
                return;
            default:
                super.onTargetFound(view, state, action);
                return;
        }
    }
}
