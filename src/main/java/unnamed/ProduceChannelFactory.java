/*
 * Kotlin Function0 that returns the result of a static ProduceKt call on every invoke.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.channels.ProduceKt;

public final class ProduceChannelFactory implements Function0 {
    public final Object invoke() {
        return ProduceKt.a();
    }
}
