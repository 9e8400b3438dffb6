/*
 * Holds an immutable set of four filter strings: type, year, region and sort. One default literal
 * is shared by type, year and region, and another is used for sort; isDefault and toSummary
 * compare against those literals. copy builds a variant from a bitmask. equals and hashCode use
 * all four fields, so two filters holding equal strings match as map or set keys.
 */
package app.search;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SearchFilter {
    public final String type;
    public final String year;
    public final String region;
    public final String sort;

    /**
     * Gives the all-default filter, for which isDefault returns true.
     */
    public SearchFilter() {
        this("全部", "全部", "全部", "综合");
    }

    /**
     * Each set bit in mask replaces that argument with the filter's value: 1 type, 2 year, 4 region,
     * 8 sort. Example: mask = 5 keeps type and region and uses the given year and sort.
     */
    public static SearchFilter copy(
            SearchFilter filter, String type, String year, String region, String sort, int mask
    ) {
        if ((mask & 1) != 0) type = filter.type;
        if ((mask & 2) != 0) year = filter.year;
        if ((mask & 4) != 0) region = filter.region;
        if ((mask & 8) != 0) sort = filter.sort;

        // A null argument whose mask bit is clear reaches these checks and throws.
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(year, "year");
        Intrinsics.checkNotNullParameter(region, "region");
        Intrinsics.checkNotNullParameter(sort, "sort");
        return new SearchFilter(type, year, region, sort);
    }

    public final boolean isDefault() {
        return Intrinsics.areEqual(this.type, "全部")
                && Intrinsics.areEqual(this.year, "全部")
                && Intrinsics.areEqual(this.region, "全部")
                && Intrinsics.areEqual(this.sort, "综合");
    }

    public final String toSummary() {
        // Type is always listed, even at its default. Year, region and sort are added only when
        // they differ from their defaults. Example: type T, year Y and the other two at default
        // gives "T · Y".
        ArrayList<String> parts = CollectionsKt.arrayListOf(this.type);
        if (!Intrinsics.areEqual(this.year, "全部")) {
            parts.add(this.year);
        }
        if (!Intrinsics.areEqual(this.region, "全部")) {
            parts.add(this.region);
        }
        if (!Intrinsics.areEqual(this.sort, "综合")) {
            parts.add(this.sort);
        }
        // A limit of -1 means no truncation, so the "..." marker is never used.
        return CollectionsKt.joinToString(parts, " · ", "", "", -1, "...", null);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SearchFilter)) return false;

        SearchFilter filter = (SearchFilter) other;
        if (!Intrinsics.areEqual(this.type, filter.type)) return false;
        if (!Intrinsics.areEqual(this.year, filter.year)) return false;
        if (!Intrinsics.areEqual(this.region, filter.region)) return false;
        if (!Intrinsics.areEqual(this.sort, filter.sort)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Expands to ((type·31 + year)·31 + region)·31 + sort, which combines every field that
        // equals compares.
        return this.sort.hashCode() +
                ((this.type.hashCode() * 31 + this.year.hashCode()) * 31 + this.region.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        return "SearchFilter(type=" + this.type +
                ", year=" + this.year +
                ", region=" + this.region +
                ", sort=" + this.sort +
                ")";
    }

    /**
     * All four fields are non-null, and hashCode depends on this because it calls hashCode on each
     * field.
     */
    public SearchFilter(String type, String year, String region, String sort) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(year, "year");
        Intrinsics.checkNotNullParameter(region, "region");
        Intrinsics.checkNotNullParameter(sort, "sort");
        this.type = type;
        this.year = year;
        this.region = region;
        this.sort = sort;
    }
}
