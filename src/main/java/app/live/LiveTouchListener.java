package app.live;

import kotlin.jvm.internal.Intrinsics;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.pelrolin.app.ui.live.LivePlayerActivity;

/**
 * kind 0 targets LivePlayerActivity, any other kind a dropdown AutoCompleteTextView. The listener
 * returns false unless a swipe changed the channel, so the view still gets the other touch events.
 */
public final class LiveTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public LiveTouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                LivePlayerActivity activity = (LivePlayerActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                int actionMasked = event.getActionMasked();
                // ACTION_DOWN records the start point and time. ACTION_UP judges the
                // swipe. Other actions pass through.
                if (actionMasked != MotionEvent.ACTION_DOWN) {
                    if (actionMasked == MotionEvent.ACTION_UP) {
                        float dy = event.getY() - activity.touchY;
                        float dx = event.getX() - activity.touchX;
                        long elapsed = System.currentTimeMillis() - activity.lastActionTime;
                        // A channel swipe needs more than one channel, under 700 ms, more than 60
                        // dp of vertical travel (180 px at density 3), and more vertical than
                        // horizontal movement. An upward swipe steps +1.
                        if (activity.channels.size() > 1 && elapsed < 700 && Math.abs(dy) > ((int) (activity.getResources().getDisplayMetrics().density * 60)) && Math.abs(dy) > Math.abs(dx)) {
                            if (dy < 0.0f) {
                                activity.stepChannel(1);
                                return true;
                            }
                            activity.stepChannel(-1);
                            return true;
                        }
                    }
                    return false;
                }
                activity.touchX = event.getX();
                activity.touchY = event.getY();
                activity.lastActionTime = System.currentTimeMillis();
                return false;
            default:
                AutoCompleteTextView dropdown = (AutoCompleteTextView) target;
                dropdown.getClass();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Material's dropdown toggle: its timing state is private to Material, so an up
                    // simply hides a showing dropdown or shows a hidden one.
                    if (dropdown.isPopupShowing()) {
                        dropdown.dismissDropDown();
                    } else {
                        dropdown.showDropDown();
                    }
                    break;
                }
                break;
        }
        return false;
    }
}
