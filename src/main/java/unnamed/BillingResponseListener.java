/*
 * Routes Google Play Billing query callbacks back into a BillingClientLifecycle: one instance can
 * serve as a product-details listener or a purchases listener, and each callback hands the result
 * and list to a static method on the stored lifecycle.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import soldelia.forum.app.billing.BillingClientLifecycle;

public final class BillingResponseListener implements ProductDetailsResponseListener, PurchasesResponseListener {
    public final int classId;
    public final BillingClientLifecycle lifecycle;

    public BillingResponseListener(BillingClientLifecycle lifecycle, int classId) {
        this.classId = classId;
        this.lifecycle = lifecycle;
    }

    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public final void onProductDetailsResponse(BillingResult billingResult, List list) {
        // Product details ignore classId and always go to the in-app details handler.
        BillingClientLifecycle.onIapSkuDetailsResult(this.lifecycle, billingResult, list);
    }

    @Override // com.android.billingclient.api.PurchasesResponseListener
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        // classId 1 selects the subscription purchases handler; any other value is treated as an
        // in-app purchases result.
        switch (this.classId) {
            case 1:
                BillingClientLifecycle.onSubPurchasesResult(this.lifecycle, billingResult, list);
                return;
            default:
                BillingClientLifecycle.onIapPurchasesResult(this.lifecycle, billingResult, list);
                return;
        }
    }
}
