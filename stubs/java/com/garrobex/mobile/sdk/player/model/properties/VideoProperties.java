// Stand-in for the video SDK's video properties (com.garrobex.mobile.sdk.player.model.properties),
// which is not served: the playback time and whether the stream is playing.
package com.garrobex.mobile.sdk.player.model.properties;

public class VideoProperties {
    public final Time time;
    public final boolean isVideoStreamPlaying;

    public VideoProperties(Time time, boolean isVideoStreamPlaying) {
        this.time = time;
        this.isVideoStreamPlaying = isVideoStreamPlaying;
    }

    public static class Time {
        public final long currentMs;
        public final long durationMs;

        public Time(long currentMs, long durationMs) {
            this.currentMs = currentMs;
            this.durationMs = durationMs;
        }
    }
}
