/*
 * Dispatches a Volley response to one of two handlers, each given the captured objects, the flag
 * and the response. The three Object fields have no fixed type and each kind casts them
 * differently, so a listener only works for the kind it was built with.
 */
package unnamed;

import com.android.billingclient.api.Purchase;
import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;

import soldelia.forum.app.PostWebViewListFragment;
import soldelia.forum.app.billing.BillingClientLifecycle;
import soldelia.forum.dto.TIapVerifyPaymentWrapper;
import soldelia.forum.dto.TSinglePostWrapper;

public final class ResponseDispatcher implements Response.Listener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;
    /**
     * Holds a Snackbar for kind 0 but a Boolean for every other kind, although both use the same
     * field.
     */
    public final Object third;

    public ResponseDispatcher(int kind, Object first, Object second, Object third, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.third = third;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object response) {
        int kind = this.kind;
        boolean flag = this.flag;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        // Kind 0 expects a PostWebViewListFragment, a String and a TSinglePostWrapper response;
        // any other kind expects a BillingClientLifecycle, a Purchase and a
        // TIapVerifyPaymentWrapper.
        switch (kind) {
            case 0:
                PostWebViewListFragment.onRepliedPostLoaded((PostWebViewListFragment) first, (String) second, flag, (Snackbar) third, (TSinglePostWrapper) response);
                return;
            default:
                BillingClientLifecycle.onVerifyPaymentResult((BillingClientLifecycle) first, (Purchase) second, flag, (Boolean) third, (TIapVerifyPaymentWrapper) response);
                return;
        }
    }
}
