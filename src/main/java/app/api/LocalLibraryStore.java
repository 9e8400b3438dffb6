/*
 * Keeps favorites and watch records as JSON lists under "favorites" and "records", each with an
 * in-memory copy loaded on first use. The load methods parse the stored string once and then
 * return the cached list, which later changes mutate and write back whole. The shown callers of
 * loadFavorites, loadRecords and write all hold lock, so a cache and its stored string change
 * together.
 */
package app.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.SharedPreferences;

import com.pelrolin.app.data.model.LocalFavorite;
import com.pelrolin.app.data.model.LocalRecord;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class LocalLibraryStore {
    public static SharedPreferences sp;
    /**
     * Null until the first load; after that it is the single list that reads sort and removals
     * mutate.
     */
    public static ArrayList cachedFavorites;
    public static ArrayList cachedRecords;
    public static final Gson gson = new Gson();
    public static final Object lock = new Object();

    public static List<LocalFavorite> readFavorites() {
        List list;
        synchronized (lock) {
            // sortedWith returns a new list, so callers get a newest-first copy and never the
            // cache itself.
            list = CollectionsKt.sortedWith(loadFavorites(), new LocalItemComparator(1));
        }
        return list;
    }

    public static List<LocalFavorite> loadFavorites() {
        ArrayList cached = cachedFavorites;
        if (cached == null) {
            // A missing or unparsable string yields an empty list, and that list is cached too, so
            // the preferences are not read again.
            cached = (ArrayList) CollectionsKt.toMutableList(readList("favorites", new FavoriteListType()));
            cachedFavorites = cached;
        }
        return cached;
    }

    public static void upsertRecords(ArrayList incoming) {
        // Empty input returns before taking the lock, and nothing is written.
        if (incoming.isEmpty()) {
            return;
        }
        synchronized (lock) {
            Iterable stored = loadRecords();
            // Sizes the map for the stored count with a floor of 16; for 30 records mapCapacity
            // gives 30 / 0.75 + 1 = 41.
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(stored, 10));
            if (capacity < 16) {
                capacity = 16;
            }
            Map storedByKey = new LinkedHashMap<>(capacity);
            for (Object next : stored) {
                // If two stored records share a key, the later one in the list wins.
                storedByKey.put(((LocalRecord) next).getKey(), next);
            }
            LinkedHashMap map = (LinkedHashMap) MapsKt.toMutableMap(storedByKey);
            // An incoming record replaces a stored one unless the stored one is newer.
            for (LocalRecord record : (ArrayList<LocalRecord>) incoming) {
                LocalRecord existing = (LocalRecord) map.get(record.getKey());
                // On equal timestamps the incoming record wins. Example: stored updatedAt 100 with
                // incoming 90 is skipped, and incoming 100 replaces it.
                if (existing != null && record.getUpdatedAt() < existing.getUpdatedAt()) {
                    continue;
                }
                map.put(record.getKey(), record);
            }
            // The merged values are sorted newest first, cut to the first 200, and then
            // become both the cache and the stored string.
            cachedRecords = (ArrayList) CollectionsKt.toMutableList(CollectionsKt.take(CollectionsKt.sortedWith(map.values(), new LocalItemComparator(2)), 200));
            // Both the cache and the stored string hold the trimmed list, so records past the
            // newest 200 are dropped for good.
            write("records", cachedRecords);
        }
    }

    public static ArrayList readList(String key, TypeToken typeToken) {
        SharedPreferences sharedPreferences = sp;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sp");
            throw null;
        }
        // The null default tells an absent key apart from a stored string.
        String json = sharedPreferences.getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        ArrayList result;
        try {
            Type type = typeToken.getType();
            List list = (List) gson.fromJson(json, TypeToken.get(type));
            result = list != null ? (ArrayList) CollectionsKt.toMutableList(list) : new ArrayList<>();
        } catch (Exception unused) {
            result = new ArrayList<>();
        }
        return result;
    }

    public static LocalRecord findRecord(String source, String videoId) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(videoId, "id");
        synchronized (lock) {
            // Linear scan that returns the first record matching both source and id, or null.
            Iterator iterator = loadRecords().iterator();
            while (iterator.hasNext()) {
                LocalRecord localRecord = (LocalRecord) iterator.next();
                if (Intrinsics.areEqual(localRecord.getSource(), source) && Intrinsics.areEqual(localRecord.getId(), videoId)) {
                    return localRecord;
                }
            }
            return null;
        }
    }

    public static List<LocalRecord> readRecords() {
        List list;
        synchronized (lock) {
            // Comparator kind 3 orders records by updatedAt, newest first, just like kind 2.
            list = CollectionsKt.sortedWith(loadRecords(), new LocalItemComparator(3));
        }
        return list;
    }

    public static List<LocalRecord> loadRecords() {
        ArrayList cached = cachedRecords;
        if (cached == null) {
            cached = (ArrayList) CollectionsKt.toMutableList(readList("records", new RecordListType()));
            cachedRecords = cached;
        }
        return cached;
    }

    /**
     * Writes back only when removeAll reports a change to the cached favorites list.
     */
    public static void removeFavorite(String source, String id) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(id, "id");
        synchronized (lock) {
            List favorites = loadFavorites();
            // Every favorite matching both source and id is removed, not just the first.
            if (CollectionsKt.removeAll(favorites, new MatchPredicate(0, source, id))) {
                write("favorites", favorites);
            }
        }
    }

    public static void write(String key, List items) {
        SharedPreferences sharedPreferences = sp;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sp");
            throw null;
        }
        // The whole list is serialized again and applied asynchronously.
        sharedPreferences.edit().putString(key, gson.toJson(items)).apply();
    }
}
