/*
 * Captures a rear-display session consumer and a RearDisplaySessionImpl so that running it later
 * passes both to RearDisplaySessionConsumer.a. The session field is typed as the WindowAreaSession
 * interface, though the constructor accepts only the implementation.
 */
package unnamed;

import androidx.window.area.RearDisplaySessionImpl;
import androidx.window.area.WindowAreaControllerImpl;
import androidx.window.area.WindowAreaSession;

public final class RearDisplayRunnable implements Runnable {
    public final WindowAreaControllerImpl.RearDisplaySessionConsumer consumer;
    public final WindowAreaSession session;

    public RearDisplayRunnable(WindowAreaControllerImpl.RearDisplaySessionConsumer consumer, RearDisplaySessionImpl session) {
        this.consumer = consumer;
        this.session = session;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WindowAreaControllerImpl.RearDisplaySessionConsumer.a(this.consumer, this.session);
    }
}
