package app.api;

/**
 * Resume object for ApiClient.getDoubanRecommends. The null and zero arguments are placeholders,
 * and the sign bit in state makes the call resume.
 */
public final class ApiFetchContinuation extends V2.c_2 {
    public l2.m_2 cache;
    public Object result;
    public int state;
    public final ApiClient this$0$ApiClient;

    public ApiFetchContinuation(ApiClient $ApiClient, T2.d_2 completion) {
        super(completion);
        this.this$0$ApiClient = $ApiClient;
    }

    @Override
    public final Object j(Object value) {
        this.result = value;
        this.state |= Integer.MIN_VALUE;
        return this.this$0$ApiClient.getDoubanRecommends(null, null, null, null, null, null, 0, 0, this);
    }
}
