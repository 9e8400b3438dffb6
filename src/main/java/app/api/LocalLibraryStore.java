package app.api;

import android.content.SharedPreferences;

import com.pelrolin.app.data.model.LocalRecord;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Favorites and records stored as lists under "favorites" and "records". sp must be set before any
 * read or write. The cached lists are read and replaced under lock.
 */
public abstract class LocalLibraryStore {
    public static SharedPreferences sp;
    public static ArrayList cachedFavorites;
    public static ArrayList cachedRecords;
    public static final l2.m_2 gson = new l2.m_2();
    public static final Object lock = new Object();

    /**
     * Sorts under lock, newest saveTime first.
     */
    public static List readFavorites() {
        List list;
        synchronized (lock) {
            list = R2.g_2.q0(loadFavorites(), new LocalItemComparator(1));
        }
        return list;
    }

    /**
     * No lock of its own: callers hold lock. removeFavorite edits the returned cached list in
     * place.
     */
    public static List loadFavorites() {
        ArrayList cached = cachedFavorites;
        if (cached == null) {
            cached = R2.g_2.u0(readList("favorites", new FavoriteListType()));
            cachedFavorites = cached;
        }
        return cached;
    }

    /**
     * Merges records by getKey. Empty input returns before taking the lock and writes nothing.
     */
    public static void upsertRecords(ArrayList arrayList) {
        if (arrayList.isEmpty()) {
            return;
        }
        synchronized (lock) {
            Iterable loadRecords = loadRecords();
            // Map capacity is at least 16.
            int capacity = R2.s_2.C0(R2.i.d0(loadRecords));
            if (capacity < 16) {
                capacity = 16;
            }
            Map linkedHashMap = new LinkedHashMap<>(capacity);
            for (Object next : loadRecords) {
                linkedHashMap.put(((LocalRecord) next).getKey(), next);
            }
            // Stored records are keyed first, so incoming ones overwrite them.
            LinkedHashMap map = R2.s_2.G0(linkedHashMap);
            // An incoming record replaces a stored one unless the stored one is newer.
            for (LocalRecord record : (ArrayList<LocalRecord>) arrayList) {
                LocalRecord localRecord = (LocalRecord) map.get(record.getKey());
                // Strictly older incoming records are dropped. On equal updatedAt the incoming
                // record wins.
                if (localRecord != null && record.getUpdatedAt() < localRecord.getUpdatedAt()) {
                    continue;
                }
                map.put(record.getKey(), record);
            }
            // The merged values are sorted newest first, passed through r0 with 200, and then
            // become both the cache and the stored string.
            cachedRecords = R2.g_2.u0(R2.g_2.r0(R2.g_2.q0(map.values(), new LocalItemComparator(2)), 200));
            write("records", cachedRecords);
        }
    }

    /**
     * A missing key, an unparsable string or a null parse result all give an empty list. A missing
     * sp still throws, because that check is outside the try.
     */
    public static ArrayList readList(String str, s2.a_2 typeToken) {
        SharedPreferences sharedPreferences = sp;
        if (sharedPreferences == null) {
            c3.h_2.h("sp");
            throw null;
        }
        String string = sharedPreferences.getString(str, null);
        if (string == null) {
            return new ArrayList<>();
        }
        ArrayList result;
        try {
            Type type = typeToken.b;
            List list = (List) gson.c(string, new s2.a_2<>(type));
            result = list != null ? R2.g_2.u0(list) : new ArrayList<>();
        } catch (Exception unused) {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * Linear scan of the cached records under lock. Returns the first match on source and id, or
     * null.
     */
    public static LocalRecord findRecord(String source, String videoId) {
        c3.h_2.e(source, "source");
        c3.h_2.e(videoId, "id");
        synchronized (lock) {
            Iterator iterator = loadRecords().iterator();
            while (iterator.hasNext()) {
                LocalRecord localRecord = (LocalRecord) iterator.next();
                if (c3.h_2.a(localRecord.getSource(), source) && c3.h_2.a(localRecord.getId(), videoId)) {
                    return localRecord;
                }
            }
            return null;
        }
    }

    /**
     * Sorted newest updatedAt first; LocalItemComparator(3) orders the same as 2.
     */
    public static List readRecords() {
        List list;
        synchronized (lock) {
            list = R2.g_2.q0(loadRecords(), new LocalItemComparator(3));
        }
        return list;
    }

    public static List loadRecords() {
        ArrayList cached = cachedRecords;
        if (cached == null) {
            cached = R2.g_2.u0(readList("records", new RecordListType()));
            cachedRecords = cached;
        }
        return cached;
    }

    /**
     * Writes back only when f0 reports a change to the cached favorites list.
     */
    public static void removeFavorite(String str, String str2) {
        c3.h_2.e(str, "source");
        c3.h_2.e(str2, "id");
        synchronized (lock) {
            List loadFavorites = loadFavorites();
            if (R2.m_2.f0(loadFavorites, new MatchPredicate(0, str, str2))) {
                write("favorites", loadFavorites);
            }
        }
    }

    /**
     * Callers hold lock. No catch, so a missing sp or a serialization failure reaches the caller.
     */
    public static void write(String str, List list) {
        SharedPreferences sharedPreferences = sp;
        if (sharedPreferences == null) {
            c3.h_2.h("sp");
            throw null;
        }
        sharedPreferences.edit().putString(str, gson.f(list)).apply();
    }
}
