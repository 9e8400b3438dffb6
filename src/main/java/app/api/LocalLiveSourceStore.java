package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class LocalLiveSourceStore {
    public static SharedPreferences sp;
    public static List cachedSources;
    public static final l2.m_2 gson = new l2.m_2();
    public static final Object lock = new Object();

    /**
     * Must run before readSources or saveSources, which need sp. Clearing cachedSources makes the
     * next read parse the new preferences.
     */
    public static void init$data_release(Context context) {
        c3.h_2.e(context, "context");
        synchronized (lock) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("pelrolin_local_live", 0);
            c3.h_2.d(sharedPreferences, "getSharedPreferences(...)");
            sp = sharedPreferences;
            cachedSources = null;
        }
    }

    /**
     * The first call parses "sources" and caches the list. Later calls return that same list
     * instance until init clears it.
     */
    public static List readSources() {
        List cached = cachedSources;
        if (cached == null) {
            Object result;
            try {
                SharedPreferences sharedPreferences = sp;
                if (sharedPreferences == null) {
                    c3.h_2.h("sp");
                    throw null;
                }
                String string = sharedPreferences.getString("sources", null);
                // A missing key yields an empty list, not an error.
                if (string == null) {
                    result = new ArrayList<>();
                } else {
                    Type type = new LiveSourceListType().b;
                    List parsed = (List) gson.c(string, new s2.a_2<>(type));
                    if (parsed != null) {
                        result = R2.g_2.u0(parsed);
                    } else {
                        result = new ArrayList<>();
                    }
                }
            } catch (Throwable th) {
                result = android.support.v4.media.session.b_2.v(th);
            }
            ArrayList arrayList = new ArrayList<>();
            // A Q2.f_2 result is cached as an empty list. Either way the result is cached, so the
            // stored string is parsed again only after init.
            cached = (List) (result instanceof Q2.f_2 ? arrayList : result);
            cachedSources = cached;
        }
        return cached;
    }

    /**
     * Only the stored string changes; cachedSources keeps its list. Failures are caught and passed
     * to b_2.v.
     */
    public static void saveSources(List sources) {
        try {
            SharedPreferences sharedPreferences = sp;
            if (sharedPreferences == null) {
                c3.h_2.h("sp");
                throw null;
            }
            sharedPreferences.edit().putString("sources", gson.f(sources)).apply();
        } catch (Throwable th) {
            android.support.v4.media.session.b_2.v(th);
        }
    }
}
