package app.live;

import android.widget.TextView;

import binding.PlayerBinding;
import databinding.LivePlayerBinding;
import h.l_2;
import z1.j_2;

import com.pelrolin.app.ui.live.LivePlayerActivity;
import com.pelrolin.app.ui.player.PlayerActivity;

/**
 * The host's class must match mode. Mode 0 mirrors visibility onto the live controller overlay,
 * and other modes onto the player's overlay text.
 */
public final class VisibilityListener implements j_2 {
    // 0: LivePlayerActivity, otherwise: PlayerActivity
    public final int mode;
    public final l_2 host;

    public VisibilityListener(l_2 host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override // z1.j_2
    public final void a(int visibility) {
        l_2 activityHost = this.host;
        switch (mode) {
            case 0: {
                int defaultIndex = LivePlayerActivity.DEFAULT_INDEX;
                // The cast follows mode, so any other host class here throws ClassCastException.
                LivePlayerActivity livePlayerActivity = (LivePlayerActivity) activityHost;
                LivePlayerBinding liveBinding = livePlayerActivity.binding;
                liveBinding.controllerOverlay.setVisibility(visibility);
                return;
            }
            default: {
                int initialIndex = PlayerActivity.INITIAL_INDEX;
                PlayerActivity playerActivity = (PlayerActivity) activityHost;
                PlayerBinding playerBinding = playerActivity.binding;
                ((TextView) playerBinding.overlayText).setVisibility(visibility);
                return;
            }
        }
    }
}
