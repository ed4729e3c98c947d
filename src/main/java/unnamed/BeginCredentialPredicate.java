/*
 * Wraps a Kotlin Function1 as a java.util.function.Predicate. Each test is delegated to a static
 * helper on the companion of BeginCreateCredentialUtil or BeginGetCredentialUtil, chosen by the
 * code.
 */
package unnamed;

import androidx.credentials.provider.utils.BeginCreateCredentialUtil;
import androidx.credentials.provider.utils.BeginGetCredentialUtil;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

public final class BeginCredentialPredicate implements Predicate {
    public final Function1 function;
    public final int value;

    public BeginCredentialPredicate(Function1 function, int value) {
        this.value = value;
        this.function = function;
    }

    /**
     * Each branch passes both the tested item and the stored function to its helper and returns
     * the helper's verdict. Code 0 uses BeginCreateCredentialUtil; every other code uses
     * BeginGetCredentialUtil.
     */
    public final boolean test(Object item) {
        switch (this.value) {
            case 0:
                return BeginCreateCredentialUtil.Companion.b(item, this.function);
            case 1:
                return BeginGetCredentialUtil.Companion.b(item, this.function);
            case 2:
                return BeginGetCredentialUtil.Companion.j(item, this.function);
            default:
                return BeginGetCredentialUtil.Companion.a(item, this.function);
        }
    }
}
