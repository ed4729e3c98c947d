package soldelia.forum.app.billing;

import com.android.volley.Response;

import java.util.Iterator;
import java.util.List;

import soldelia.forum.comm.CookieManager;
import soldelia.forum.dto.BillingPageContent;
import soldelia.forum.dto.BillingProductDetails;
import soldelia.forum.dto.TIapGetSkusWrapper;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;

    /**
     * Handles the SKU list response and then (re)starts billing setup.
     */
    class SkusResponseListener implements Response.Listener<TIapGetSkusWrapper> {
        final BillingClientLifecycle outer;

        public SkusResponseListener(BillingClientLifecycle lifecycle) {
            outer = lifecycle;
        }

        /**
         * Static entry point so DispatchRunnable can trigger initBilling later.
         */
        public static void callInitBilling(SkusResponseListener listener) {
            listener.runInitBilling();
        }

        private void runInitBilling() {
            this.outer.initBilling();
        }

        @Override
        public void onResponse(TIapGetSkusWrapper response) {
            // Cached SKUs, details and page content are replaced only when the response has a
            // non-empty subscription list; otherwise the previous values stay and are re-posted.
            if (!(response == null || !AppUtil.isValidList(response.getSubscriptionSkus()))) {
                // Cleared first so repeated responses replace rather than append.
                BillingClientLifecycle.getSubscriptionSkusAvailable(this.outer).clear();
                BillingClientLifecycle.getIapSkusAvailable(this.outer).clear();
                java.util.List<String> ss = response.getSubscriptionSkus();
                java.util.List<String> iapSs = response.getConsumableSkus();
                if (ss != null) {
                    Iterator<String> skuIterator = ss.iterator();
                    while (skuIterator.hasNext()) {
                        String sku = (String) skuIterator.next();
                        // Only SKUs this client supports are kept; duplicates within one response
                        // are kept as-is.
                        if (BillingUtilities.isSkuSupported(sku)) {
                            BillingClientLifecycle.getSubscriptionSkusAvailable(this.outer).add(sku);
                        }
                    }
                }
                if (iapSs != null) {
                    Iterator<String> iapSkuIterator = iapSs.iterator();
                    while (iapSkuIterator.hasNext()) {
                        String iapSku = (String) iapSkuIterator.next();
                        if (BillingUtilities.isIapSkuSupported(iapSku)) {
                            BillingClientLifecycle.getIapSkusAvailable(this.outer).add(iapSku);
                        }
                    }
                }
                BillingClientLifecycle lifecycle = this.outer;
                List<BillingProductDetails> skuDetails = response.getSubscriptionSkuDetails();
                lifecycle.subscriptionSkuDetails = skuDetails;

                BillingClientLifecycle skusPageLifecycle = this.outer;
                BillingPageContent skusPageContent = response.getSubscriptionSkusPageContent();
                BillingClientLifecycle.setSubscriptionSkusPageContent(skusPageLifecycle, skusPageContent);

                BillingClientLifecycle pendingPageLifecycle = this.outer;
                BillingPageContent pendingPageContent = response.getSubscriptionPendingPageContent();
                BillingClientLifecycle.setSubscriptionPendingPageContent(pendingPageLifecycle, pendingPageContent);

                BillingClientLifecycle subscribedPageLifecycle = this.outer;
                BillingPageContent subscribedPageContent = response.getSubscriptionSubscribedPageContent();
                BillingClientLifecycle.setSubscriptionSubscribedPageContent(subscribedPageLifecycle, subscribedPageContent);
            }
            // Always posted, even when nothing changed, so observers receive the current cache;
            // postValue may be called off the main thread.
            this.outer.apiSubscriptionSkus.postValue(BillingClientLifecycle.getSubscriptionSkusAvailable(this.outer));
            this.outer.apiIapSkus.postValue(BillingClientLifecycle.getIapSkusAvailable(this.outer));
            this.outer.apiSubscriptionSkuDetails.postValue(this.outer.subscriptionSkuDetails);
            this.outer.apiSubscriptionSkusPageContent.postValue(BillingClientLifecycle.getSubscriptionSkusPageContent(this.outer));
            this.outer.apiSubscriptionPendingPageContent.postValue(BillingClientLifecycle.getSubscriptionPendingPageContent(this.outer));
            this.outer.apiSubscriptionSubscribedPageContent.postValue(BillingClientLifecycle.getSubscriptionSubscribedPageContent(this.outer));
            // Either a subscription or a consumable SKU is enough to count as success.
            if (AppUtil.isValidList(BillingClientLifecycle.getSubscriptionSkusAvailable(this.outer)) || AppUtil.isValidList(BillingClientLifecycle.getIapSkusAvailable(this.outer))) {
                String tag = BillingClientLifecycle.getTag();
                Object[] logArgs = new Object[3];
                logArgs[0] = BillingClientLifecycle.getSubscriptionSkusAvailable(this.outer);
                int size = this.outer.subscriptionSkuDetails != null ? this.outer.subscriptionSkuDetails.size() : 0;
                logArgs[1] = Integer.valueOf(size);
                logArgs[2] = TUtil.Null2Str(CookieManager.getInstance().getCookie("AB_full"));
                TUtil.log(tag,
                        String.format("\t>> fireApiGetSKUs SUCCESS Synced subscriptionSkusAvailable: %s >> [subscriptionSkusDetails size: %s][AB_full: %s]",
                                logArgs));
                // Retry counter reset before setup so a later failure starts counting from zero.
                BillingClientLifecycle.resetInitBillingRetryCount(this.outer);
                this.outer.initBilling();
                return;
            }

               // Counter not reset here; initBilling is retried after 1 s, and not at all without
               // a handler.
               TUtil.logError(BillingClientLifecycle.getTag(),"\t>> fireApiGetSKUs SUCCESS but no subscriptionSkusAvailable!");
                if (BillingClientLifecycle.getHandler(this.outer) != null) {

                    java.lang.Runnable callInitBilling = new DispatchRunnable(this, 0);
                    BillingClientLifecycle.getHandler(this.outer).postDelayed(callInitBilling, 1000L);
                }
        }
    }
