/*
 * Holds the diagnostics screen's views in final fields: the close and start buttons, the log text,
 * a progress bar and a retry button, under the root layout.
 */
package app.player;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/** Views of the diagnostics screen (layout activity_diagnostics). */
public final class DiagnosticsBinding {
    public final LinearLayout root;
    public final ImageButton closeButton;
    public final MaterialButton startButton;
    public final TextView logView;
    public final ProgressBar progressBar;
    public final MaterialButton retryButton;

    /**
     * Arguments must come in field order, and two of them are MaterialButtons, so swapping
     * startButton and retryButton compiles but wires the wrong views. The constructor only stores
     * the views.
     */
    public DiagnosticsBinding(LinearLayout root, ImageButton closeButton, MaterialButton startButton, TextView logView,
            ProgressBar progressBar, MaterialButton retryButton) {
        this.root = root;
        this.closeButton = closeButton;
        this.startButton = startButton;
        this.logView = logView;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
    }
}
