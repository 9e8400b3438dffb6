package app.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
/**
 * Resume object for SyncManager.syncThrottled. invokeSuspend stores the resumed value and re-enters with
 * itself.
 */
public final class ServiceUpdateContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final SyncManager this$0$SyncManager;

    public ServiceUpdateContinuation(SyncManager $SyncManager, Continuation completion) {
        super(completion);
        this.this$0$SyncManager = $SyncManager;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // The sign bit tells the callee it is resuming from this object rather than starting
        // fresh.
        this.state |= Integer.MIN_VALUE;
        return this.this$0$SyncManager.syncThrottled(this);
    }
}
