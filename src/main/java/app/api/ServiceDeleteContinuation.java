package app.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
/**
 * Resume object for SyncManager.syncAll. invokeSuspend stores the resumed value, sets the sign bit of state
 * and re-enters with itself.
 */
public final class ServiceDeleteContinuation extends ContinuationImpl {
    public SyncManager service;
    public int savedInt;
    public Object result;
    public int state;
    public final SyncManager this$0$SyncManager;

    public ServiceDeleteContinuation(SyncManager $SyncManager, Continuation completion) {
        super(completion);
        this.this$0$SyncManager = $SyncManager;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.state |= Integer.MIN_VALUE;
        return this.this$0$SyncManager.syncAll(this);
    }
}
