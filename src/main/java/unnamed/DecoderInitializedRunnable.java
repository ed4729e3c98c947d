/*
 * Defers a decoder-initialized report to either the audio or the video renderer event dispatcher,
 * passing the string and both long values through unchanged when run.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class DecoderInitializedRunnable implements Runnable {
    public final int kind;
    /**
     * Typed as Object because one class serves both dispatcher kinds; it must be an audio
     * dispatcher when kind is 0 and a video dispatcher otherwise, or run throws
     * ClassCastException.
     */
    public final Object dispatcher;
    public final String eventName;
    public final long initializedTimestampMs;
    public final long initializationDurationMs;

    public DecoderInitializedRunnable(Object dispatcher, String eventName, long initializedTimestampMs, long initializationDurationMs, int kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.eventName = eventName;
        this.initializedTimestampMs = initializedTimestampMs;
        this.initializationDurationMs = initializationDurationMs;
    }

    @Override
    public void run() {
        // 0 routes to the audio dispatcher's j method; every other value, for example 1, routes to
        // the video dispatcher's h method.
        switch (kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher.j((AudioRendererEventListener.EventDispatcher) dispatcher, eventName, initializedTimestampMs, initializationDurationMs);
                return;
            default:
                VideoRendererEventListener.EventDispatcher.h((VideoRendererEventListener.EventDispatcher) dispatcher, eventName, initializedTimestampMs, initializationDurationMs);
                return;
        }
    }
}
