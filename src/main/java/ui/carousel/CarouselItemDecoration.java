package ui.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/**
 * Draws one line per entry in keylines. The list is wrapped unmodifiable at construction, so entries
 * cannot be added through it.
 */
public final class CarouselItemDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint = new Paint();
    public final List<CarouselKeyline> keylines = Collections.unmodifiableList(new ArrayList());

    public CarouselItemDecoration() {
        // These are only starting values. onDrawOver resets the stroke width from a dimension
        // resource on every call.
        this.paint.setStrokeWidth(5.0f);
        this.paint.setColor(Color.MAGENTA);
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView) {
        this.paint.setStrokeWidth(recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));
        for (CarouselKeyline keyline : this.keylines) {
            keyline.getClass();
            // Blends magenta toward blue with a ratio of zero, channel by channel
            float inverseRatio = 1.0f - 0.0f;
            // With a ratio of zero each channel keeps magenta's value. For example, red is 0*0 +
            // 255*1 = 255, so the paint stays opaque magenta.
            float alpha = Color.alpha(Color.BLUE) * 0.0f + Color.alpha(Color.MAGENTA) * inverseRatio;
            float red = Color.red(Color.BLUE) * 0.0f + Color.red(Color.MAGENTA) * inverseRatio;
            float green = Color.green(Color.BLUE) * 0.0f + Color.green(Color.MAGENTA) * inverseRatio;
            float blue = Color.blue(Color.BLUE) * 0.0f + Color.blue(Color.MAGENTA) * inverseRatio;
            this.paint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));
            // In a horizontal carousel the line is vertical at x = 0, spanning the parent's top
            // to its bottom. Otherwise it is horizontal at y = 0, from parent left to parent right.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).isHorizontal()) {
                float top = helper(recyclerView).getParentTop();
                float bottom = helper(recyclerView).getParentBottom();
                keyline.getClass();
                canvas.drawLine(0.0f, top, 0.0f, bottom, this.paint);
            } else {
                float left = helper(recyclerView).getParentLeft();
                float right = helper(recyclerView).getParentRight();
                keyline.getClass();
                canvas.drawLine(left, 0.0f, right, 0.0f, this.paint);
            }
        }
    }

    // The carousel's bounds for its orientation (Material keeps its own helper private).
    private static CarouselBoundsHelper helper(RecyclerView recyclerView) {
        CarouselLayoutManager manager = (CarouselLayoutManager) recyclerView.getLayoutManager();
        return new CarouselBoundsHelper(manager, manager.getOrientation());
    }
}
