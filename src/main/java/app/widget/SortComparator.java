/*
 * Compares pairs in one of two ways, chosen by kind. Kind 0 orders a toggle group's
 * MaterialButtons, with the group passed as context. Any other kind moves SearchResults whose
 * title equals the String context ahead of the rest.
 */
package app.widget;

import kotlin.comparisons.ComparisonsKt;

import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.pelrolin.app.data.model.SearchResult;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int kind;
    public final Object context;

    public SortComparator(int kind, Object context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final int compare(Object a, Object b) {
        int cmp = 0;
        switch (kind) {
            // Orders unchecked before checked, then unpressed before pressed. Remaining ties
            // fall back to child order in the group.
            case 0:
                final MaterialButton buttonA = (MaterialButton) a;
                final MaterialButton buttonB = (MaterialButton) b;
                cmp = Boolean.valueOf(buttonA.isChecked()).compareTo(Boolean.valueOf(buttonB.isChecked()));
                if (cmp == 0) {
                    cmp = Boolean.valueOf(buttonA.isPressed()).compareTo(Boolean.valueOf(buttonB.isPressed()));
                    if (cmp == 0) {
                        // For kind 0 the context must be a MaterialButtonToggleGroup; otherwise
                        // this cast throws.
                        ViewGroup group = (MaterialButtonToggleGroup) context;
                        cmp = Integer.valueOf(group.indexOfChild(buttonA)).compareTo(Integer.valueOf(group.indexOfChild(buttonB)));
                    }
                }
                return cmp;
            default:
                SearchResult resultA = (SearchResult) a;
                SearchResult resultB = (SearchResult) b;
                final String keyword = (String) context;
                // The arguments are swapped so that a match sorts first: a matching and b not
                // matching gives compareValues(false, true) = -1. Two matches or two misses give
                // 0, and a title must equal the keyword exactly to count as a match.
                return ComparisonsKt.compareValues(Intrinsics.areEqual(resultB.getTitle(), keyword), Intrinsics.areEqual(resultA.getTitle(), keyword));
        }
    }
}
