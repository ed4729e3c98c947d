/*
 * Static setters that copy single playback facts onto media metrics builders, one field per
 * method, so callers can fill a track change event or a playback metrics record step by step. Each
 * builder is changed in place and the setter's return value is ignored, so the same builder must
 * be passed to every call and built afterwards.
 */
package unnamed;

import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;

public abstract class MetricsBuilderHelper {
    public static void applyBitrate(TrackChangeEvent.Builder builder, int bitrate) {
        // The value goes through unchanged; this class applies no range check.
        builder.setBitrate(bitrate);
    }

    public static void applyContainerMimeType(TrackChangeEvent.Builder builder, String mimeType) {
        builder.setContainerMimeType(mimeType);
    }

    public static void applySampleMimeType(TrackChangeEvent.Builder builder, String mimeType) {
        builder.setSampleMimeType(mimeType);
    }

    public static void applyCodecName(TrackChangeEvent.Builder builder, String codecName) {
        builder.setCodecName(codecName);
    }

    public static void applyStreamSource(PlaybackMetrics.Builder builder, int streamSource) {
        builder.setStreamSource(streamSource);
    }

    public static void applyNetworkBytesRead(PlaybackMetrics.Builder builder, long l) {
        builder.setNetworkBytesRead(l);
    }

    public static void markTrackInactive(TrackChangeEvent.Builder builder) {
        // Pairs with markTrackActive; whichever of the two runs last sets the track state.
        builder.setTrackState(TrackChangeEvent.TRACK_STATE_OFF);
    }

    public static void applyVideoFrameRate(TrackChangeEvent.Builder builder, float f) {
        builder.setVideoFrameRate(f);
    }

    public static void applyAudioSampleRate(TrackChangeEvent.Builder builder, int sampleRate) {
        builder.setAudioSampleRate(sampleRate);
    }

    public static void applyLanguage(TrackChangeEvent.Builder builder, String language) {
        builder.setLanguage(language);
    }

    public static void markTrackActive(TrackChangeEvent.Builder builder) {
        builder.setTrackState(TrackChangeEvent.TRACK_STATE_ON);
    }

    public static void applyTrackChangeReason(TrackChangeEvent.Builder builder, int reason) {
        // reason is passed straight through, so it should be one of TrackChangeEvent's reason
        // constants; no check is made here.
        builder.setTrackChangeReason(reason);
    }

    public static void applyLanguageRegion(TrackChangeEvent.Builder builder, String languageRegion) {
        builder.setLanguageRegion(languageRegion);
    }
}
