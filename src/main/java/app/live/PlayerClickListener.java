/*
 * Handles two clicks in the live player: kind 0 plays the activity's current stream URL again
 * through playUrl with the flags true and false, and any other kind opens the program menu.
 */
package app.live;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.pelrolin.app.ui.live.LivePlayerActivity;

public final class PlayerClickListener implements View.OnClickListener {
    public final int kind;
    public final LivePlayerActivity activity;

    public PlayerClickListener(LivePlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LivePlayerActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // streamUrl is read at click time, so the latest value set on the activity is
                // used.
                activity.playUrl(activity.streamUrl, true, false);
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.showProgramMenu();
                return;
        }
    }
}
