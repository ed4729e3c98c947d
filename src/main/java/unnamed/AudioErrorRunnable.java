/*
 * Holds a dispatcher and an exception and, when run, hands both to one of two static
 * AudioRendererEventListener.EventDispatcher methods chosen by kind.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;

public final class AudioErrorRunnable implements Runnable {
    public final int kind;
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final Exception error;

    public AudioErrorRunnable(AudioRendererEventListener.EventDispatcher dispatcher, Exception error, int kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.error = error;
    }

    @Override
    public void run() {
        // 0 selects b; any other value selects h.
        switch (kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher.b(dispatcher, error);
                return;
            default:
                AudioRendererEventListener.EventDispatcher.h(dispatcher, error);
                return;
        }
    }
}
