/*
 * Gson-mapped result that holds a nested response object under the JSON key response and a
 * subscribed value kept as raw text; it does no parsing or checks of its own.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BillingIapResult implements Serializable {

    @SerializedName("response")
    private BillingIapResultResponse response;

    @SerializedName("subscribed")
    private String subscribed;

    public BillingIapResultResponse getResponse() {
        return response;
    }

    public String getSubscribed() {
        return subscribed;
    }

    public void setResponse(BillingIapResultResponse response) {
        this.response = response;
    }

    public void setSubscribed(String subscribed) {
        this.subscribed = subscribed;
    }
}
