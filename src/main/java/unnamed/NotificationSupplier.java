/*
 * Stateless lazy initializer that returns whatever Notification.lazyValue() yields on each invoke.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.notification.Notification;

public final class NotificationSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return Notification.lazyValue();
    }
}
