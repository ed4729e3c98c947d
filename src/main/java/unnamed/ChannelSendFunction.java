/*
 * Wraps a handler and an element captured at construction into a three-argument Kotlin function,
 * which passes them, together with the invocation's own arguments, to BufferedChannel.c.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.channels.BufferedChannel;

public final class ChannelSendFunction implements Function3 {
    public final Function1 handler;
    public final Object element;

    /**
     * Arguments are reordered: the captured handler and element go first, then the cause, the
     * value and the context, in that order.
     */
    @Override
    public final Object invoke(Object cause, Object value, Object context) {
        Throwable error = (Throwable) cause;
        return BufferedChannel.c(this.handler, this.element, error, value, (CoroutineContext) context);
    }

    public ChannelSendFunction(Object element, Function1 handler) {
        this.handler = handler;
        this.element = element;
    }
}
