/*
 * A mutable view holder with one constructor per screen layout. Each constructor sets only its own
 * screen's fields, so the others stay null, and a reader must know which constructor built the
 * instance before casting a field. root is typed Object so that both a LinearLayout and a
 * FrameLayout fit.
 */
package binding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;

/**
 * One view holder for two screens: the live channel list (root, emptyText, channelGrid, progress,
 * focusButton, channelSearch, titleText, groupList) and the episode player (root, playerView,
 * overlayText, progress). Readers cast each field to its view class.
 */
public final class PlayerBinding {
    public final Object root;
    public TextView emptyText;
    public Object channelGrid;
    public ProgressBar progress;
    public Object focusButton;
    public Object channelSearch;
    public Object titleText;
    public Object groupList;
    public Object playerView;
    public Object overlayText;

    /**
     * Constructor for the live list: the searchInput argument is stored in channelSearch, and
     * playerView and overlayText remain null.
     */
    public PlayerBinding(LinearLayout root, TextView emptyText, RecyclerView channelGrid, ProgressBar progress,
            MaterialButton focusButton, EditText searchInput, TextView titleText, RecyclerView groupList) {
        this.root = root;
        this.emptyText = emptyText;
        this.channelGrid = channelGrid;
        this.progress = progress;
        this.focusButton = focusButton;
        this.channelSearch = searchInput;
        this.titleText = titleText;
        this.groupList = groupList;
    }

    /**
     * PlayerActivity.onCreate calls this constructor with the inflated FrameLayout and its player
     * view, overlay text and loading bar. emptyText, channelGrid and the other list fields stay
     * null.
     */
    public PlayerBinding(FrameLayout root, PlayerView playerView, TextView overlayText, ProgressBar progress) {
        this.root = root;
        this.playerView = playerView;
        this.overlayText = overlayText;
        this.progress = progress;
    }
}
