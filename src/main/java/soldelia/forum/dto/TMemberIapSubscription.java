package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Subscription state nested in TMember under the subscription key. Every flag is a String, so
 * callers compare the text values themselves. Any field is null when its key is absent.
 */
public class TMemberIapSubscription implements Serializable {
    /**
     * These fields have no annotation, so the JSON keys must be the camelCase names as written.
     */
    String allowFreeTrial;
    String subscribed;

    /**
     * The annotation repeats the field name. It pins the key, so renaming the field keeps parsing
     * intact.
     */
    @SerializedName("pending")
    String pending;

    @SerializedName("pending_reason")
    String pendingReason;

    @SerializedName("pending_desc")
    String pendingDesc;

    String paid;
    String subscribedBefore;

    /**
     * The JSON key is uuid, but it is exposed as userToken.
     */
    @SerializedName("uuid")
    String userToken;

    /**
     * Stays null when the key is absent.
     */
    @SerializedName("subscribedPlatforms")
    ArrayList<String> subscribedPlatforms;

    public String getAllowFreeTrial() {
        return allowFreeTrial;
    }

    public String getPaid() {
        return paid;
    }

    public String getPending() {
        return pending;
    }

    public String getPendingDesc() {
        return pendingDesc;
    }

    public String getPendingReason() {
        return pendingReason;
    }

    public String getSubscribed() {
        return subscribed;
    }

    public String getSubscribedBefore() {
        return subscribedBefore;
    }

    public ArrayList<String> getSubscribedPlatforms() {
        return subscribedPlatforms;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * setter method of {@link #allowFreeTrial}.
     *
     * @param allowFreeTrial: value to be set.
     */
    public void setAllowFreeTrial(String allowFreeTrial) {
        this.allowFreeTrial = allowFreeTrial;
    }

    /**
     * setter method of {@link #paid}
     *
     * @param paid: value to be set.
     */
    public void setPaid(String paid) {
        this.paid = paid;
    }

    /**
     * setter method of {@link #pending}.
     *
     * @param pending: value to be set.
     */
    public void setPending(String pending) {
        this.pending = pending;
    }

    /**
     * setter method of {@link #pendingDesc}
     *
     * @param pendingDesc: value to be set.
     */
    public void setPendingDesc(String pendingDesc) {
        this.pendingDesc = pendingDesc;
    }

    /**
     * setter method of {@link #pendingReason}
     *
     * @param pendingReason: value to be set.
     */
    public void setPendingReason(String pendingReason) {
        this.pendingReason = pendingReason;
    }

    /**
     * setter method of {@link #subscribed}.
     *
     * @param subscribed: value to be set.
     */
    public void setSubscribed(String subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * setter method of {@link #subscribedBefore}
     *
     * @param subscribedBefore: value to be set.
     */
    public void setSubscribedBefore(String subscribedBefore) {
        this.subscribedBefore = subscribedBefore;
    }

    /**
     * setter method of {@link #subscribedPlatforms}
     *
     * @param subscribedPlatforms: value to be set.
     */
    public void setSubscribedPlatforms(ArrayList<String> subscribedPlatforms) {
        this.subscribedPlatforms = subscribedPlatforms;
    }

    /**
     * setter method of {@link #userToken}.
     *
     * @param userToken: value to be set.
     */
    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
