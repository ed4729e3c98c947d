/*
 * Runnable that wraps a Room MultiInstanceInvalidationClient so that one of two of its static
 * methods can run later. Kind 0 runs b and any other kind runs a, each with the captured client.
 */
package unnamed;

import androidx.room.MultiInstanceInvalidationClient;

public final class InvalidationRunnable implements Runnable {
    public final int kind;

    public final MultiInstanceInvalidationClient client;

    public InvalidationRunnable(MultiInstanceInvalidationClient multiInstanceInvalidationClient, int kind) {
        this.kind = kind;
        this.client = multiInstanceInvalidationClient;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        // The client is captured at construction, so the call reaches that same instance whenever
        // run executes, however many times.
        MultiInstanceInvalidationClient multiInstanceInvalidationClient = this.client;
        switch (kind) {
            case 0:
                MultiInstanceInvalidationClient.b(multiInstanceInvalidationClient);
                return;
            default:
                MultiInstanceInvalidationClient.a(multiInstanceInvalidationClient);
                return;
        }
    }
}
