/*
 * Orders live sources so that entries whose from is "config" come first. Boolean.compare puts
 * false before true, so negating the test ranks the "config" entries ahead, and any two entries on
 * the same side compare as equal.
 */
package app.util;

import com.pelrolin.app.data.model.LiveSource;

import java.util.Comparator;

/** Orders server live sources: the built-in ("config") ones first, the others after them. */
public final class SourceComparator implements Comparator<LiveSource> {
    @Override
    public final int compare(LiveSource a, LiveSource b) {
        return Boolean.compare(!"config".equals(a.getFrom()), !"config".equals(b.getFrom()));
    }
}
