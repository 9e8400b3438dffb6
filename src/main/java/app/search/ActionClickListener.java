package app.search;

import android.view.View;

import app.player.SearchBinding;
import app.player.ShareController;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Routes clicks by mode: 0 search, 1 previous page, 2 next page, 3 reset filters, any other opens
 * the phone-input dialog.
 */
public final class ActionClickListener implements View.OnClickListener {

    public static final int SEARCH_ACTION = 0;
    public static final int PAGE_ACTION = 1;
    public static final int ACTION_RESET = 3;
    public final int mode;
    public final SearchFragment owner;

    public ActionClickListener(SearchFragment owner, int router) {
        this.mode = router;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case SEARCH_ACTION:
                SearchFragment searchFragment = this.owner;
                Intrinsics.checkNotNullParameter(searchFragment, "this$0");
                searchFragment.performSearch();

                break;
            case PAGE_ACTION:
                {
                    SearchFragment searchFragment2 = owner;
                    Intrinsics.checkNotNullParameter(searchFragment2, "this$0");
                    // Pages count from 0, so on page 0 this click does nothing. Cached results are
                    // paged locally; otherwise the page is loaded with the current filter.
                    int i = searchFragment2.currentPage - 1;
                    if (i >= 0) {
                        if (searchFragment2.results != null) {
                            searchFragment2.showPage(i);
                        } else {
                            searchFragment2.loadResults(searchFragment2.filter, i);
                        }
                    }

                    break;
                }
            case 2:
                {
                    SearchFragment searchFragment3 = owner;
                    Intrinsics.checkNotNullParameter(searchFragment3, "this$0");
                    int i2 = searchFragment3.currentPage + 1;
                    // No upper bound is checked here.
                    if (i2 >= 0) {
                        if (searchFragment3.results != null) {
                            searchFragment3.showPage(i2);
                        } else {
                            searchFragment3.loadResults(searchFragment3.filter, i2);
                        }
                    }
                    break;
                }
            case ACTION_RESET:
                SearchFragment searchFragment4 = this.owner;
                Intrinsics.checkNotNullParameter(searchFragment4, "this$0");
                // The filter is replaced first, so the chips and the search both see the defaults.
                searchFragment4.filter = new SearchFilter();
                searchFragment4.updateAllChips();
                searchFragment4.searchOrReset();

                break;
            default:
                {
                    SearchFragment searchFragment5 = owner;
                    Intrinsics.checkNotNullParameter(searchFragment5, "this$0");
                    SearchBinding binding = searchFragment5.binding;
                    // Needs a live binding and an AppCompatActivity host; without either, the click
                    // does nothing.
                    if (binding != null) {
                        Object host = searchFragment5.getActivity();
                        AppCompatActivity activity = host instanceof AppCompatActivity ? (AppCompatActivity) host : null;
                        if (activity != null) {
                            String title = "手机输入搜索词";
                            String message = "在手机上输入片名，发送后电视会自动搜索。";
                            // Only one dialog is kept. Any earlier one is dismissed before the new
                            // one is shown and stored in fetchJob.
                            ShareController previousDialog = searchFragment5.fetchJob;
                            if (previousDialog != null) {
                                previousDialog.dismissDialog();
                            }

                            // The mode 1 handler puts the received text into the search box and
                            // searches.
                            ShareController dialog = new ShareController(activity, title, message, new KeywordSelectionHandler(binding, searchFragment5, 1));
                            dialog.showQrShareDialog();
                            searchFragment5.fetchJob = dialog;
                        }
                    }

                    break;
                }
        }
    }
}
