package app.api;

import java.util.ArrayList;

public final class ClientConfigProvider extends c3.i implements b3.a_2 {
    /**
     * Shared instance. Each b() call builds a new client.
     */
    public static final ClientConfigProvider INSTANCE = new ClientConfigProvider(0);

    public ClientConfigProvider(int i) {
        super(i);
    }

    // Copies the shared client and adds the header interceptor.
    @Override
    public final Object b() {
        t3.q_2 httpClient = ApiClient.httpClient;
        t3.p_2 builder = new t3.p_2();

        // Each field copied here keeps the shared client's setting.
        builder.a = httpClient.j;
        builder.b = httpClient.k;
        ArrayList arrayList = builder.c;
        // builder.c and builder.d are the builder's own lists, so the add below leaves
        // httpClient's interceptor list unchanged.
        R2.m_2.e0(httpClient.l, arrayList);
        ArrayList arrayList2 = builder.d;
        R2.m_2.e0(httpClient.m, arrayList2);
        builder.e_2 = httpClient.n;
        builder.f = httpClient.o;
        builder.g = httpClient.p;
        builder.h = httpClient.q;
        builder.i = httpClient.r;
        builder.j = httpClient.s;
        builder.k = httpClient.t;
        builder.l = httpClient.u;
        builder.m = httpClient.v;
        builder.n = httpClient.w;
        builder.o = httpClient.x;
        builder.p = httpClient.y;
        builder.q = httpClient.z;
        builder.r = httpClient.A;
        builder.s = httpClient.B;
        builder.t = httpClient.C;
        builder.u = httpClient.D;
        builder.v = httpClient.E;
        builder.w = httpClient.F;
        builder.x = httpClient.G;
        builder.y = httpClient.H;
        builder.z = httpClient.I;
        builder.A = httpClient.J;
        builder.B = httpClient.K;
        builder.C = httpClient.L;
        // Appended after the interceptors copied from httpClient.
        arrayList.add(new AuthHeaderInterceptor());
        return new t3.q_2(builder);
    }
}
