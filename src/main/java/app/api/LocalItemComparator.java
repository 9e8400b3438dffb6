package app.api;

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
                return B3.l_2.l(((LocalLiveSource) obj2).getAddedAt(), ((LocalLiveSource) obj).getAddedAt());
            case 1:
                return B3.l_2.l(((LocalFavorite) obj2).getSaveTime(), ((LocalFavorite) obj).getSaveTime());
            case 2:
                return B3.l_2.l(((LocalRecord) obj2).getUpdatedAt(), ((LocalRecord) obj).getUpdatedAt());
            case 3:
                return B3.l_2.l(((LocalRecord) obj2).getUpdatedAt(), ((LocalRecord) obj).getUpdatedAt());
            default:
                return B3.l_2.l(((LocalRecord) obj2).getUpdatedAt(), ((LocalRecord) obj).getUpdatedAt());
        }
    }
}
