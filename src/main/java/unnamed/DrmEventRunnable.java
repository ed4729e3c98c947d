/*
 * Runnable that captures a DRM session event dispatcher and listener with an action code. When
 * run, it passes both to one of four static EventDispatcher methods, chosen by that code.
 */
package unnamed;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;

public final class DrmEventRunnable implements Runnable {
    public final int action;
    public final DrmSessionEventListener.EventDispatcher dispatcher;
    public final DrmSessionEventListener listener;

    public DrmEventRunnable(DrmSessionEventListener.EventDispatcher eventDispatcher, DrmSessionEventListener drmSessionEventListener, int n) {
        this.action = n;
        this.dispatcher = eventDispatcher;
        this.listener = drmSessionEventListener;
    }

    @Override
    public final void run() {
        DrmSessionEventListener itself = listener;
        DrmSessionEventListener.EventDispatcher that = dispatcher;
        // 0 calls b, 1 calls c, 2 calls a, and any other value calls f. The dispatcher always goes
        // first and the listener second.
        switch (action) {
            case 0:
                DrmSessionEventListener.EventDispatcher.b(that, itself);
                return;
            case 1:
                DrmSessionEventListener.EventDispatcher.c(that, itself);
                return;
            case 2:
                DrmSessionEventListener.EventDispatcher.a(that, itself);
                return;
            default:
                DrmSessionEventListener.EventDispatcher.f(that, itself);
                return;
        }
    }
}
