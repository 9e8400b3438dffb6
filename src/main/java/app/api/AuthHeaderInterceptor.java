package app.api;

import android.content.SharedPreferences;

import app.prefs.AppPrefs;

/**
 * Adds a fixed User-Agent and Accept header to every request. Cookie and Referer are added only
 * when isSameOrigin holds.
 */
public final class AuthHeaderInterceptor implements t3.n_2 {
    @Override
    public final t3.u_2 a(y3.f_2 chain) {
        t3.s_2 request = chain.e;
        boolean isSameOrigin = ApiClient.isSameOrigin(request.a.h);

        A2.b_2 builder = request.b();
        builder.m("User-Agent", "PelroLin/0.1 (Android; TV)");
        builder.m("Accept", "image/avif,image/webp,image/apng,image/*,*/*;q=0.8");
        SharedPreferences sp = AppPrefs.prefs;
        if (sp == null) {
            c3.h_2.h("sp");
            throw null;
        }
        String str = "";
        // The cookie is read twice: this read only decides whether to send it, and the second read
        // supplies the value. When H holds for the cookie, no Cookie header is set.
        String string = sp.getString("cookie", "");
        // Cookie and Referer go only to the configured server.
        if (!k3.m_2.H(string == null ? "" : string) && isSameOrigin) {
            SharedPreferences prefs = AppPrefs.prefs;
            if (prefs == null) {
                c3.h_2.h("sp");
                throw null;
            }
            String cookie = prefs.getString("cookie", "");
            builder.m("Cookie", cookie != null ? cookie : str);
        }
        if (!k3.m_2.H(ApiClient.baseUrl) && isSameOrigin) {
            builder.m("Referer", ApiClient.baseUrl + "/");
        }
        return chain.b(builder.c());
    }
}
