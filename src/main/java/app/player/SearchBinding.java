/*
 * Gathers the search screen's views into final fields, set once by the constructor, so code
 * working on the screen reaches each view by field. They fall into groups: the input and search
 * button, four filter rows with a reset text, the history title and list, the result list with its
 * loading bar and its empty and status texts, and the paging row with its two buttons and page
 * text. Nothing here changes a view.
 */
package app.player;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

/** The views of the search screen (layout fragment_search) that SearchFragment and its jobs use. */
public final class SearchBinding {
    public final TextView resetFiltersText;
    public final LinearLayout regionRow;
    public final LinearLayout sortRow;
    public final LinearLayout typeRow;
    public final LinearLayout yearRow;
    public final MaterialButton searchButton;
    public final TextView historyTitle;
    public final RecyclerView historyList;
    /** The "nothing found" message. */
    public final TextView emptyText;
    public final EditText searchInput;
    public final RecyclerView resultList;
    public final ProgressBar loadingBar;
    public final MaterialButton nextPageButton;
    public final TextView pageText;
    public final LinearLayout pageRow;
    public final MaterialButton prevPageButton;
    public final MaterialButton remoteButton;
    /** The status line: result count, filter summary and time taken, or a failure message. */
    public final TextView statusText;

    /**
     * Takes eighteen views in the exact order of its parameters. Five are TextViews, five
     * LinearLayouts and four MaterialButtons, so swapping two of the same type compiles but puts
     * views in the wrong fields.
     */
    public SearchBinding(TextView resetFiltersText, LinearLayout regionRow, LinearLayout sortRow, LinearLayout typeRow,
            LinearLayout yearRow, MaterialButton searchButton, TextView historyTitle, RecyclerView historyList,
            TextView emptyText, EditText searchInput, RecyclerView resultList, ProgressBar loadingBar,
            MaterialButton nextPageButton, TextView pageText, LinearLayout pageRow, MaterialButton prevPageButton,
            MaterialButton remoteButton, TextView statusText) {
        this.resetFiltersText = resetFiltersText;
        this.regionRow = regionRow;
        this.sortRow = sortRow;
        this.typeRow = typeRow;
        this.yearRow = yearRow;
        this.searchButton = searchButton;
        this.historyTitle = historyTitle;
        this.historyList = historyList;
        this.emptyText = emptyText;
        this.searchInput = searchInput;
        this.resultList = resultList;
        this.loadingBar = loadingBar;
        this.nextPageButton = nextPageButton;
        this.pageText = pageText;
        this.pageRow = pageRow;
        this.prevPageButton = prevPageButton;
        this.remoteButton = remoteButton;
        this.statusText = statusText;
    }
}
