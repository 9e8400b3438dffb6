/*
 * Reports a CarouselLayoutManager's drawable bounds to OrientationHelperBase, with kind deciding
 * which pair of paddings is excluded.
 */
package ui.carousel;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

import orientation.OrientationHelperBase;

public final class CarouselBoundsHelper extends OrientationHelperBase {
    public final int kind;
    public final CarouselLayoutManager manager;

    public CarouselBoundsHelper(CarouselLayoutManager carouselLayoutManager, int kind) {
        // kind 1 passes 0 as the base class's first argument and any other kind passes 1, while
        // the second argument is 1 in both cases.
        super(kind == 1 ? 0 : 1, 1);
        this.kind = kind;
        this.manager = carouselLayoutManager;
    }

    @Override
    public final int getParentRight() {
        // Kind 0 excludes the left and right padding and ignores top and bottom, and any other
        // kind does the opposite. For example, width 1080 with right padding 40 gives 1040 for
        // kind 0 and 1080 otherwise.
        switch (this.kind) {
            case 0:
                return this.manager.getWidth() - this.manager.getPaddingRight();
            default:
                return this.manager.getWidth();
        }
    }

    @Override
    public final int getParentBottom() {
        // Kind 0 reports the full height, and any other kind subtracts the bottom padding, for
        // example height 1920 with bottom padding 60 gives 1860.
        switch (this.kind) {
            case 0:
                return this.manager.getHeight();
            default:
                return this.manager.getHeight() - this.manager.getPaddingBottom();
        }
    }

    @Override
    public final int getParentLeft() {
        switch (this.kind) {
            case 0:
                return this.manager.getPaddingLeft();
            default:
                return 0;
        }
    }

    @Override
    public final int getParentTop() {
        switch (this.kind) {
            case 0:
                return 0;
            default:
                return this.manager.getPaddingTop();
        }
    }

    @Override
    public final int getStartLimit() {
        switch (this.kind) {
            case 0:
                return 0;
            default:
                // The start jumps to the full width in a right-to-left horizontal layout, otherwise it
                // stays at 0.
                return this.manager.isHorizontal() && this.manager.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? this.manager.getWidth() : 0;
        }
    }
}
