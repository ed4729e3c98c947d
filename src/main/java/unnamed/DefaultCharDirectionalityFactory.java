/*
 * Returns CharDirectionality.a() on each invoke, and because it holds no fields one instance can
 * be shared.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.text.CharDirectionality;

public final class DefaultCharDirectionalityFactory implements Function0 {
    @Override
    public final Object invoke() {
        return CharDirectionality.a();
    }
}
