package app.live;

import T2.d_2;

public final class ReloadContinuation extends V2.c_2 {
    public String key;
    public Object result;
    public int state;
    public final SourceLoader owner;

    public ReloadContinuation(SourceLoader owner, d_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        // Sets the high bit of state, then re-enters reload with this object, which carries result
        // back in.
        return this.owner.reload(null, null, this);
    }
}
