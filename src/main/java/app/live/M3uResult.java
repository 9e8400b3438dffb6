package app.live;

import java.util.ArrayList;
import java.util.List;

public final class M3uResult {
    public final List channels;
    public final String epgUrl;

    // Bit 0 of the mask makes the channel list default to an empty list.
    public M3uResult(int defaultsMask, ArrayList list) {
        // This constructor always sets epgUrl to "". Without mask bit 0, the given list is used as
        // is.
        this("", (defaultsMask & 1) != 0 ? R2.p_2.j : list);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof M3uResult)) {
            return false;
        }
        M3uResult m3uResult = (M3uResult) obj;
        return c3.h_2.a(this.channels, m3uResult.channels) && c3.h_2.a(this.epgUrl, m3uResult.epgUrl);
    }

    @Override
    public final int hashCode() {
        // Combines as channels.hashCode() * 31 + epgUrl.hashCode(). A null field would throw here.
        return this.epgUrl.hashCode() + (this.channels.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "M3uResult(channels=" + this.channels + ", epgUrl=" + this.epgUrl + ")";
    }

    public M3uResult(String str, List list) {
        c3.h_2.e(list, "channels");
        c3.h_2.e(str, "epgUrl");
        this.channels = list;
        this.epgUrl = str;
    }
}
