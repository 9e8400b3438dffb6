package app.api;

import kotlin.comparisons.ComparisonsKt;
import com.pelrolin.app.data.model.LocalFavorite;
import com.pelrolin.app.data.model.LocalLiveSource;
import com.pelrolin.app.data.model.LocalRecord;

import java.util.Comparator;

// Orders newest first.
public final class LocalItemComparator implements Comparator {
    public final int sourceHash;

    public LocalItemComparator(int i) {
        this.sourceHash = i;
    }

    /**
     * Passing obj2 first gives descending order. sourceHash picks the element type: 0 sorts live
     * sources by addedAt, 1 sorts favorites by saveTime, and any other value sorts records by
     * updatedAt.
     */
    public final int compare(Object obj, Object obj2) {
        switch (this.sourceHash) {
            case 0:
                return ComparisonsKt.compareValues(((LocalLiveSource) obj2).getAddedAt(), ((LocalLiveSource) obj).getAddedAt());
            case 1:
                return ComparisonsKt.compareValues(((LocalFavorite) obj2).getSaveTime(), ((LocalFavorite) obj).getSaveTime());
            case 2:
                return ComparisonsKt.compareValues(((LocalRecord) obj2).getUpdatedAt(), ((LocalRecord) obj).getUpdatedAt());
            case 3:
                return ComparisonsKt.compareValues(((LocalRecord) obj2).getUpdatedAt(), ((LocalRecord) obj).getUpdatedAt());
            default:
                return ComparisonsKt.compareValues(((LocalRecord) obj2).getUpdatedAt(), ((LocalRecord) obj).getUpdatedAt());
        }
    }
}
