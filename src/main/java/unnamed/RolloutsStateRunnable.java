/*
 * Packages the delivery of a rollouts state to one subscriber as a Runnable, so the subscriptions
 * handler can run that delivery as a separate task.
 */
package unnamed;

import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

public final class RolloutsStateRunnable implements Runnable {
    public final int index;
    public final RolloutsStateSubscriber subscriber;
    public final RolloutsState state;

    public RolloutsStateRunnable(RolloutsStateSubscriber subscriber, RolloutsState state, int index) {
        this.index = index;
        this.subscriber = subscriber;
        this.state = state;
    }

    @Override
    public final void run() {
        // 0 runs handler method b with the subscriber and state; any other index runs c with the
        // same pair.
        switch (this.index) {
            case 0: {
                RolloutsStateSubscriptionsHandler.b(this.subscriber, this.state);
                break;
            }
            default: {
                RolloutsStateSubscriptionsHandler.c(this.subscriber, this.state);
            }
        }
    }
}
