package app.api;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import okhttp3.OkHttpClient;

public final class ClientConfigProvider extends Lambda implements Function0 {
    /**
     * Shared instance. Each invoke() call builds a new client.
     */
    public static final ClientConfigProvider INSTANCE = new ClientConfigProvider(0);

    public ClientConfigProvider(int arity) {
        super(arity);
    }

    // Copies the shared client and adds the header interceptor.
    @Override
    public final Object invoke() {
        OkHttpClient httpClient = ApiClient.httpClient;
        // newBuilder copies every setting of the shared client, interceptors included.
        OkHttpClient.Builder builder = httpClient.newBuilder();
        // Appended after the interceptors copied from httpClient.
        builder.addInterceptor(new AuthHeaderInterceptor());
        return builder.build();
    }
}
