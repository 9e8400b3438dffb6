/*
 * Writes the login values and the site name into shared preferences under fixed keys, each batch
 * through one editor finished with apply.
 */
package app.prefs;

import android.content.SharedPreferences;

/** The app's settings: the preferences file "pelrolin", opened by App.onCreate. */
public final class AppPrefs {
    /**
     * Null until assigned, so save and setSiteName work only after App.onCreate has set it.
     */
    public static SharedPreferences sp;

    private AppPrefs() {
    }

    public static void save(String serverUrl, String username, String password, String cookie) {
        // All four keys go into one editor and one apply, so they are written together.
        sp.edit().putString("server_url", serverUrl).putString("username", username)
                .putString("password", password).putString("cookie", cookie).apply();
    }

    public static void setSiteName(String name) {
        sp.edit().putString("site_name", name).apply();
    }
}
