/*
 * Holds four views of a list screen: the empty-state text, a container layout, a loading bar and
 * the RecyclerView. Two constructors take the views in different orders, so pick the one matching
 * the caller's argument order. All four fields are final and set once.
 */
package app.player;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public final class ListLayoutBinding {
    public final TextView emptyText;
    public final LinearLayout container;
    public final ProgressBar loadingBar;
    public final RecyclerView listView;

    public ListLayoutBinding(MaterialButton addButton, TextView emptyText, LinearLayout errorLayout,
                             ProgressBar loadingBar, MaterialButton retryButton, RecyclerView listView) {
        // With this constructor, the error layout is what callers reach as container.
        this.container = errorLayout;
        this.emptyText = emptyText;
        this.loadingBar = loadingBar;
        this.listView = listView;
    }

    public ListLayoutBinding(TextView emptyText, LinearLayout container, RecyclerView listView,
                             ProgressBar loadingBar, MaterialButton retryButton) {
        this.emptyText = emptyText;
        this.container = container;
        this.listView = listView;
        this.loadingBar = loadingBar;
    }
}
