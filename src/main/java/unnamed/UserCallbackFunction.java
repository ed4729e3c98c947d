/*
 * Wraps a Function1 so it can be called with either a Throwable or a TMember, depending on type.
 * The Throwable goes through ExceptionsConstructorKt.b and the TMember through UserManager's
 * companion.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.internal.ExceptionsConstructorKt;

import soldelia.forum.dto.TMember;
import soldelia.forum.util.user.UserManager;

public final class UserCallbackFunction implements Function1 {
    public final int type;
    public final Function1 function;

    public UserCallbackFunction(Function1 function1, int i) {
        this.type = i;
        this.function = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return ExceptionsConstructorKt.b(this.function, (Throwable) obj);
            default:
                // Any type other than 0 expects a TMember, and the handler's return becomes this
                // callback's result.
                return UserManager.Companion.handleMember(this.function, (TMember) obj);
        }
    }
}
