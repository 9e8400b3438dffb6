/*
 * Carries ApiClient.getLiveSources across a suspension. The method's only argument is this object,
 * so result, state and owner, the client to re-enter, are all that connects one step to the next.
 */
package app.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
/**
 * Resume object for ApiClient.getLiveSources. invokeSuspend stores the value, sets the sign bit of state and
 * re-enters.
 */
public final class GetLiveSourcesContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final ApiClient owner;

    public GetLiveSourcesContinuation(ApiClient owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.state |= Integer.MIN_VALUE;
        return this.owner.getLiveSources(this);
    }
}
