package app.live;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the suspended state of GuideRepository.load. On resume it records the result, sets the
 * sign bit of state and calls load again with null and itself.
 */
public final class LoadContinuation extends ContinuationImpl {
    public GuideRepository source;
    public Object result;
    public String key;
    public int state;
    public final GuideRepository owner;

    public LoadContinuation(GuideRepository owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}
