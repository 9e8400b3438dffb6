package app.api;

/**
 * Resume object for ApiClient.getEpg. The null arguments are placeholders, and the sign bit makes
 * the call resume.
 */
public final class ApiStatusContinuation extends V2.c_2 {
    public Object result;
    public int state;
    public final ApiClient this$0$ApiClient;

    public ApiStatusContinuation(ApiClient $ApiClient, T2.d_2 completion) {
        super(completion);
        this.this$0$ApiClient = $ApiClient;
    }

    @Override
    public final Object j(Object value) {
        this.result = value;
        this.state |= Integer.MIN_VALUE;
        return this.this$0$ApiClient.getEpg(null, null, this);
    }
}
