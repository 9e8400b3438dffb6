package app.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
/**
 * Resume object for ApiClient.getFavorites. invokeSuspend stores the value, sets the sign bit of state and
 * re-enters.
 */
public final class ApiRefreshContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final ApiClient this$0$ApiClient;

    public ApiRefreshContinuation(ApiClient $ApiClient, Continuation completion) {
        super(completion);
        this.this$0$ApiClient = $ApiClient;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.state |= Integer.MIN_VALUE;
        return this.this$0$ApiClient.getFavorites(this);
    }
}
