/*
 * Guava cache removal listener that holds an Executor and another RemovalListener. On each removal
 * it passes both, together with the notification, to RemovalListeners.b.
 */
package unnamed;

import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalListeners;
import com.google.common.cache.RemovalNotification;

import java.util.concurrent.Executor;

public final class ExecutorRemovalListener
implements RemovalListener {
    public final Executor executor;
    public final RemovalListener listener;

    @Override
    public final void onRemoval(RemovalNotification removalNotification) {
        RemovalListeners.b(this.executor, this.listener, removalNotification);
    }

    /**
     * Takes the listener before the executor, the reverse of the field order; both are stored as
     * given.
     */
    public ExecutorRemovalListener(RemovalListener removalListener, Executor executor) {
        this.executor = executor;
        this.listener = removalListener;
    }
}
