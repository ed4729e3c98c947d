/*
 * Holds the SKU lists and page texts of a billing response, beside the TStatusWrapper fields.
 * Subscription SKUs come from skus, consumable SKUs from consumable_skus, and details from
 * sku_details; three BillingPageContent objects come from sku_text, subscribed_text and
 * pending_text. Each field starts null and is set only by deserialization or its setter.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TIapGetSkusWrapper extends TStatusWrapper {
    /**
     * The bare skus key maps to the subscription SKU strings here, kept apart from consumableSkus.
     */
    @SerializedName("skus")
    private ArrayList<String> subscriptionSkus;

    @SerializedName("consumable_skus")
    private ArrayList<String> consumableSkus;

    /**
     * Details arrive as BillingProductDetails objects in their own list; nothing here ties an
     * entry to a string in subscriptionSkus by position or key.
     */
    @SerializedName("sku_details")
    private ArrayList<BillingProductDetails> subscriptionSkuDetails;

    /**
     * The three page-content slots share one type and differ only in their JSON key.
     */
    @SerializedName("sku_text")
    private BillingPageContent subscriptionSkusPageContent;

    @SerializedName("subscribed_text")
    private BillingPageContent subscriptionSubscribedPageContent;

    @SerializedName("pending_text")
    private BillingPageContent subscriptionPendingPageContent;

    public ArrayList<String> getConsumableSkus() {
        return consumableSkus;
    }

    public BillingPageContent getSubscriptionPendingPageContent() {
        return subscriptionPendingPageContent;
    }

    public ArrayList<BillingProductDetails> getSubscriptionSkuDetails() {
        return subscriptionSkuDetails;
    }

    public ArrayList<String> getSubscriptionSkus() {
        return subscriptionSkus;
    }

    public BillingPageContent getSubscriptionSkusPageContent() {
        return subscriptionSkusPageContent;
    }

    public BillingPageContent getSubscriptionSubscribedPageContent() {
        return subscriptionSubscribedPageContent;
    }

    public void setConsumableSkus(ArrayList<String> consumableSkus) {
        this.consumableSkus = consumableSkus;
    }

    public void setSubscriptionPendingPageContent(BillingPageContent subscriptionPendingPageContent) {
        this.subscriptionPendingPageContent = subscriptionPendingPageContent;
    }

    public void setSubscriptionSkuDetails(ArrayList<BillingProductDetails> subscriptionSkuDetails) {
        this.subscriptionSkuDetails = subscriptionSkuDetails;
    }

    public void setSubscriptionSkus(ArrayList<String> subscriptionSkus) {
        this.subscriptionSkus = subscriptionSkus;
    }

    public void setSubscriptionSkusPageContent(BillingPageContent subscriptionSkusPageContent) {
        this.subscriptionSkusPageContent = subscriptionSkusPageContent;
    }

    public void setSubscriptionSubscribedPageContent(BillingPageContent subscriptionSubscribedPageContent) {
        this.subscriptionSubscribedPageContent = subscriptionSubscribedPageContent;
    }
}
