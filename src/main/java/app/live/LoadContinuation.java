package app.live;

import T2.d_2;

public final class LoadContinuation extends V2.c_2 {
    public SourceLoader source;
    public Object result;
    public String key;
    public int state;
    public final SourceLoader owner;

    public LoadContinuation(SourceLoader owner, d_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        // Sets the high bit of state, then re-enters load with this object, which carries result
        // back in.
        this.state |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}
