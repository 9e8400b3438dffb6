package app.live;

import G0.V0_2;

/**
 * Value class. Equality and hash cover all five fields, and group is compared through c3.h_2.a.
 */
public final class AudioTrackOption {
    public final boolean chinese;
    public final V0_2 group;
    public final int index;
    public final boolean selected;
    public final boolean supported;

    public AudioTrackOption(V0_2 group, int index, boolean selected, boolean supported, boolean chinese) {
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
        return c3.h_2.a(this.group, audioTrackOption.group) && this.index == audioTrackOption.index && this.selected == audioTrackOption.selected && this.supported == audioTrackOption.supported && this.chinese == audioTrackOption.chinese;
    }

    @Override
    public final int hashCode() {
        // Combines fields with multiplier 31. Booleans map to 1231/1237, as Boolean.hashCode does.
        // A null group makes this throw NullPointerException.
        return (((((((this.group.hashCode() * 31) + this.index) * 31) + (this.selected ? 1231 : 1237)) * 31) + (this.supported ? 1231 : 1237)) * 31) + (this.chinese ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "AudioTrackOption(group=" + this.group + ", index=" + this.index + ", selected=" + this.selected + ", supported=" + this.supported + ", chinese=" + this.chinese + ")";
    }
}
