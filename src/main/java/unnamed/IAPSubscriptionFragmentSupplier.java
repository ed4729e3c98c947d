/*
 * No-argument Kotlin callback bound to an IAPSubscriptionFragment. It calls onBackButtonAction for
 * code 0 and onPurchaseButtonAction for any other code.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.IAPSubscriptionFragment;

public final class IAPSubscriptionFragmentSupplier implements Function0 {
    public final IAPSubscriptionFragment fragment;
    public final int value;

    public IAPSubscriptionFragmentSupplier(IAPSubscriptionFragment fragment, int value) {
        this.value = value;
        this.fragment = fragment;
    }

    /**
     * Passes the action's return value back unchanged to the caller of invoke.
     */
    public final Object invoke() {
        switch (this.value) {
            case 0:
                return IAPSubscriptionFragment.onBackButtonAction(this.fragment);
            default:
                return IAPSubscriptionFragment.onPurchaseButtonAction(this.fragment);
        }
    }
}
