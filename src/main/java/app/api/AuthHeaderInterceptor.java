package app.api;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import android.content.SharedPreferences;

import java.io.IOException;

import app.prefs.AppPrefs;

/**
 * Adds a fixed User-Agent and Accept header to every request. Cookie and Referer are added only
 * when isSameOrigin holds.
 */
public final class AuthHeaderInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        boolean isSameOrigin = ApiClient.isSameOrigin(request.url().toString());

        Request.Builder builder = request.newBuilder();
        builder.header("User-Agent", "PelroLin/0.1 (Android; TV)");
        builder.header("Accept", "image/avif,image/webp,image/apng,image/*,*/*;q=0.8");
        SharedPreferences sp = AppPrefs.sp;
        if (sp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sp");
            throw null;
        }
        // The cookie is read twice: this read only decides whether to send it, and the second read
        // supplies the value. When the cookie is blank, no Cookie header is set.
        String storedCookie = sp.getString("cookie", "");
        // Cookie and Referer go only to the configured server.
        if (!StringsKt.isBlank(storedCookie == null ? "" : storedCookie) && isSameOrigin) {
            SharedPreferences prefs = AppPrefs.sp;
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sp");
                throw null;
            }
            String cookie = prefs.getString("cookie", "");
            builder.header("Cookie", cookie != null ? cookie : "");
        }
        if (!StringsKt.isBlank(ApiClient.baseUrl) && isSameOrigin) {
            builder.header("Referer", ApiClient.baseUrl + "/");
        }
        return chain.proceed(builder.build());
    }
}
