/*
 * Carries SyncManager.syncThrottled across a suspension. result takes the value delivered on
 * resumption, state keeps the step the method saved, and owner is the manager whose syncThrottled
 * is called again with this same object so it can read both.
 */
package app.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
/**
 * Resume object for SyncManager.syncThrottled. invokeSuspend stores the resumed value and re-enters with
 * itself.
 */
public final class SyncThrottledContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final SyncManager owner;

    public SyncThrottledContinuation(SyncManager owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // The sign bit tells the callee it is resuming from this object rather than starting
        // fresh.
        this.state |= Integer.MIN_VALUE;
        return this.owner.syncThrottled(this);
    }
}
