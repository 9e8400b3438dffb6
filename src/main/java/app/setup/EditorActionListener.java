/*
 * One listener class serves two screens: it switches on kind and casts target to the matching
 * type. Any kind other than 0 takes the search branch.
 */
package app.setup;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.search.SearchFragment;

import com.pelrolin.app.ui.SetupActivity;

/**
 * The keyboard's action key, by kind: 0 submits the setup form (password field, action Done), 1
 * searches the typed keyword (search box, action Search).
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object target;

    public EditorActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (this.kind) {
            case 0:
                // Returning false for any other action leaves the event to the editor's default
                // handling.
                if (actionId != EditorInfo.IME_ACTION_DONE) return false;
                ((SetupActivity) this.target).submit();
                return true;
            default:
                // For every other kind, target must be a SearchFragment.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
                ((SearchFragment) this.target).performSearch();
                return true;
        }
    }
}
