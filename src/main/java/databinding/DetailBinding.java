/*
 * An immutable holder of the detail screen's views. The constructor takes all 24 views in a fixed
 * order and stores each in the field of the same name, so callers read typed views with no lookups
 * or casts. Other code reaches the views through this binding, as SourceSwitchCoroutine does with
 * searchOtherSourcesButton and loadingProgress.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

/** The detail screen's views, found once by DetailActivity.onCreate. */
public final class DetailBinding {
    /**
     * Every field is final, so a binding is fixed once built; a new layout needs a new binding.
     */
    public final FrameLayout root;
    public final LinearLayout detailActions;
    public final ImageButton backButton;
    public final TextView description;
    public final TextView errorText;
    public final LinearLayout errorLayout;
    public final TextView expandDescription;
    public final MaterialButton favoriteButton;
    public final LinearLayout detailInfoRow;
    /**
     * The spinner that SourceSwitchCoroutine hides when a source switch ends, whatever the
     * outcome.
     */
    public final ProgressBar loadingProgress;
    public final TextView detailMeta;
    public final MaterialButton playButton;
    public final ImageView detailPoster;
    public final TextView detailExtraInfo;
    /** The retry button of the error layout. */
    public final MaterialButton retryButton;
    public final NestedScrollView scrollView;
    /**
     * SourceSwitchCoroutine re-enables this button after a source switch, whether the switch
     * succeeded or failed.
     */
    public final MaterialButton searchOtherSourcesButton;
    public final TextView titleText;
    public final TextView titleBarText;
    public final RecyclerView episodeList;
    public final MaterialButton nextPageButton;
    public final TextView pageLabel;
    public final LinearLayout pageBar;
    public final MaterialButton previousPageButton;

    /**
     * The arguments must follow this exact order. Many neighbouring parameters share a type, such
     * as the TextViews and MaterialButtons, so a swapped pair still compiles but binds the wrong
     * view.
     */
    public DetailBinding(FrameLayout root, LinearLayout detailActions, ImageButton backButton, TextView description,
            TextView errorText, LinearLayout errorLayout, TextView expandDescription, MaterialButton favoriteButton,
            LinearLayout detailInfoRow, ProgressBar loadingProgress, TextView detailMeta, MaterialButton playButton,
            ImageView detailPoster, TextView detailExtraInfo, MaterialButton retryButton, NestedScrollView scrollView,
            MaterialButton searchOtherSourcesButton, TextView titleText, TextView titleBarText, RecyclerView episodeList,
            MaterialButton nextPageButton, TextView pageLabel, LinearLayout pageBar, MaterialButton previousPageButton) {
        this.root = root;
        this.detailActions = detailActions;
        this.backButton = backButton;
        this.description = description;
        this.errorText = errorText;
        this.errorLayout = errorLayout;
        this.expandDescription = expandDescription;
        this.favoriteButton = favoriteButton;
        this.detailInfoRow = detailInfoRow;
        this.loadingProgress = loadingProgress;
        this.detailMeta = detailMeta;
        this.playButton = playButton;
        this.detailPoster = detailPoster;
        this.detailExtraInfo = detailExtraInfo;
        this.retryButton = retryButton;
        this.scrollView = scrollView;
        this.searchOtherSourcesButton = searchOtherSourcesButton;
        this.titleText = titleText;
        this.titleBarText = titleBarText;
        this.episodeList = episodeList;
        this.nextPageButton = nextPageButton;
        this.pageLabel = pageLabel;
        this.pageBar = pageBar;
        this.previousPageButton = previousPageButton;
    }
}
