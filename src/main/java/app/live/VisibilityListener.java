/*
 * Mirrors player controller visibility onto an overlay view, so the overlay shows and hides
 * together with the controls. The mode picks which activity the host is cast to and which binding
 * field receives the same visibility value.
 */
package app.live;

import androidx.appcompat.app.AppCompatActivity;

import android.widget.TextView;

import app.player.PlayerViewBinding;
import binding.PlayerBinding;

import com.google.android.exoplayer2.ui.PlayerControlView;

import com.pelrolin.app.ui.live.LivePlayerActivity;
import com.pelrolin.app.ui.player.PlayerActivity;

public final class VisibilityListener implements PlayerControlView.VisibilityListener {
    // 0: LivePlayerActivity, otherwise: PlayerActivity
    public final int mode;
    public final AppCompatActivity host;

    public VisibilityListener(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override // PlayerControlView.VisibilityListener
    public final void onVisibilityChange(int visibility) {
        AppCompatActivity activityHost = this.host;
        switch (mode) {
            case 0: {
                // This cast throws ClassCastException if the host is not a LivePlayerActivity, so
                // the mode given to the constructor must match the host.
                LivePlayerActivity livePlayerActivity = (LivePlayerActivity) activityHost;
                PlayerViewBinding liveBinding = livePlayerActivity.binding;
                liveBinding.controllerOverlay.setVisibility(visibility);
                return;
            }
            default: {
                // Any mode other than 0 requires the host to be a PlayerActivity, and the cast
                // fails otherwise.
                PlayerActivity playerActivity = (PlayerActivity) activityHost;
                PlayerBinding playerBinding = playerActivity.binding;
                ((TextView) playerBinding.overlayText).setVisibility(visibility);
                return;
            }
        }
    }
}
