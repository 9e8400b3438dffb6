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
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                LivePlayerActivity livePlayerActivity = (LivePlayerActivity) obj;
                int defaultIndex = LivePlayerActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(livePlayerActivity, "this$0");
                int actionMasked = motionEvent.getActionMasked();
                // ACTION_DOWN (0) records the start point and time. ACTION_UP (1) judges the
                // swipe. Other actions pass through.
                if (actionMasked != 0) {
                    if (actionMasked == 1) {
                        float y = motionEvent.getY() - livePlayerActivity.touchY;
                        float x = motionEvent.getX() - livePlayerActivity.touchX;
                        long currentTimeMillis = System.currentTimeMillis() - livePlayerActivity.lastActionTime;
                        // A channel swipe needs more than one channel, under 700 ms, more than 60
                        // dp of vertical travel (180 px at density 3), and more vertical than
                        // horizontal movement. An upward swipe steps +1.
                        if (livePlayerActivity.channels.size() > 1 && currentTimeMillis < 700 && Math.abs(y) > ((int) (livePlayerActivity.getResources().getDisplayMetrics().density * 60)) && Math.abs(y) > Math.abs(x)) {
                            if (y < 0.0f) {
                                livePlayerActivity.stepChannel(1);
                                return true;
                            }
                            livePlayerActivity.stepChannel(-1);
                            return true;
                        }
                    }
                    return false;
                }
                livePlayerActivity.touchX = motionEvent.getX();
                livePlayerActivity.touchY = motionEvent.getY();
                livePlayerActivity.lastActionTime = System.currentTimeMillis();
                return false;
            default:
                AutoCompleteTextView delegate = (AutoCompleteTextView) obj;
                delegate.getClass();
                if (motionEvent.getAction() == 1) {
                    // Material's dropdown toggle: its timing state is private to Material, so an up
                    // simply hides a showing dropdown or shows a hidden one.
                    if (delegate.isPopupShowing()) {
                        delegate.dismissDropDown();
                    } else {
                        delegate.showDropDown();
                    }
                    break;
                }
                break;
        }
        return false;
    }
}
