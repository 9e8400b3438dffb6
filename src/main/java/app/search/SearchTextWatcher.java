/*
 * Listens to the search box text. Only afterTextChanged acts: it clears the result display when
 * the box becomes blank and ends with the fragment's own visibility update.
 */
package app.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.player.SearchBinding;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchFragment fragment;
    public final SearchBinding views;

    public SearchTextWatcher(SearchFragment fragment, SearchBinding binding) {
        this.fragment = fragment;
        this.views = binding;
    }

    /**
     * onTextChanged and beforeTextChanged do nothing, so only the final text is checked.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only a cleared box reacts. Results are emptied and the message, pagination
        // and status are hidden; other text changes start no search here.
        if (editable == null || StringsKt.isBlank(editable)) {
            // The condition above also counts whitespace-only text as cleared, for example two
            // spaces.
            SearchFragment fragment = this.fragment;
            fragment.resultAdapter.submit(CollectionsKt.emptyList());
            SearchBinding binding = this.views;
            binding.emptyText.setVisibility(View.GONE);
            binding.pageRow.setVisibility(View.GONE);
            binding.statusText.setVisibility(View.GONE);
            // Runs last, after the adapter is emptied and the three views are hidden.
            SearchFragment.updateVisibility(fragment);

        }
    }
}
