/*
 * Two-argument function whose action code, fixed at construction, selects one of seven static
 * helpers. These cover CombinedContext, CoroutineContext, CoroutineContextKt, ConcurrentWeakMap
 * and SafeCollector, so one class serves many call sites, told apart only by the integer.
 */
package unnamed;

import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.debug.internal.ConcurrentWeakMap;
import kotlinx.coroutines.flow.internal.SafeCollector;

public final class CoroutineFunction implements Function2 {
    public final int action;

    public CoroutineFunction(int action) {
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast per case: a String for 0, a CoroutineContext for 1 and 3, a
        // Boolean for 2, an uncast Object for 4 and 5, and an Integer otherwise.
        switch (action) {
            case 0:
                return CombinedContext.a((String) obj, (CoroutineContext.Element) obj2);
            case 1:
                return CoroutineContext.DefaultImpls.a((CoroutineContext) obj, (CoroutineContext.Element) obj2);
            case 2:
                return CoroutineContextKt.c((Boolean) obj, (CoroutineContext.Element) obj2);
            case 3:
                return CoroutineContextKt.b((CoroutineContext) obj, (CoroutineContext.Element) obj2);
            case 4:
                return ConcurrentWeakMap.a(obj, obj2);
            case 5:
                return ConcurrentWeakMap.b(obj, obj2);
            default:
                return SafeCollector.a((Integer) obj, (CoroutineContext.Element) obj2);
        }
    }
}
