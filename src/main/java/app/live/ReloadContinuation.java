package app.live;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the suspended state of GuideRepository.reload. On resume it stores the result, sets the
 * sign bit of state and calls reload again with two nulls and itself.
 */
public final class ReloadContinuation extends ContinuationImpl {
    public String key;
    public Object result;
    public int state;
    public final GuideRepository owner;

    public ReloadContinuation(GuideRepository owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.reload(null, null, this);
    }
}
