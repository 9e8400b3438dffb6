/*
 * Holds a channel list together with an epgUrl string, with value equality, hashing and a string
 * form.
 */
package app.live;

import com.pelrolin.app.data.model.LiveChannel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class M3uResult {
    public final List<LiveChannel> channels;
    public final String epgUrl;

    // Bit 0 of the mask makes the channel list default to an empty list.
    public M3uResult(int defaultsMask, ArrayList channels) {
        // This constructor always gives an empty epgUrl. With mask 1 the channels argument is
        // ignored, so null is fine there; with mask 0 it must be non-null to pass the check in the
        // main constructor.
        this("", (defaultsMask & 1) != 0 ? CollectionsKt.emptyList() : channels);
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
        return Intrinsics.areEqual(this.channels, m3uResult.channels) && Intrinsics.areEqual(this.epgUrl, m3uResult.epgUrl);
    }

    @Override
    public final int hashCode() {
        // The hash is epgUrl's hash plus 31 times the channels hash; both fields are non-null, so
        // neither call can throw.
        return this.epgUrl.hashCode() + (this.channels.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "M3uResult(channels=" + this.channels + ", epgUrl=" + this.epgUrl + ")";
    }

    /**
     * Both arguments are null-checked, and the fields are final, so equals, hashCode and toString
     * never meet a null field.
     */
    public M3uResult(String epgUrl, List channels) {
        Intrinsics.checkNotNullParameter(channels, "channels");
        Intrinsics.checkNotNullParameter(epgUrl, "epgUrl");
        this.channels = channels;
        this.epgUrl = epgUrl;
    }
}
