package soldelia.forum.app.billing;

// Runs a deferred listener callback: type 0 for SkusResponseListener, any other for VerifyPaymentErrorListener.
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
        // Any type other than 0 casts target to VerifyPaymentErrorListener; a mismatched target
        // throws ClassCastException when run.
        if (type == 0) {
            SkusResponseListener.callInitBilling((SkusResponseListener) this.target);
        }else{
            VerifyPaymentErrorListener.runQueryPurchasesAfterError((VerifyPaymentErrorListener) this.target);
        }

    }
}
