/*
 * Holds the views of the player screen: the ExoPlayer PlayerView, title, subtitle, program list
 * and EPG text, error text with a retry button, a progress bar and two control layouts. All fields
 * are final and are set once by the constructor, so callers reach each view directly without
 * lookups.
 */
package app.player;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;

public final class PlayerViewBinding {
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView programListText;
    public final TextView errorText;
    public final LinearLayout controlsLayout;
    public final ProgressBar progressBar;
    public final PlayerView playerView;
    public final TextView epgInfoText;
    public final MaterialButton retryButton;
    public final LinearLayout controllerOverlay;

    /**
     * Arguments must come in this order; several share the TextView or LinearLayout type, so
     * swapping two still compiles but binds the wrong view.
     */
    public PlayerViewBinding(FrameLayout rootLayout, TextView titleText, TextView subtitleText, TextView programListText,
            TextView errorText, LinearLayout controlsLayout, ProgressBar progressBar, PlayerView playerView, TextView epgInfoText,
            MaterialButton retryButton, LinearLayout controllerOverlay) {
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.programListText = programListText;
        this.errorText = errorText;
        this.controlsLayout = controlsLayout;
        this.progressBar = progressBar;
        this.playerView = playerView;
        this.epgInfoText = epgInfoText;
        this.retryButton = retryButton;
        this.controllerOverlay = controllerOverlay;
    }
}
