/*
 * Stores the live sources list as JSON under "sources" in its own preferences file, with a cached
 * copy. init binds that file and resets the cache. readSources parses the stored string once and
 * serves the cached list afterwards. saveSources writes only the stored string.
 */
package app.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class LocalLiveSourceStore {
    public static SharedPreferences sp;
    public static List cachedSources;
    public static final Gson gson = new Gson();
    public static final Object lock = new Object();

    public static void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        synchronized (lock) {
            // MODE_PRIVATE limits the file to this app.
            SharedPreferences sharedPreferences = context.getSharedPreferences("pelrolin_local_live", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
            sp = sharedPreferences;
            // Clearing the cache makes the next readSources parse the newly bound file.
            cachedSources = null;
        }
    }

    public static List readSources() {
        List cached = cachedSources;
        if (cached == null) {
            Object result;
            try {
                SharedPreferences sharedPreferences = sp;
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sp");
                    throw null;
                }
                String json = sharedPreferences.getString("sources", null);
                if (json == null) {
                    result = new ArrayList<>();
                } else {
                    Type type = new LiveSourceListType().getType();
                    // Gson returns null for empty JSON input; that case is handled on the next
                    // line with an empty list.
                    List parsed = (List) gson.fromJson(json, TypeToken.get(type));
                    if (parsed != null) {
                        result = CollectionsKt.toMutableList(parsed);
                    } else {
                        result = new ArrayList<>();
                    }
                }
            } catch (Throwable t) {
                // Any throw, including sp not yet being set, ends up here instead of reaching the
                // caller.
                result = ResultKt.createFailure(t);
            }
            ArrayList empty = new ArrayList<>();
            // A Result.Failure result is cached as an empty list. Either way the result is cached, so the
            // stored string is parsed again only after init.
            cached = (List) (result instanceof Result.Failure ? empty : result);
            cachedSources = cached;
        }
        return cached;
    }

    /**
     * Only the stored string changes; cachedSources keeps its list. Failures are caught and passed
     * to ResultKt.createFailure.
     */
    public static void saveSources(List sources) {
        try {
            SharedPreferences sharedPreferences = sp;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sp");
                throw null;
            }
            // Serialized with the shared Gson and applied asynchronously.
            sharedPreferences.edit().putString("sources", gson.toJson(sources)).apply();
        } catch (Throwable t) {
            ResultKt.createFailure(t);
        }
    }
}
