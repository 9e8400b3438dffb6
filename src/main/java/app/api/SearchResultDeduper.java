/*
 * Filters search results down to those with at least one episode and keeps the first result for
 * each source and id pair. The survivors are then sorted with SortComparator(1, query).
 */
package app.api;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.pelrolin.app.data.model.SearchResult;

import app.widget.SortComparator;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public final class SearchResultDeduper {

    // Keeps the first result with episodes per source and id.
    public static final List<SearchResult> dedupe(String query, List results) {
        LinkedHashMap byKey = new LinkedHashMap<>();
        for (SearchResult searchResult : (List<SearchResult>) results) {
            Collection episodes = searchResult.getEpisodes();
            // Results with a null or empty episode list are dropped before deduplication.
            if (episodes != null && !episodes.isEmpty()) {
                // Example: source "a" with id "7" gives the key "a|7"; a later result with the
                // same pair is ignored.
                String key = searchResult.getSource() + "|" + searchResult.getId();
                if (!byKey.containsKey(key)) {
                    byKey.put(key, searchResult);
                }
            }
        }
        Collection values = byKey.values();
        Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
        // The LinkedHashMap kept first-seen order, but the returned list is a new copy in the
        // comparator's order.
        return CollectionsKt.sortedWith(values, new SortComparator(1, query));
    }
}
