package app.util;

import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

/**
 * Each method forwards exactly one call to a platform builder from android.media.metrics. Those
 * classes exist only from API level 31.
 */
public abstract class MetricsEventBuilders {

    // --- TrackChangeEvent.Builder setters ---
    public static void setLanguageRegion(TrackChangeEvent.Builder b, String v) {
        b.setLanguageRegion(v);
    }

    public static void setLanguage(TrackChangeEvent.Builder b, String v) {
        b.setLanguage(v);
    }

    public static void setVideoFrameRate(TrackChangeEvent.Builder b, float v) {
        b.setVideoFrameRate(v);
    }

    public static void setAudioSampleRate(TrackChangeEvent.Builder b, int v) {
        b.setAudioSampleRate(v);
    }

    /**
     * Despite its name, this sets the state to TRACK_STATE_OFF rather than clearing it.
     */
    public static void resetTrackState(TrackChangeEvent.Builder b) {
        b.setTrackState(TrackChangeEvent.TRACK_STATE_OFF);
    }

    // --- PlaybackMetrics.Builder setters ---
    public static void setDrmType(PlaybackMetrics.Builder b, int v) {
        b.setDrmType(v);
    }

    public static void setNetworkTransferDurationMillis(PlaybackMetrics.Builder b, long v) {
        b.setNetworkTransferDurationMillis(v);
    }

    public static void setNetworkBytesRead(PlaybackMetrics.Builder b, long v) {
        b.setNetworkBytesRead(v);
    }

    public static void setAudioUnderrunCount(PlaybackMetrics.Builder b, int v) {
        b.setAudioUnderrunCount(v);
    }

    public static void setVideoFramesPlayed(PlaybackMetrics.Builder b, int v) {
        b.setVideoFramesPlayed(v);
    }

    public static void setVideoFramesDropped(PlaybackMetrics.Builder b, int v) {
        b.setVideoFramesDropped(v);
    }

    public static void setStreamSource(PlaybackMetrics.Builder b, int v) {
        b.setStreamSource(v);
    }

    // --- Builder factories ---
    public static PlaybackErrorEvent.Builder createPlaybackErrorBuilder() {
        return new PlaybackErrorEvent.Builder();
    }

    public static PlaybackStateEvent.Builder createPlaybackStateBuilder() {
        return new PlaybackStateEvent.Builder();
    }

    /**
     * trackType goes straight to the constructor and should be one of the TrackChangeEvent
     * track-type constants.
     */
    public static TrackChangeEvent.Builder createTrackChangeBuilder(int trackType) {
        return new TrackChangeEvent.Builder(trackType);
    }
}
