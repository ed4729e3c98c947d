/*
 * Runs one billing lifecycle step, chosen by kind, against a stored BillingClientLifecycle, so
 * each step can be posted or scheduled as a plain Runnable.
 */
package unnamed;

import soldelia.forum.app.billing.BillingClientLifecycle;

public final class BillingLifecycleTask implements Runnable {
    public final int kind;
    /**
     * Whichever step runs receives this same lifecycle instance, and the task holds a strong
     * reference to it for as long as the task itself is referenced.
     */
    public final BillingClientLifecycle lifecycle;

    public BillingLifecycleTask(BillingClientLifecycle billingClientLifecycle, int i) {
        this.kind = i;
        this.lifecycle = billingClientLifecycle;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        BillingClientLifecycle target = this.lifecycle;
        // Kinds 0 to 6 each map to one reset, in-app message, acknowledge or purchase-query retry
        // step. Kind 7 and every other value run processPendingPurchases.
        switch (i) {
            case 0:
                BillingClientLifecycle.resetInitBillingAndGoBack(target);
                return;
            case 1:
                BillingClientLifecycle.resetInitFailedAndGoBack(target);
                return;
            case 2:
                BillingClientLifecycle.checkStoreInAppMessageNow(target);
                return;
            case 3:
                BillingClientLifecycle.goBackAfterAcknowledge(target);
                return;
            case 4:
                BillingClientLifecycle.onSyncFailedRetryQuery(target);
                return;
            case 5:
                BillingClientLifecycle.scheduleQueryPurchasesRetry(target);
                return;
            case 6:
                BillingClientLifecycle.queryPurchasesAgain(target);
                return;
            default:
                BillingClientLifecycle.processPendingPurchases(target);
                return;
        }
    }
}
