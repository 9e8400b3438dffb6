/*
 * Pairs a list of channels with a long timestamp as a value type with equality, hashing and a
 * string form.
 */
package app.live;

import kotlin.jvm.internal.Intrinsics;

import com.pelrolin.app.data.model.LiveChannel;

import java.util.List;

public final class ChannelEntry {
    public final List<LiveChannel> channels;
    public final long timestamp;

    public ChannelEntry(long timestamp, List<LiveChannel> channels) {
        // A null list is rejected here, so hashCode can call channels.hashCode without a null
        // check.
        Intrinsics.checkNotNullParameter(channels, "channels");
        this.channels = channels;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChannelEntry)) {
            return false;
        }
        ChannelEntry channelEntry = (ChannelEntry) obj;
        // Lists are compared through equals, so two entries with equal channel lists and the same
        // timestamp are equal even when the lists are different objects.
        return Intrinsics.areEqual(this.channels, channelEntry.channels) && this.timestamp == channelEntry.timestamp;
    }

    @Override
    public final int hashCode() {
        // For timestamp 4294967297 (2^32 + 1) the fold gives (int)(4294967297 ^ 1) = 0, leaving
        // only 31 times the channels hash.
        int hashCode = this.channels.hashCode() * 31;
        long timestamp = this.timestamp;
        // The timestamp is folded as (int)(timestamp ^ (timestamp >>> 32)), the same as Long.hashCode.
        return hashCode + ((int) (timestamp ^ (timestamp >>> 32)));
    }

    @Override
    public final String toString() {
        return "Entry(channels=" + this.channels + ", at=" + this.timestamp + ")";
    }
}
