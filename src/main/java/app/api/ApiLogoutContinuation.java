package app.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
/**
 * Resume object for ApiClient.getLiveChannels. The null argument is a placeholder, and the sign
 * bit makes the call resume.
 */
public final class ApiLogoutContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final ApiClient this$0$ApiClient;

    public ApiLogoutContinuation(ApiClient $ApiClient, Continuation completion) {
        super(completion);
        this.this$0$ApiClient = $ApiClient;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.state |= Integer.MIN_VALUE;
        return this.this$0$ApiClient.getLiveChannels(null, this);
    }
}
