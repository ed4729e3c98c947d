/*
 * Wraps a status response whose get_redeem_details JSON object Gson reads into a single
 * TRedeemStoreDetails.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TRedeemStoreDetailsWrapper extends TStatusWrapper {

    @SerializedName("get_redeem_details")
    TRedeemStoreDetails details;

    public TRedeemStoreDetails getDetails() {
        return details;
    }

    public void setDetails(TRedeemStoreDetails details) {
        this.details = details;
    }
}
