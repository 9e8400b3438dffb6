package app.api;

/**
 * Resume object for SyncManager.syncThrottled. j stores the resumed value and re-enters with
 * itself.
 */
public final class ServiceUpdateContinuation extends V2.c_2 {
    public Object result;
    public int state;
    public final SyncManager this$0$SyncManager;

    public ServiceUpdateContinuation(SyncManager $SyncManager, T2.d_2 completion) {
        super(completion);
        this.this$0$SyncManager = $SyncManager;
    }

    @Override
    public final Object j(Object value) {
        this.result = value;
        // The sign bit tells the callee it is resuming from this object rather than starting
        // fresh.
        this.state |= Integer.MIN_VALUE;
        return this.this$0$SyncManager.syncThrottled(this);
    }
}
