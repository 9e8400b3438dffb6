/*
 * Pairs a time in milliseconds with a map from string keys to EpgProgram lists, with value
 * equality, hashing and a string form.
 */
package app.live;

import kotlin.jvm.internal.Intrinsics;

import com.pelrolin.app.data.model.EpgProgram;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EpgEntry {
    public final long atMillis;
    public final Map<String, List<EpgProgram>> programs;

    /**
     * Taking a LinkedHashMap makes toString list keys in insertion order. Neither argument is
     * null-checked.
     */
    public EpgEntry(long atMillis, LinkedHashMap<String, List<EpgProgram>> programs) {
        this.atMillis = atMillis;
        this.programs = programs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EpgEntry)) {
            return false;
        }
        EpgEntry epgEntry = (EpgEntry) obj;
        // Map equality ignores iteration order, so maps with the same keys and lists, inserted in
        // different orders, still give equal entries.
        return this.atMillis == epgEntry.atMillis && Intrinsics.areEqual(this.programs, epgEntry.programs);
    }

    @Override
    public final int hashCode() {
        long atMillis = this.atMillis;
        // The long is folded as (int)(atMillis ^ (atMillis >>> 32)), the same as Long.hashCode, then added to
        // programs' hash. A null map throws here.
        return this.programs.hashCode() + (((int) (atMillis ^ (atMillis >>> 32))) * 31);
    }

    @Override
    public final String toString() {
        return "Entry(at=" + this.atMillis + ", programs=" + this.programs + ")";
    }
}
