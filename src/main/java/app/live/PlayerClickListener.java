package app.live;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.pelrolin.app.ui.live.LivePlayerActivity;

/**
 * kind 0 plays streamUrl again through playUrl, and any other kind opens the program menu.
 */
public final class PlayerClickListener implements View.OnClickListener {
    public final int kind;
    public final LivePlayerActivity activity;

    public PlayerClickListener(LivePlayerActivity livePlayerActivity, int i) {
        this.kind = i;
        this.activity = livePlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        LivePlayerActivity livePlayerActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = LivePlayerActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(livePlayerActivity, "this$0");
                livePlayerActivity.playUrl(livePlayerActivity.streamUrl, true, false);
                return;
            default:
                int i2 = LivePlayerActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(livePlayerActivity, "this$0");
                livePlayerActivity.showProgramMenu();
                return;
        }
    }
}
