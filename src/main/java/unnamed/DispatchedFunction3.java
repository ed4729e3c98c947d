/*
 * Adapts a Kotlin Function3 to one of three static coroutine-library calls chosen by id. Each call
 * gets the stored target followed by the three invoke arguments, so the target's type must match
 * the id, because each branch casts it.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.selects.SelectInstance;
import kotlinx.coroutines.sync.MutexImpl;
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl;

public final class DispatchedFunction3 implements Function3 {
    public final int id;
    public final Object target;

    public DispatchedFunction3(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        // Id 0 needs a Function1 target, id 1 a MutexImpl and every other id a
        // SemaphoreAndMutexImpl, and the two Throwable-first branches also cast third to
        // CoroutineContext.
        switch (this.id) {
            case 0:
                return CancellableContinuationImpl.a((Function1) this.target, (Throwable) first, second, (CoroutineContext) third);
            case 1:
                return MutexImpl.c((MutexImpl) this.target, (SelectInstance) first, second, third);
            default:
                return SemaphoreAndMutexImpl.a((SemaphoreAndMutexImpl) this.target, (Throwable) first, (Unit) second, (CoroutineContext) third);
        }
    }
}
