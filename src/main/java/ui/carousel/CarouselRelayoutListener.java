/*
 * Schedules a carousel relayout task whenever the view it observes changes bounds.
 */
package ui.carousel;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

import tasks.ScheduledLayoutTask;

public final class CarouselRelayoutListener implements View.OnLayoutChangeListener {
    public final CarouselLayoutManager carouselLayoutManager;

    public CarouselRelayoutListener(CarouselLayoutManager carouselLayoutManager) {
        this.carouselLayoutManager = carouselLayoutManager;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        CarouselLayoutManager carouselLayoutManager = this.carouselLayoutManager;
        carouselLayoutManager.getClass();
        // Identical bounds post nothing, and a changed edge posts the task to the view's queue so
        // it runs after the current layout pass rather than inside it.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            view.post(new ScheduledLayoutTask(13, carouselLayoutManager));
        }
    }
}
