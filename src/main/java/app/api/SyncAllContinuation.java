/*
 * Holds SyncManager.syncAll's progress while it is suspended, and owner is the manager re-entered
 * with this object. result receives the value delivered on resumption and state keeps the saved
 * step.
 */
package app.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
/**
 * Resume object for SyncManager.syncAll. invokeSuspend stores the resumed value, sets the sign bit of state
 * and re-enters with itself.
 */
public final class SyncAllContinuation extends ContinuationImpl {
    /**
     * manager and changed are working values that syncAll keeps in this object between steps,
     * changed as an int.
     */
    public SyncManager manager;
    public int changed;
    public Object result;
    public int state;
    public final SyncManager owner;

    public SyncAllContinuation(SyncManager owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.state |= Integer.MIN_VALUE;
        return this.owner.syncAll(this);
    }
}
