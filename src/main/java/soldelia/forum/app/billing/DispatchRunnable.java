package soldelia.forum.app.billing;

// Runs a deferred listener callback: type 0 for BillingClientLifecycle$2, any other for BillingClientLifecycle$4.
public final class DispatchRunnable implements Runnable {

    public final int type;
    public final Object target;

    public DispatchRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        int type = this.type;
        // Any type other than 0 casts target to BillingClientLifecycle$4; a mismatched target
        // throws ClassCastException when run.
        if (type == 0) {
            BillingClientLifecycle$2.callInitBilling((BillingClientLifecycle$2) this.target);
        }else{
            BillingClientLifecycle$4.runQueryPurchasesAfterError((BillingClientLifecycle$4) this.target);
        }

    }
}
