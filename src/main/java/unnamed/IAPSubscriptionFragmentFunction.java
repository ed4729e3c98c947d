/*
 * Connects single-value Kotlin callbacks to IAPSubscriptionFragment. Codes 0 and 1 carry lists for
 * SKUs and purchase updates. Code 2 carries an Integer for restored purchases, and any other code
 * an Integer for toolbar item clicks.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.IAPSubscriptionFragment;

public final class IAPSubscriptionFragmentFunction implements Function1 {
    public final IAPSubscriptionFragment fragment;
    public final int value;

    public IAPSubscriptionFragmentFunction(IAPSubscriptionFragment fragment, int value) {
        this.value = value;
        this.fragment = fragment;
    }

    /**
     * The handler's return value becomes invoke's result. A value of the wrong type for the code
     * throws ClassCastException at the cast, before any handler runs.
     */
    public final Object invoke(Object item) {
        switch (this.value) {
            case 0:
                return IAPSubscriptionFragment.onSkusListChanged(this.fragment, (List) item);
            case 1:
                return IAPSubscriptionFragment.onPurchaseUpdateChanged(this.fragment, (List) item);
            case 2:
                return IAPSubscriptionFragment.onRestoredPurchaseChanged(this.fragment, (Integer) item);
            default:
                return IAPSubscriptionFragment.onToolbarItemClick(this.fragment, (Integer) item);
        }
    }
}
