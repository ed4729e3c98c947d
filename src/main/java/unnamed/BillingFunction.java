/*
 * Adapts a Runnable into a Kotlin Function0 whose invoke passes the Runnable to one of two
 * BillingClientLifecycle error-callback helpers and returns that helper's result.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.billing.BillingClientLifecycle;

public final class BillingFunction implements Function0 {
    public final int kind;
    public final Runnable runnable;

    public BillingFunction(Runnable runnable, int i) {
        this.kind = i;
        this.runnable = runnable;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        Runnable target = this.runnable;
        // Kind 0 uses the Unit-returning helper, and any other value uses the other one.
        switch (i) {
            case 0:
                return BillingClientLifecycle.invokeErrorCallbackUnit(target);
            default:
                return BillingClientLifecycle.invokeErrorCallback(target);
        }
    }
}
