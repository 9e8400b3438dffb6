/*
 * Keeps ApiClient.getDoubanRecommends's progress across a suspension: result takes the delivered
 * value, state the saved step, and owner is the client re-entered with this same object, which is
 * where the method reads them back.
 */
package app.api;

import com.google.gson.Gson;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
/**
 * Resume object for ApiClient.getDoubanRecommends. The null and zero arguments are placeholders,
 * and the sign bit in state makes the call resume.
 */
public final class GetDoubanRecommendsContinuation extends ContinuationImpl {
    /**
     * A Gson instance kept in this object while getDoubanRecommends waits, ready for use after it
     * resumes.
     */
    public Gson gson;
    public Object result;
    public int state;
    public final ApiClient owner;

    public GetDoubanRecommendsContinuation(ApiClient owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.state |= Integer.MIN_VALUE;
        return this.owner.getDoubanRecommends(null, null, null, null, null, null, 0, 0, this);
    }
}
