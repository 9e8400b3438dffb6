package app.search;

import R2.d_2;
import R2.g_2;

import c3.h_2;

import java.util.ArrayList;

import text.StringFormat;

/**
 * Immutable set of filter choices holding display values. The no-arg constructor fills in the
 * defaults that isDefault checks.
 */
public final class SearchFilter {
    public final String type;
    public final String year;
    public final String region;
    public final String sort;

    public SearchFilter() {
        this("全部", "全部", "全部", "综合");
    }

    /**
     * Each set bit in i replaces that argument with the filter's value: 1 type, 2 year, 4 region,
     * 8 sort. Example: i = 5 keeps type and region and uses the given year and sort.
     */
    public static SearchFilter copy(
            SearchFilter filter, String type, String year, String region, String sort, int i
    ) {
        if ((i & 1) != 0) type = filter.type;
        if ((i & 2) != 0) year = filter.year;
        if ((i & 4) != 0) region = filter.region;
        if ((i & 8) != 0) sort = filter.sort;

        h_2.e(type, "type");
        h_2.e(year, "year");
        h_2.e(region, "region");
        h_2.e(sort, "sort");
        return new SearchFilter(type, year, region, sort);
    }

    public final boolean isDefault() {
        return h_2.a(this.type, "全部")
                && h_2.a(this.year, "全部")
                && h_2.a(this.region, "全部")
                && h_2.a(this.sort, "综合");
    }

    /**
     * Type is always listed, and the others only when they differ from their defaults. The parts
     * are joined with " · ".
     */
    public final String toSummary() {
        ArrayList<String> parts = new ArrayList<>(new d_2(new String[]{this.type}, true));
        if (!h_2.a(this.year, "全部")) {
            parts.add(this.year);
        }
        if (!h_2.a(this.region, "全部")) {
            parts.add(this.region);
        }
        if (!h_2.a(this.sort, "综合")) {
            parts.add(this.sort);
        }
        return g_2.m0(parts, " · ", null, null, null, 62);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SearchFilter)) return false;

        SearchFilter filter = (SearchFilter) other;
        if (!h_2.a(this.type, filter.type)) return false;
        if (!h_2.a(this.year, filter.year)) return false;
        if (!h_2.a(this.region, filter.region)) return false;
        if (!h_2.a(this.sort, filter.sort)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses all four fields, matching equals, so equal filters hash alike.
        return this.sort.hashCode() +
                StringFormat.mixHash(StringFormat.mixHash(this.type.hashCode() * 31, 31, this.year), 31, this.region);
    }

    @Override
    public final String toString() {
        return "SearchFilter(type=" + this.type +
                ", year=" + this.year +
                ", region=" + this.region +
                ", sort=" + this.sort +
                ")";
    }

    public SearchFilter(String type, String year, String region, String sort) {
        h_2.e(type, "type");
        h_2.e(year, "year");
        h_2.e(region, "region");
        h_2.e(sort, "sort");
        this.type = type;
        this.year = year;
        this.region = region;
        this.sort = sort;
    }
}
