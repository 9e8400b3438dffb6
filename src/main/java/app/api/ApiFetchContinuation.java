package app.api;

import com.google.gson.Gson;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
/**
 * Resume object for ApiClient.getDoubanRecommends. The null and zero arguments are placeholders,
 * and the sign bit in state makes the call resume.
 */
public final class ApiFetchContinuation extends ContinuationImpl {
    public Gson cache;
    public Object result;
    public int state;
    public final ApiClient this$0$ApiClient;

    public ApiFetchContinuation(ApiClient $ApiClient, Continuation completion) {
        super(completion);
        this.this$0$ApiClient = $ApiClient;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.state |= Integer.MIN_VALUE;
        return this.this$0$ApiClient.getDoubanRecommends(null, null, null, null, null, null, 0, 0, this);
    }
}
