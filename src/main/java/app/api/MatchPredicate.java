package app.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.pelrolin.app.data.model.LocalFavorite;
import com.pelrolin.app.data.model.LocalRecord;

/**
 * Matches an item whose source and id both equal the given ones. sourceHash 0 treats the argument
 * as a LocalFavorite; any other value treats it as a LocalRecord.
 */
public final class MatchPredicate extends Lambda implements Function1 {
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
    public final Object invoke(Object obj) {
        switch (this.sourceHash) {
            case 0: {
                LocalFavorite favorite = (LocalFavorite) obj;
                Intrinsics.checkNotNullParameter(favorite, "it");
                return Intrinsics.areEqual(favorite.getSource(), this.source) && Intrinsics.areEqual(favorite.getId(), this.value);
            }
            default: {
                LocalRecord record = (LocalRecord) obj;
                Intrinsics.checkNotNullParameter(record, "it");
                return Intrinsics.areEqual(record.getSource(), this.source) && Intrinsics.areEqual(record.getId(), this.value);
            }
        }
    }
}
