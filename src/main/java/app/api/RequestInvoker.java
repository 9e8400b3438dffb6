package app.api;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import okhttp3.Request;
import okhttp3.internal.Util;
/**
 * Builds a request for the API path it holds. Type 0 is DELETE with Util.EMPTY_REQUEST as the body; any
 * other type is GET with no body.
 */
public final class RequestInvoker extends Lambda implements Function0 {
    public final int type;
    public final String path;

    public RequestInvoker(String path, int type) {
        super(0);
        this.type = type;
        this.path = path;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0: {
                Request.Builder builder = ApiClient.newRequest(ApiClient.buildApiUrl(path));
                builder.method("DELETE", Util.EMPTY_REQUEST);
                return builder.build();
            }
            default: {
                Request.Builder builder = ApiClient.newRequest(ApiClient.buildApiUrl(path));
                builder.method("GET", null);
                return builder.build();
            }
        }
    }
}
