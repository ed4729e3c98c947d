/*
 * Adapts a reflected exception constructor into a Function1 that maps a Throwable cause to a
 * result. The type chooses which of four ExceptionsConstructorKt helpers builds that result.
 */
package unnamed;

import java.lang.reflect.Constructor;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.internal.ExceptionsConstructorKt;

public final class ConstructorExceptionFactory implements Function1 {
    public final int type;
    public final Constructor constructor;

    public ConstructorExceptionFactory(Constructor constructor, int i) {
        this.type = i;
        this.constructor = constructor;
    }

    @Override
    public final Object invoke(Object obj) {
        // Types 0 to 2 map to e, d and c, and any other value uses a. The argument must be a
        // Throwable, or the cast fails.
        switch (this.type) {
            case 0:
                return ExceptionsConstructorKt.e(this.constructor, (Throwable) obj);
            case 1:
                return ExceptionsConstructorKt.d(this.constructor, (Throwable) obj);
            case 2:
                return ExceptionsConstructorKt.c(this.constructor, (Throwable) obj);
            default:
                return ExceptionsConstructorKt.a(this.constructor, (Throwable) obj);
        }
    }
}
