package app.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.pelrolin.app.data.model.LocalFavorite;
import com.pelrolin.app.data.model.LocalRecord;

/**
 * Matches an item whose source and id both equal the given ones. kind 0 treats the argument
 * as a LocalFavorite; any other value treats it as a LocalRecord.
 */
public final class MatchPredicate extends Lambda implements Function1 {
    public final int kind;
    public final String source;
    public final String id;

    public MatchPredicate(int kind, String source, String id) {
        super(1);
        this.kind = kind;
        this.source = source;
        this.id = id;
    }

    @Override
    public final Object invoke(Object item) {
        switch (this.kind) {
            case 0: {
                LocalFavorite favorite = (LocalFavorite) item;
                Intrinsics.checkNotNullParameter(favorite, "it");
                return Intrinsics.areEqual(favorite.getSource(), this.source) && Intrinsics.areEqual(favorite.getId(), this.id);
            }
            default: {
                LocalRecord record = (LocalRecord) item;
                Intrinsics.checkNotNullParameter(record, "it");
                return Intrinsics.areEqual(record.getSource(), this.source) && Intrinsics.areEqual(record.getId(), this.id);
            }
        }
    }
}
