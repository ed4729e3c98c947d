/*
 * Binds a buffered channel, a select instance and a value. When the Function3 callback fires, it
 * passes them, together with a throwable, an item and a coroutine context, to a static
 * BufferedChannel method.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.selects.SelectInstance;

public final class ChannelSelectInvoker implements Function3 {
    public final BufferedChannel channel;
    public final SelectInstance select;
    public final Object value;

    public ChannelSelectInvoker(BufferedChannel bufferedChannel, SelectInstance selectInstance, Object value) {
        this.value = value;
        this.channel = bufferedChannel;
        this.select = selectInstance;
    }

    /**
     * The first and third callback arguments are cast to Throwable and CoroutineContext; a
     * mismatched type throws here.
     */
    public final Object invoke(Object throwable, Object item, Object context) {
        return BufferedChannel.a(this.value, this.channel, this.select, (Throwable) throwable, item, (CoroutineContext) context);
    }
}
