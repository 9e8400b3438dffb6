package app.api;

/**
 * Resume object for ApiClient.getLiveSources. j stores the value, sets the sign bit of state and
 * re-enters.
 */
public final class ApiLoginContinuation extends V2.c_2 {
    public Object result;
    public int state;
    public final ApiClient this$0$ApiClient;

    public ApiLoginContinuation(ApiClient $ApiClient, T2.d_2 completion) {
        super(completion);
        this.this$0$ApiClient = $ApiClient;
    }

    @Override
    public final Object j(Object value) {
        this.result = value;
        this.state |= Integer.MIN_VALUE;
        return this.this$0$ApiClient.getLiveSources(this);
    }
}
