/*
 * Carries ApiClient.getDetail across a suspension: owner is the client to re-enter, result
 * receives the delivered value, and state holds the step getDetail saved. invokeSuspend passes
 * this same object back so getDetail can read both.
 */
package app.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
/**
 * Resume object for ApiClient.getDetail. The null arguments are placeholders, and the sign bit
 * makes the call resume.
 */
public final class GetDetailContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final ApiClient owner;

    public GetDetailContinuation(ApiClient owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.state |= Integer.MIN_VALUE;
        return this.owner.getDetail(null, null, this);
    }
}
