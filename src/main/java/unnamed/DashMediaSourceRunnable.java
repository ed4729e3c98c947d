/*
 * Runnable that passes a DashMediaSource to one of two static DashMediaSource methods when run
 * executes, with the code deciding which one.
 */
package unnamed;

import com.google.android.exoplayer2.source.dash.DashMediaSource;

public final class DashMediaSourceRunnable implements Runnable {
    public final DashMediaSource source;
    public final int value;

    public DashMediaSourceRunnable(DashMediaSource dashMediaSource, int value) {
        this.value = value;
        this.source = dashMediaSource;
    }

    public final void run() {
        // Code 0 calls b; any other value calls a.
        switch (this.value) {
            case 0:
                DashMediaSource.b(this.source);
                return;
            default:
                DashMediaSource.a(this.source);
                return;
        }
    }
}
