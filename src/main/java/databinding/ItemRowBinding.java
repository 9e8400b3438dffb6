/*
 * Holds one list row's root layout and its two child views, with kind telling which list built the
 * row and so which view classes extra and title hold.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Row views of the source list (kind 3: extra = type label, title = name) and of the channel grid
 * (kind 1: extra = logo ImageView, title = name). Readers cast extra and title to their class.
 */
public final class ItemRowBinding {
    public final LinearLayout root;
    public final View extra;
    public final View title;
    public final int kind;

    public ItemRowBinding(LinearLayout root, View extra, View title, int kind) {
        this.root = root;
        this.extra = extra;
        this.title = title;
        this.kind = kind;
    }
}
