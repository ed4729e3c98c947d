/*
 * Runs one of two static AutoCloser methods on the held closer, chosen by kind, so the call can be
 * scheduled as a Runnable.
 */
package unnamed;

import androidx.room.AutoCloser;

public final class AutoCloserRunnable implements Runnable {
    public final int kind;
    public final AutoCloser closer;

    public AutoCloserRunnable(AutoCloser closer, int kind) {
        this.kind = kind;
        this.closer = closer;
    }

    @Override
    public void run() {
        // 0 selects a, any other value b.
        switch (kind) {
            case 0:
                AutoCloser.a(closer);
                return;
            default:
                AutoCloser.b(closer);
                return;
        }
    }
}
