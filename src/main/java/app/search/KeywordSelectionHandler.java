/*
 * A one-argument Kotlin function that takes a string, writes it into the binding's search input,
 * puts the cursor after its last character and calls performSearch on the fragment. Both modes run
 * the same steps and return Unit.
 */
package app.search;

import app.player.SearchBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class KeywordSelectionHandler extends Lambda implements Function1 {
    public final int mode;
    public final SearchBinding views;
    public final SearchFragment fragment;

    public KeywordSelectionHandler(SearchBinding views, SearchFragment fragment, int mode) {
        super(1);
        this.mode = mode;
        this.views = views;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.mode) {
            case 0:
                // A non-String argument fails this cast with ClassCastException, and a null
                // argument fails the check below.
                String keyword = (String) value;
                Intrinsics.checkNotNullParameter(keyword, "keyword");
                SearchBinding binding = this.views;
                binding.searchInput.setText(keyword);
                // Setting the selection at the text length places the cursor at the end; for
                // example, "abc" gives 3.
                binding.searchInput.setSelection(keyword.length());
                this.fragment.performSearch();
                return Unit.INSTANCE;
            default:
                String text = (String) value;
                Intrinsics.checkNotNullParameter(text, "text");
                SearchBinding searchViews = this.views;
                searchViews.searchInput.setText(text);
                searchViews.searchInput.setSelection(text.length());
                this.fragment.performSearch();
                return Unit.INSTANCE;
        }
    }
}
