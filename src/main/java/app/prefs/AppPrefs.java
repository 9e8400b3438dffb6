package app.prefs;

import android.content.SharedPreferences;
import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * The app's settings (the preferences file "pelrolin", opened by App.onCreate) and the view finder
 * that the screens' bindings use.
 */
public final class AppPrefs {
    public static SharedPreferences sp;

    private AppPrefs() {
    }

    public static void save(String serverUrl, String username, String password, String cookie) {
        sp.edit().putString("server_url", serverUrl).putString("username", username)
                .putString("password", password).putString("cookie", cookie).apply();
    }

    public static void setSiteName(String name) {
        sp.edit().putString("site_name", name).apply();
    }

    public static <T extends View> T findChildViewById(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }
}
