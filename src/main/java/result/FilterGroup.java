/*
 * Immutable triple tying a chip row to its option list and filter kind. The list reference is kept
 * as passed.
 */
package result;

import android.widget.LinearLayout;

import java.util.List;

/** One row of filter chips: the row view, its option texts and the filter kind it sets. */
public final class FilterGroup {
    public final LinearLayout row;
    public final List options;
    public final String kind;

    public FilterGroup(LinearLayout row, List options, String kind) {
        this.row = row;
        this.options = options;
        this.kind = kind;
    }
}
