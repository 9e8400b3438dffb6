package app.api;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import java.io.IOException;

/**
 * Runs one request on ApiClient.httpClient and returns the body text. I/O errors become
 * NetworkException, 401 becomes ServerException("UNAUTHORIZED"), and other failures become
 * ErrorResponseException.
 */
public final class FetchBodyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Request val$request;

    public FetchBodyCoroutine(Request request, Continuation completion) {
        super(2, completion);
        this.val$request = request;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each invocation runs a fresh copy made by create, started with Unit.INSTANCE.
        return ((FetchBodyCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FetchBodyCoroutine(val$request, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        try {
            ResultKt.throwOnFailure($result);
            Response response;
            try {
                // Declares the IOException the call may throw.
                if (false) {
                    throw (IOException) null;
                }
                response = ApiClient.httpClient.newCall(val$request).execute();
            } catch (IOException e) {
                throw new NetworkException(e);
            }
            String text;
            try {
                try {
                    ResponseBody responseBody = response.body();
                    // A missing body counts as "", so parseError never receives null.
                    text = responseBody != null ? responseBody.string() : null;
                    if (text == null) {
                        text = "";
                    }
                } catch (IOException e) {
                    throw new NetworkException(e);
                }
                // The body is read before the status check, so the error message can use it. 401
                // is handled first, so parseError never sees it.
                int code = response.code();
                if (code == 401) {
                    throw new ServerException("UNAUTHORIZED");
                }
                if (!response.isSuccessful()) {
                    throw new ErrorResponseException(ApiClient.parseError(text, code), code);
                }
            } catch (Throwable t) {
                // Closes the response, then passes the failure on.
                try {
                    throw t;
                } finally {
                    CloseableKt.closeFinally(response, t);
                }
            }
            // On success the response is closed after the text has been read.
            CloseableKt.closeFinally(response, null);
            return text;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Always throws. Erased generics let checked exceptions such as NetworkException leave invokeSuspend
     * undeclared, and the return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
