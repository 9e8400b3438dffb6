/*
 * Turns a click into one of five actions on the owning SearchFragment, picked by the mode fixed at
 * construction: run a search, step one page back, step one page forward, reset the filter, or open
 * a QR share dialog whose handler feeds received text into the search box. Paging shows a cached
 * page through showPage when results is non-null, and otherwise fetches the page through
 * loadResults with the current filter. The listener reads and writes the fragment's currentPage,
 * results, filter, binding and phoneInputDialog fields directly.
 */
package app.search;

import android.view.View;

import app.player.SearchBinding;
import app.player.ShareController;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Mode values pick the branch in onClick. The next-page branch is mode 2, and any mode outside
     * 0 to 3 opens the dialog.
     */
    public static final int SEARCH_ACTION = 0;
    public static final int PREVIOUS_PAGE_ACTION = 1;
    public static final int RESET_ACTION = 3;
    public final int mode;
    public final SearchFragment owner;

    public ActionClickListener(SearchFragment owner, int mode) {
        this.mode = mode;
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
            case PREVIOUS_PAGE_ACTION:
                {
                    SearchFragment fragment = owner;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // Pages are zero-based, so from page 0 previousPage is -1 and the click does
                    // nothing.
                    int previousPage = fragment.currentPage - 1;
                    if (previousPage >= 0) {
                        // With results held, the page is shown from them; without results, it is
                        // requested with the current filter and the new index.
                        if (fragment.results != null) {
                            fragment.showPage(previousPage);
                        } else {
                            fragment.loadResults(fragment.filter, previousPage);
                        }
                    }

                    break;
                }
            case 2:
                {
                    SearchFragment fragment = owner;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // Example: currentPage 2 gives nextPage 3, which goes to showPage when results
                    // are held and to loadResults otherwise.
                    int nextPage = fragment.currentPage + 1;
                    if (nextPage >= 0) {
                        if (fragment.results != null) {
                            fragment.showPage(nextPage);
                        } else {
                            fragment.loadResults(fragment.filter, nextPage);
                        }
                    }
                    break;
                }
            case RESET_ACTION:
                SearchFragment resetFragment = this.owner;
                Intrinsics.checkNotNullParameter(resetFragment, "this$0");
                // The default filter is assigned first, then the chips are refreshed, and then
                // searchOrReset runs.
                resetFragment.filter = new SearchFilter();
                resetFragment.updateAllChips();
                resetFragment.searchOrReset();

                break;
            default:
                {
                    SearchFragment fragment = owner;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    SearchBinding binding = fragment.binding;
                    // Needs a live binding and an AppCompatActivity host; without either, the click
                    // does nothing.
                    if (binding != null) {
                        Object host = fragment.getActivity();
                        AppCompatActivity activity = host instanceof AppCompatActivity ? (AppCompatActivity) host : null;
                        if (activity != null) {
                            String title = "手机输入搜索词";
                            String message = "在手机上输入片名，发送后电视会自动搜索。";
                            // Only one dialog is kept. Any earlier one is dismissed before the new
                            // one is shown and stored in phoneInputDialog.
                            ShareController previousDialog = fragment.phoneInputDialog;
                            if (previousDialog != null) {
                                previousDialog.dismissDialog();
                            }

                            // The mode 1 handler writes the received text into the search box and
                            // calls performSearch.
                            ShareController dialog = new ShareController(activity, title, message, new KeywordSelectionHandler(binding, fragment, 1));
                            dialog.showQrShareDialog();
                            // Kept so that the next dialog click can dismiss this one first.
                            fragment.phoneInputDialog = dialog;
                        }
                    }

                    break;
                }
        }
    }
}
