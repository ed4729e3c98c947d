/*
 * Adds the iap_result object, read as BillingIapResult, to TStatusWrapper; it stays null when that
 * key is missing.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TIapVerifyPaymentWrapper extends TStatusWrapper {
    @SerializedName("iap_result")
    private BillingIapResult iapResult;

    public BillingIapResult getIapResult() {
        return iapResult;
    }

    public void setIapResult(BillingIapResult iapResult) {
        this.iapResult = iapResult;
    }
}
