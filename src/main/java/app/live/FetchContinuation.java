package app.live;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the suspended state of ChannelCache.loadChannels. On resume it stores the result, sets the
 * sign bit of state and calls loadChannels again with null and itself.
 */
public final class FetchContinuation extends ContinuationImpl {
    public ChannelCache source;
    public Object result;
    public String key;
    public int state;
    public final ChannelCache owner;

    public FetchContinuation(ChannelCache owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.loadChannels(null, this);
    }
}
