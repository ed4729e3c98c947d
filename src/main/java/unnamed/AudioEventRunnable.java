/*
 * Runnable that holds an audio event dispatcher, decoder counters and an action code. When run, it
 * passes the dispatcher and counters to one of two static EventDispatcher methods, chosen by that
 * code.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;

public final class AudioEventRunnable implements Runnable {
    public final int action;
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final DecoderCounters counters;

    public AudioEventRunnable(AudioRendererEventListener.EventDispatcher eventDispatcher, DecoderCounters decoderCounters, int action) {
        this.action = action;
        this.dispatcher = eventDispatcher;
        this.counters = decoderCounters;
    }

    @Override
    public final void run() {
        AudioRendererEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        DecoderCounters decoderCounters = this.counters;
        // Action 0 calls e, and every other value, including negatives, calls i. The dispatcher is
        // always the first argument.
        switch (action) {
            case 0:
                AudioRendererEventListener.EventDispatcher.e(eventDispatcher, decoderCounters);
                return;
            default:
                AudioRendererEventListener.EventDispatcher.i(eventDispatcher, decoderCounters);
                return;
        }
    }
}
