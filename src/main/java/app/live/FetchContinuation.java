package app.live;

import T2.d_2;

public final class FetchContinuation extends V2.c_2 {
    public ChannelCache source;
    public Object result;
    public String key;
    public int state;
    public final ChannelCache owner;

    public FetchContinuation(ChannelCache owner, d_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        // Sets the high bit of state, then re-enters loadChannels with this object, which carries
        // result back in.
        this.state |= Integer.MIN_VALUE;
        return this.owner.loadChannels(null, this);
    }
}
