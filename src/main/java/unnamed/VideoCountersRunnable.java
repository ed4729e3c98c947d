/*
 * Runs one of two static video event dispatcher methods with captured decoder counters, chosen by
 * kind, so the report can be run later as a Runnable.
 */
package unnamed;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class VideoCountersRunnable implements Runnable {
    public final int kind;
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final DecoderCounters counters;

    public VideoCountersRunnable(VideoRendererEventListener.EventDispatcher dispatcher, DecoderCounters counters, int kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.counters = counters;
    }

    @Override
    public void run() {
        // 0 selects c, any other value g; dispatcher and counters are passed in that order.
        switch (kind) {
            case 0:
                VideoRendererEventListener.EventDispatcher.c(dispatcher, counters);
                return;
            default:
                VideoRendererEventListener.EventDispatcher.g(dispatcher, counters);
                return;
        }
    }
}
