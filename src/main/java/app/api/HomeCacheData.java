/*
 * Snapshot of the home sections together with the time they were saved, in milliseconds as set by
 * HomeCacheStore.saveHome. Equality and hashing cover both fields.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.List;

public final class HomeCacheData {

    public final long savedAt;
    public final List<HomeCacheSection> sections;

    public HomeCacheData(long savedAt, ArrayList sections) {
        this.savedAt = savedAt;
        this.sections = sections;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomeCacheData)) {
            return false;
        }
        HomeCacheData other = (HomeCacheData) obj;
        if (this.savedAt != other.savedAt) {
            return false;
        }
        return Intrinsics.areEqual(this.sections, other.sections);
    }

    public final int hashCode() {
        long time = this.savedAt;
        // The long is folded as in Long.hashCode, so savedAt = 1 gives 1 * 31 +
        // sections.hashCode().
        return this.sections.hashCode() + (((int) (time ^ (time >>> 32))) * 31);
    }

    public final String toString() {
        return "HomeCacheData(savedAt=" + this.savedAt + ", sections=" + this.sections + ")";
    }
}
