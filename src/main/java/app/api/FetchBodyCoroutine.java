package app.api;

import java.io.IOException;

/**
 * Runs one request on ApiClient.httpClient and returns the body text. I/O errors become
 * NetworkException, 401 becomes ServerException("UNAUTHORIZED"), and other failures become
 * ErrorResponseException.
 */
public final class FetchBodyCoroutine extends V2.h_2 implements b3.p_2 {
    public final t3.s_2 val$request;

    public FetchBodyCoroutine(t3.s_2 request, T2.d_2 completion) {
        super(2, completion);
        this.val$request = request;
    }

    @Override
    public final Object d(Object p1, Object p2) {
        // Each invocation runs a fresh copy made by h, started with Q2.j_2.c.
        return ((FetchBodyCoroutine) h((l3.y_2) p1, (T2.d_2) p2)).j(Q2.j_2.c);
    }

    @Override
    public final T2.d_2 h(Object value, T2.d_2 completion) {
        return new FetchBodyCoroutine(val$request, completion);
    }

    @Override
    public final Object j(Object $result) {
        try {
            android.support.v4.media.session.b_2.w0($result);
            t3.u_2 response;
            try {
                // Declares the IOException the call may throw.
                if (false) {
                    throw (IOException) null;
                }
                response = ApiClient.httpClient.a(val$request).e();
            } catch (IOException e) {
                throw new NetworkException(e);
            }
            String text;
            try {
                try {
                    t0.n_2 responseBody = response.p;
                    // A missing body counts as "", so parseError never receives null.
                    text = responseBody != null ? responseBody.q() : null;
                    if (text == null) {
                        text = "";
                    }
                } catch (IOException e) {
                    throw new NetworkException(e);
                }
                // The body is read before the status check, so the error message can use it. 401
                // is handled before f(), so parseError never sees it.
                int code = response.m;
                if (code == 401) {
                    throw new ServerException("UNAUTHORIZED");
                }
                if (!response.f()) {
                    throw new ErrorResponseException(ApiClient.parseError(text, code), code);
                }
            } catch (Throwable th) {
                // Closes the response, then passes the failure on.
                try {
                    throw th;
                } finally {
                    B3.l_2.k(response, th);
                }
            }
            // On success the response is closed after the text has been read.
            B3.l_2.k(response, null);
            return text;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Always throws. Erased generics let checked exceptions such as NetworkException leave j
     * undeclared, and the return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
