package app.search;

import R2.p_2;

import android.text.Editable;
import android.text.TextWatcher;

import app.player.SearchBinding;

import k3.m_2;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchFragment fragment;
    public final SearchBinding views;

    public SearchTextWatcher(SearchFragment ctx, SearchBinding binding) {
        this.fragment = ctx;
        this.views = binding;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only a cleared box reacts. Results are replaced with p_2.j and the header, pagination
        // and status are hidden (8 is View.GONE); other text changes start no search here.
        if (editable == null || m_2.H(editable)) {
            SearchFragment searchFragment = this.fragment;
            searchFragment.resultAdapter.e(p_2.j);
            SearchBinding binding = this.views;
            binding.resultHeader.setVisibility(8);
            binding.pagination.setVisibility(8);
            binding.statusText.setVisibility(8);
            SearchFragment.updateVisibility(searchFragment);

        }
    }
}
