package app.api;

/**
 * Resume object for SyncManager.syncAll. j stores the resumed value, sets the sign bit of state
 * and re-enters with itself.
 */
public final class ServiceDeleteContinuation extends V2.c_2 {
    public SyncManager service;
    public int savedInt;
    public Object result;
    public int state;
    public final SyncManager this$0$SyncManager;

    public ServiceDeleteContinuation(SyncManager $SyncManager, T2.d_2 completion) {
        super(completion);
        this.this$0$SyncManager = $SyncManager;
    }

    @Override
    public final Object j(Object value) {
        this.result = value;
        this.state |= Integer.MIN_VALUE;
        return this.this$0$SyncManager.syncAll(this);
    }
}
