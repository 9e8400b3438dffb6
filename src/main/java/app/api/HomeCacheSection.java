/*
 * One titled row of DoubanItem entries inside the cached home data, compared by value over its
 * title and items.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;
import com.pelrolin.app.data.model.DoubanItem;

import java.util.List;

public final class HomeCacheSection {

    public final List<DoubanItem> items;
    public final String title;

    public HomeCacheSection(String title, List items) {
        // Both arguments are rejected at construction when null, so equals, hashCode and toString
        // can use them without null checks.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(items, "items");
        this.title = title;
        this.items = items;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomeCacheSection)) {
            return false;
        }
        HomeCacheSection other = (HomeCacheSection) obj;
        if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        return Intrinsics.areEqual(this.items, other.items);
    }

    public final int hashCode() {
        // Example: the hash is title.hashCode() * 31 + items.hashCode(), so two sections with
        // equal titles and equal lists hash alike.
        return this.items.hashCode() + (this.title.hashCode() * 31);
    }

    public final String toString() {
        return "HomeCacheSection(title=" + this.title + ", items=" + this.items + ")";
    }
}
