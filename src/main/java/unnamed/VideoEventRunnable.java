/*
 * Posts a video renderer event to a dispatcher, with count and time passed through unchanged. The
 * variant is set by the constructor used, not passed in.
 */
package unnamed;

import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class VideoEventRunnable implements Runnable {
    public final int variant;
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final int count;
    public final long time;

    /**
     * Argument order picks the route: (dispatcher, 3, 500L) builds variant 0, which later calls
     * EventDispatcher.a with count 3 and time 500.
     */
    public VideoEventRunnable(VideoRendererEventListener.EventDispatcher dispatcher, int count, long time) {
        this.variant = 0;
        this.dispatcher = dispatcher;
        this.count = count;
        this.time = time;
    }

    @Override
    public final void run() {
        int variant = this.variant;
        VideoRendererEventListener.EventDispatcher dispatcher = this.dispatcher;
        int count = this.count;
        long time = this.time;
        switch (variant) {
            case 0:
                VideoRendererEventListener.EventDispatcher.a(dispatcher, count, time);
                return;
            default:
                VideoRendererEventListener.EventDispatcher.e(dispatcher, count, time);
                return;
        }
    }

    /**
     * The swapped order builds variant 1, which routes to e. Two int literals fit both
     * constructors by widening, so such a call is ambiguous and will not compile; one argument
     * must be typed long.
     */
    public VideoEventRunnable(VideoRendererEventListener.EventDispatcher dispatcher, long time, int count) {
        this.variant = 1;
        this.dispatcher = dispatcher;
        this.time = time;
        this.count = count;
    }
}
