package app.api;

import com.pelrolin.app.data.model.LocalFavorite;
import com.pelrolin.app.data.model.LocalRecord;

/**
 * Matches an item whose source and id both equal the given ones. sourceHash 0 treats the argument
 * as a LocalFavorite; any other value treats it as a LocalRecord.
 */
public final class MatchPredicate extends c3.i implements b3.l_2 {
    public final int sourceHash;
    public final String source;
    public final String value;

    public MatchPredicate(int i, String str, String str2) {
        super(1);
        this.sourceHash = i;
        this.source = str;
        this.value = str2;
    }

    @Override
    public final Object a(Object obj) {
        switch (this.sourceHash) {
            case 0: {
                LocalFavorite favorite = (LocalFavorite) obj;
                c3.h_2.e(favorite, "it");
                return c3.h_2.a(favorite.getSource(), this.source) && c3.h_2.a(favorite.getId(), this.value);
            }
            default: {
                LocalRecord record = (LocalRecord) obj;
                c3.h_2.e(record, "it");
                return c3.h_2.a(record.getSource(), this.source) && c3.h_2.a(record.getId(), this.value);
            }
        }
    }
}
