/*
 * Adapts a Kotlin two-argument function to a java.util.function.BiFunction of a value and a
 * Throwable, the shape CompletableFuture.handle expects. It forwards both arguments plus the
 * function to FutureKt.d or FutureKt.e.
 */
package unnamed;

import java.util.function.BiFunction;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.future.FutureKt;

public final class FutureHandlerAdapter
implements BiFunction {
    public final int kind;
    public final Function2 handler;

    public FutureHandlerAdapter(Function2 handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final Object apply(Object object, Object object2) {
        int n = this.kind;
        Function2 function2 = this.handler;
        // A null second argument passes this cast. Kind 0 goes to d and every other kind goes to
        // e.
        Throwable throwable = (Throwable)object2;
        switch (n) {
            default: {
                return FutureKt.e(function2, object, throwable);
            }
            case 0: 
        }
        return FutureKt.d(function2, object, throwable);
    }
}
