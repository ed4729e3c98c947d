package soldelia.forum.app.billing;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.volley.VolleyError;

import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.TUtil;

    /**
     * Error listener for payment verification of one purchase.
     */
    class VerifyPaymentErrorListener extends ToastErrorListener {
        final BillingClientLifecycle outer;
        final Purchase purchase;
        final boolean isIapSku;

        public VerifyPaymentErrorListener(BillingClientLifecycle lifecycle, Context context, Purchase purchase, boolean isIapSku) {
            super(context);
            this.outer = lifecycle;
            this.purchase = purchase;
            this.isIapSku = isIapSku;
        }

        public static void runQueryPurchasesAfterError(VerifyPaymentErrorListener listener) {
            listener.runNextAction();
        }

        private void runNextAction() {
            TUtil.logError(BillingClientLifecycle.getTag()," >> fireApiVerifyPayment ERROR onErrorResponse, start next action...");
            this.outer.queryPurchases();
        }

        @Override
        public boolean handleErrorResponse(VolleyError error) {
            // Progress is dismissed before any error dialog appears.
            BillingClientLifecycle.dismissProgressDialog(this.outer);
            TUtil.logError(BillingClientLifecycle.getTag(), String.format("fireApiVerifyPayment ERROR onErrorResponse, purchase:[%s] >> response[%s]", new Object[]{this.purchase, GsonHelper.getGson().toJson((Object) error)}));
            // Only when the base listener does not handle the error is a retry offered, and it
            // re-queries purchases.
            if (!super.handleErrorResponse(error)) {
                BillingClientLifecycle.showApiError(this.outer, error, new DispatchRunnable(this, 1));
            }
            // Consumable purchases also report a failed restore, regardless of how the error was
            // shown.
            if (this.isIapSku) {
                BillingClientLifecycle.notifyRestorePurchaseFailed(this.outer);
            }
            // Always reports the error as handled.
            return true;
        }
    }
