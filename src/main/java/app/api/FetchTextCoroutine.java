package app.api;

import java.io.IOException;

/**
 * Fetches any URL as text with the given User-Agent. I/O errors become NetworkException, and
 * non-success codes become ErrorResponseException.
 */
public final class FetchTextCoroutine extends V2.h_2 implements b3.p_2 {
    public final String val$url;
    public final String val$userAgent;

    public FetchTextCoroutine(String url, String userAgent, T2.d_2 completion) {
        super(2, completion);
        this.val$url = url;
        this.val$userAgent = userAgent;
    }

    @Override
    public final Object d(Object p1, Object p2) {
        return ((FetchTextCoroutine) h((l3.y_2) p1, (T2.d_2) p2)).j(Q2.j_2.c);
    }

    @Override
    public final T2.d_2 h(Object value, T2.d_2 completion) {
        return new FetchTextCoroutine(val$url, val$userAgent, completion);
    }

    @Override
    public final Object j(Object $result) {
        try {
            android.support.v4.media.session.b_2.w0($result);
            String url = val$url;
            String str = !k3.m_2.L(url, "http://", false) && !k3.m_2.L(url, "https://", false) ? "http://".concat(url) : url;

            A2.b_2 requestBuilder = new A2.b_2();
            requestBuilder.w(str);
            requestBuilder.m("User-Agent", val$userAgent);
            t3.s_2 request = requestBuilder.c();

            t3.u_2 response;
            try {
                // Declares the IOException the call may throw.
                if (false) {
                    throw (IOException) null;
                }
                response = ApiClient.httpClient.a(request).e();
            } catch (IOException e) {
                throw new NetworkException(e);
            }

            // The code is read before the body, so it is available for the error message.
            int code = response.m;
            String text;
            try {
                try {
                    t0.n_2 responseBody = response.p;
                    text = responseBody != null ? responseBody.q() : null;
                    if (text == null) {
                        text = "";
                    }
                } catch (IOException e) {
                    throw new NetworkException(e);
                }
                if (!response.f()) {
                    // No special case for 401 here. The message is "HTTP " plus the code, e.g.
                    // "HTTP 404".
                    throw new ErrorResponseException("HTTP " + code, code);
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
     * Always throws; erased generics let checked exceptions leave j undeclared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
