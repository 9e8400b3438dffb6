/*
 * A one-argument Kotlin function whose job depends on mode. Mode 0 turns a resolved string into a
 * proxy URL built with the stored key. Any other mode tests whether a LocalLiveSource carries that
 * key.
 */
package app.localserver;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.pelrolin.app.data.model.LocalLiveSource;

public final class SourceKeyMatcher extends Lambda implements Function1 {
    public final int mode;
    public final String key;

    public SourceKeyMatcher(String key, int mode) {
        // The 1 is the lambda's arity, which matches the single parameter invoke takes.
        super(1);
        this.mode = mode;
        this.key = key;
    }

    @Override
    public final Object invoke(Object item) {
        String key = this.key;
        switch (mode) {
            case 0: {
                String resolved = (String)item;
                Intrinsics.checkNotNullParameter(resolved, "resolved");
                return ProxyServer.buildProxyUrl(resolved, key);
            }
            // Intrinsics.areEqual also counts two null keys as equal, so a null stored key matches
            // sources whose key is null.
            default: {
                LocalLiveSource source = (LocalLiveSource)item;
                Intrinsics.checkNotNullParameter(source, "it");
                return Intrinsics.areEqual(source.getKey(), key);
            }
        }
    }
}
