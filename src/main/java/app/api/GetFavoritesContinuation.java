/*
 * Carries ApiClient.getFavorites across a suspension. The method takes no arguments besides this
 * object, so on resumption it finds everything it needs in result, in state and in owner, the
 * client it belongs to.
 */
package app.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
/**
 * Resume object for ApiClient.getFavorites. invokeSuspend stores the value, sets the sign bit of state and
 * re-enters.
 */
public final class GetFavoritesContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final ApiClient owner;

    public GetFavoritesContinuation(ApiClient owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.state |= Integer.MIN_VALUE;
        return this.owner.getFavorites(this);
    }
}
