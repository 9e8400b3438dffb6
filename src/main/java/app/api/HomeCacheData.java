package app.api;

import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.List;

/**
 * Cached home page: the save time in milliseconds plus its sections. equals and hashCode both
 * cover the two fields.
 */
public final class HomeCacheData {

    public final long savedAt;
    public final List<HomeCacheSection> sections;

    public HomeCacheData(long j, ArrayList arrayList) {
        this.savedAt = j;
        this.sections = arrayList;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomeCacheData)) {
            return false;
        }
        HomeCacheData homeCacheData = (HomeCacheData) obj;
        if (this.savedAt != homeCacheData.savedAt) {
            return false;
        }
        return Intrinsics.areEqual(this.sections, homeCacheData.sections);
    }

    public final int hashCode() {
        long j = this.savedAt;
        // Folds the long's two 32-bit halves into one int, as Long.hashCode does, then adds the
        // sections hash.
        return this.sections.hashCode() + (((int) (j ^ (j >>> 32))) * 31);
    }

    public final String toString() {
        return "HomeCacheData(savedAt=" + this.savedAt + ", sections=" + this.sections + ")";
    }
}
