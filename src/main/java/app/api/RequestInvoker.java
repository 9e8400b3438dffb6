package app.api;

/**
 * Builds a request for the API path in value. Type 0 is DELETE with u3.b_2.d as the body; any
 * other type is GET with no body.
 */
public final class RequestInvoker extends c3.i implements b3.a_2 {
    public final int type;
    public final String value;

    public RequestInvoker(String str, int i) {
        super(0);
        this.type = i;
        this.value = str;
    }

    @Override
    public final Object b() {
        String value = this.value;
        switch (this.type) {
            case 0: {
                A2.b_2 builder = ApiClient.newRequest(ApiClient.buildApiUrl(value));
                builder.p("DELETE", u3.b_2.d);
                return builder.c();
            }
            default: {
                A2.b_2 builder = ApiClient.newRequest(ApiClient.buildApiUrl(value));
                builder.p("GET", null);
                return builder.c();
            }
        }
    }
}
