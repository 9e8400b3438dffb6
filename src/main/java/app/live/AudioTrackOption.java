/*
 * Holds one audio track choice: a group from an ExoPlayer Tracks listing, an index, and three
 * flags. It provides value equality, hashing and a readable string. Nothing here sets the flags;
 * the caller supplies all five through the constructor.
 */
package app.live;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.exoplayer2.Tracks;

/**
 * Value class. Equality and hash cover all five fields, and group is compared through Intrinsics.areEqual.
 */
public final class AudioTrackOption {
    public final boolean chinese;
    public final Tracks.Group group;
    public final int index;
    public final boolean selected;
    public final boolean supported;

    /**
     * No argument is checked, so a null group is accepted here but makes hashCode throw.
     */
    public AudioTrackOption(Tracks.Group group, int index, boolean selected, boolean supported, boolean chinese) {
        this.group = group;
        this.index = index;
        this.selected = selected;
        this.supported = supported;
        this.chinese = chinese;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioTrackOption)) {
            return false;
        }
        AudioTrackOption audioTrackOption = (AudioTrackOption) obj;
        return Intrinsics.areEqual(this.group, audioTrackOption.group) && this.index == audioTrackOption.index && this.selected == audioTrackOption.selected && this.supported == audioTrackOption.supported && this.chinese == audioTrackOption.chinese;
    }

    @Override
    public final int hashCode() {
        // Each flag adds 1231 for true and 1237 for false, the values Boolean.hashCode uses. The
        // running sum is multiplied by 31 before each next field is added.
        return (((((((this.group.hashCode() * 31) + this.index) * 31) + (this.selected ? 1231 : 1237)) * 31) + (this.supported ? 1231 : 1237)) * 31) + (this.chinese ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "AudioTrackOption(group=" + this.group + ", index=" + this.index + ", selected=" + this.selected + ", supported=" + this.supported + ", chinese=" + this.chinese + ")";
    }
}
