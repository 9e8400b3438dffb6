/*
 * Persists the home screen sections as a single JSON string and can remove it again. saveHome
 * turns each (title, items) pair into a HomeCacheSection, stamps the current time and serializes
 * the HomeCacheData with the shared Gson. Both writes use apply, so they are queued rather than
 * awaited.
 */
package app.api;

import com.google.gson.Gson;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the home sections under the "home" key. sp must be assigned before use; if it is missing,
 * the resulting throw is caught like any other failure and passed to ResultKt.createFailure.
 */
public abstract class HomeCacheStore {
    public static SharedPreferences sp;
    public static final Gson gson = new Gson();

    public static void clearHome() {
        try {
            SharedPreferences sharedPreferences = HomeCacheStore.sp;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sp");
                throw null;
            }
            sharedPreferences.edit().remove("home").apply();
        } catch (Throwable t) {
            // The failure value is discarded, so a failed clear leaves no trace for the caller.
            ResultKt.createFailure(t);
        }
    }

    public static void saveHome(ArrayList result) {
        // An empty result keeps whatever was stored before instead of replacing it with zero
        // sections.
        if (result.isEmpty()) {
            return;
        }
        long savedAt = System.currentTimeMillis();
        ArrayList sections = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(result, 10));
        // Each element must be a Pair of a String and a List; a wrong element throws here, outside
        // the try, so it reaches the caller.
        for (Pair titleAndItems : (ArrayList<Pair>) result) {
            sections.add(new HomeCacheSection((String) titleAndItems.getFirst(), (List) titleAndItems.getSecond()));
        }
        HomeCacheData data = new HomeCacheData(savedAt, sections);
        try {
            SharedPreferences sharedPreferences = HomeCacheStore.sp;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sp");
                throw null;
            }
            sharedPreferences.edit().putString("home", HomeCacheStore.gson.toJson(data)).apply();
        } catch (Throwable t) {
            // As in clearHome, serialization or storage errors are swallowed.
            ResultKt.createFailure(t);
        }
    }
}
