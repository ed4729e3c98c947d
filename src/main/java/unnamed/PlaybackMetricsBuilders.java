/*
 * Creates android.media.metrics builders (API 31) for playback metrics and for network, error,
 * state and track-change events, and sets single fields on them. The void setters depend on the
 * builder changing in place. setPlayerName and setPlayerVersion instead return the builder, so
 * they can be chained. The player name and version are constants in this class rather than
 * parameters.
 */
package unnamed;

import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

public abstract class PlaybackMetricsBuilders {
    public static void setTrackChannelCount(TrackChangeEvent.Builder builder, int channelCount) {
        builder.setChannelCount(channelCount);
    }

    public static void setAudioUnderrunCount(PlaybackMetrics.Builder builder, int count) {
        builder.setAudioUnderrunCount(count);
    }

    public static void setVideoFramesDropped(PlaybackMetrics.Builder builder, int count) {
        builder.setVideoFramesDropped(count);
    }

    public static void setVideoFramesPlayed(PlaybackMetrics.Builder builder, int count) {
        builder.setVideoFramesPlayed(count);
    }

    public static NetworkEvent.Builder createNetworkEventBuilder() {
        NetworkEvent.Builder builder;
        builder = new NetworkEvent.Builder();
        return builder;
    }

    public static PlaybackErrorEvent.Builder createPlaybackErrorEventBuilder() {
        PlaybackErrorEvent.Builder builder;
        builder = new PlaybackErrorEvent.Builder();
        return builder;
    }

    public static PlaybackMetrics.Builder createPlaybackMetricsBuilder() {
        PlaybackMetrics.Builder builder;
        builder = new PlaybackMetrics.Builder();
        return builder;
    }

    public static PlaybackMetrics.Builder setPlayerName(PlaybackMetrics.Builder builder) {
        // The name is fixed, so every metrics record built through this helper reports the same
        // player name.
        return builder.setPlayerName("ExoPlayerLib");
    }

    public static PlaybackStateEvent.Builder createPlaybackStateEventBuilder() {
        PlaybackStateEvent.Builder builder;
        builder = new PlaybackStateEvent.Builder();
        return builder;
    }

    /**
     * type is a TrackChangeEvent track-type constant (audio, video or text) and is fixed once the
     * builder exists.
     */
    public static TrackChangeEvent.Builder createTrackChangeEventBuilder(int type) {
        TrackChangeEvent.Builder builder;
        builder = new TrackChangeEvent.Builder(type);
        return builder;
    }

    public static void setStreamType(PlaybackMetrics.Builder builder, int streamType) {
        builder.setStreamType(streamType);
    }

    public static void setMediaDurationMillis(PlaybackMetrics.Builder builder, long durationMillis) {
        builder.setMediaDurationMillis(durationMillis);
    }

    public static void setTrackWidth(TrackChangeEvent.Builder builder, int width) {
        builder.setWidth(width);
    }

    public static PlaybackMetrics.Builder setPlayerVersion(PlaybackMetrics.Builder builder) {
        // The version is a literal string here and is not read from the linked library at runtime.
        return builder.setPlayerVersion("2.19.1");
    }

    /**
     * playbackType is one of the PlaybackMetrics PLAYBACK_TYPE_* constants, such as VOD or live.
     */
    public static void setPlaybackType(PlaybackMetrics.Builder builder, int playbackType) {
        builder.setPlaybackType(playbackType);
    }

    public static void setNetworkTransferDurationMillis(PlaybackMetrics.Builder builder, long durationMillis) {
        builder.setNetworkTransferDurationMillis(durationMillis);
    }

    public static void setTrackHeight(TrackChangeEvent.Builder builder, int height) {
        builder.setHeight(height);
    }

    /**
     * drmType is one of the PlaybackMetrics DRM_TYPE_* constants.
     */
    public static void setDrmType(PlaybackMetrics.Builder builder, int drmType) {
        builder.setDrmType(drmType);
    }
}
