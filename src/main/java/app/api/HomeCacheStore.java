package app.api;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the home sections under the "home" key. sp must be assigned before use; if it is missing,
 * the resulting throw is caught like any other failure and passed to b_2.v.
 */
public abstract class HomeCacheStore {
    public static SharedPreferences sp;
    public static final l2.m_2 gson = new l2.m_2();

    public static void clearHome() {
        try {
            SharedPreferences sharedPreferences = HomeCacheStore.sp;
            if (sharedPreferences == null) {
                c3.h_2.h("sp");
                throw null;
            }
            sharedPreferences.edit().remove("home").apply();
        } catch (Throwable th) {
            android.support.v4.media.session.b_2.v(th);
        }
    }

    public static void saveHome(ArrayList result) {
        // An empty result returns before writing, so an earlier saved home survives an empty load.
        if (result.isEmpty()) {
            return;
        }
        long savedAt = System.currentTimeMillis();
        ArrayList sections = new ArrayList<>(R2.i.d0(result));
        for (Q2.e queryPair : (ArrayList<Q2.e>) result) {
            sections.add(new HomeCacheSection((String) queryPair.j, (List) queryPair.k));
        }
        HomeCacheData data = new HomeCacheData(savedAt, sections);
        try {
            SharedPreferences sharedPreferences = HomeCacheStore.sp;
            if (sharedPreferences == null) {
                c3.h_2.h("sp");
                throw null;
            }
            // Replaces the whole "home" entry; apply() writes to disk asynchronously.
            sharedPreferences.edit().putString("home", HomeCacheStore.gson.f(data)).apply();
        } catch (Throwable th) {
            android.support.v4.media.session.b_2.v(th);
        }
    }
}
