package app.localserver;

import b3.l_2;

import c3.h_2;
import c3.i;

import com.pelrolin.app.data.model.LocalLiveSource;

/**
 * Mode 0 maps a resolved address to a proxy URL for key. Any other mode checks whether a
 * LocalLiveSource's key equals key.
 */
public final class SourceKeyMatcher extends i implements l_2 {
    public final int mode;
    public final String key;

    public SourceKeyMatcher(String key, int mode) {
        super(1);
        this.mode = mode;
        this.key = key;
    }

    @Override
    public final Object a(Object o) {
        String key = this.key;
        switch (mode) {
            case 0: {
                String resolved = (String)o;
                h_2.e(resolved, "resolved");
                ProxyServer server = ProxyServer.INSTANCE;
                return ProxyServer.buildProxyUrl(resolved, key);
            }
            default: {
                LocalLiveSource source = (LocalLiveSource)o;
                h_2.e(source, "it");
                return h_2.a(source.getKey(), key);
            }
        }
    }
}
