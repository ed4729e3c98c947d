/*
 * Wraps a Kotlin Function1 callback as a java.util.function.Function so it can be passed where the
 * Java interface is required. apply passes the input object and the callback to one of ten
 * Companion helpers of the androidx credentials provider utilities, selected by kind.
 */
package unnamed;

import androidx.credentials.provider.PendingIntentHandler;
import androidx.credentials.provider.utils.BeginCreateCredentialUtil;
import androidx.credentials.provider.utils.BeginGetCredentialUtil;

import java.util.function.Function;

import kotlin.jvm.functions.Function1;

public final class CredentialCompanionFunction
implements Function {
    public final int kind;
    public final Function1 callback;

    @Override
    public final Object apply(Object object) {
        int n = this.kind;
        Function1 function1 = this.callback;
        // Kind 0 goes to PendingIntentHandler.Companion.a, and kinds 1 and 2 go to
        // BeginCreateCredentialUtil.Companion a and c. Kinds 3 to 8 go to
        // BeginGetCredentialUtil.Companion i, f, d, e, c and h in that order, and any other value,
        // such as 9, goes to BeginGetCredentialUtil.Companion.g.
        switch (n) {
            default: {
                return BeginGetCredentialUtil.Companion.g(object, function1);
            }
            case 8: {
                return BeginGetCredentialUtil.Companion.h(object, function1);
            }
            case 7: {
                return BeginGetCredentialUtil.Companion.c(object, function1);
            }
            case 6: {
                return BeginGetCredentialUtil.Companion.e(object, function1);
            }
            case 5: {
                return BeginGetCredentialUtil.Companion.d(object, function1);
            }
            case 4: {
                return BeginGetCredentialUtil.Companion.f(object, function1);
            }
            case 3: {
                return BeginGetCredentialUtil.Companion.i(object, function1);
            }
            case 2: {
                return BeginCreateCredentialUtil.Companion.c(object, function1);
            }
            case 1: {
                return BeginCreateCredentialUtil.Companion.a(object, function1);
            }
            case 0: 
        }
        return PendingIntentHandler.Companion.a(object, function1);
    }

    /**
     * The callback is only stored here and is not invoked by this class; each apply hands it on
     * unchanged.
     */
    public CredentialCompanionFunction(Function1 function1, int n) {
        this.kind = n;
        this.callback = function1;
    }
}
