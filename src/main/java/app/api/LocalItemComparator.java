package app.api;

import kotlin.comparisons.ComparisonsKt;
import com.pelrolin.app.data.model.LocalFavorite;
import com.pelrolin.app.data.model.LocalLiveSource;
import com.pelrolin.app.data.model.LocalRecord;

import java.util.Comparator;

// Orders newest first.
public final class LocalItemComparator implements Comparator {
    public final int kind;

    public LocalItemComparator(int kind) {
        this.kind = kind;
    }

    /**
     * Passing second first gives descending order. kind picks the element type: 0 sorts live
     * sources by addedAt, 1 sorts favorites by saveTime, and any other value sorts records by
     * updatedAt.
     */
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return ComparisonsKt.compareValues(((LocalLiveSource) second).getAddedAt(), ((LocalLiveSource) first).getAddedAt());
            case 1:
                return ComparisonsKt.compareValues(((LocalFavorite) second).getSaveTime(), ((LocalFavorite) first).getSaveTime());
            case 2:
                return ComparisonsKt.compareValues(((LocalRecord) second).getUpdatedAt(), ((LocalRecord) first).getUpdatedAt());
            case 3:
                return ComparisonsKt.compareValues(((LocalRecord) second).getUpdatedAt(), ((LocalRecord) first).getUpdatedAt());
            default:
                return ComparisonsKt.compareValues(((LocalRecord) second).getUpdatedAt(), ((LocalRecord) first).getUpdatedAt());
        }
    }
}
