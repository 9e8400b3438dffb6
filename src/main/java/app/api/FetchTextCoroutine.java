/*
 * Fetches a URL as text over ApiClient's shared HTTP client, sending the caller's User-Agent, and
 * returns the response body. invoke builds a fresh copy through create and runs invokeSuspend.
 * invokeSuspend adds a scheme when needed, executes the call synchronously, reads the body and
 * then checks the status. I/O failures become NetworkException, and a non-success status becomes
 * ErrorResponseException carrying "HTTP <code>". The response is closed on both the success and
 * the failure path.
 */
package app.api;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import java.io.IOException;

public final class FetchTextCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String val$url;
    public final String val$userAgent;

    public FetchTextCoroutine(String url, String userAgent, Continuation completion) {
        super(2, completion);
        this.val$url = url;
        this.val$userAgent = userAgent;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FetchTextCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FetchTextCoroutine(val$url, val$userAgent, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        try {
            ResultKt.throwOnFailure($result);
            String url = val$url;
            String fullUrl = !StringsKt.startsWith(url, "http://", false) && !StringsKt.startsWith(url, "https://", false) ? "http://".concat(url) : url;

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(fullUrl);
            requestBuilder.header("User-Agent", val$userAgent);
            Request request = requestBuilder.build();

            Response response;
            try {
                // Declares the IOException the call may throw.
                if (false) {
                    throw (IOException) null;
                }
                response = ApiClient.httpClient.newCall(request).execute();
            } catch (IOException e) {
                throw new NetworkException(e);
            }

            // The code is read before the body so it is still at hand for the error message.
            int code = response.code();
            String text;
            try {
                try {
                    ResponseBody responseBody = response.body();
                    text = responseBody != null ? responseBody.string() : null;
                    if (text == null) {
                        text = "";
                    }
                } catch (IOException e) {
                    throw new NetworkException(e);
                }
                // Unlike the body fetch, the error message holds only the status, e.g. "HTTP 404"
                // with code 404, and the body text is dropped.
                if (!response.isSuccessful()) {
                    throw new ErrorResponseException("HTTP " + code, code);
                }
            } catch (Throwable t) {
                // Closes the response, then passes the failure on.
                try {
                    throw t;
                } finally {
                    CloseableKt.closeFinally(response, t);
                }
            }
            // Success path: a null cause closes the response normally before the text is returned.
            CloseableKt.closeFinally(response, null);
            return text;
        } catch (Throwable t) {
            // rethrow always throws, so NetworkException and ErrorResponseException reach the
            // caller unchanged.
            throw rethrow(t);
        }
    }

    /**
     * Always throws; erased generics let checked exceptions leave invokeSuspend undeclared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
