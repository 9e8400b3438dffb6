package app.player;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the player screen's views so callers reach them without lookups. Every field is final and
 * set once in the constructor; the root layout argument is not kept.
 */
public final class PlayerViewBinding {
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView timeText;
    public final TextView durationText;
    public final LinearLayout controlsLayout;
    public final ProgressBar progressBar;
    public final PlayerView playerView;
    public final TextView errorText;
    public final MaterialButton retryButton;
    public final LinearLayout modeSwitch;

    public PlayerViewBinding(FrameLayout rootLayout, TextView titleText, TextView subtitleText, TextView timeText,
            TextView durationText, LinearLayout controlsLayout, ProgressBar progressBar, PlayerView playerView, TextView errorText,
            MaterialButton retryButton, LinearLayout modeSwitch) {
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.durationText = durationText;
        this.controlsLayout = controlsLayout;
        this.progressBar = progressBar;
        this.playerView = playerView;
        this.errorText = errorText;
        this.retryButton = retryButton;
        this.modeSwitch = modeSwitch;
    }
}
