/*
 * Describes one billing product offer for display by joining two kinds of data. Six text fields
 * map from JSON through Gson @SerializedName keys. The plan, price and store fields carry no
 * annotation and are exposed through plain setters; they include the Play Billing ProductDetails
 * object and one SubscriptionOfferDetails. The class only holds data: it computes nothing, and
 * each getter returns the field as last set.
 */
package soldelia.forum.dto;

import com.android.billingclient.api.ProductDetails;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BillingProductDetails implements Serializable {

    /**
     * Shared constant that holds the literal text {PH}; no method in this class reads or
     * substitutes it.
     */
    public static final String VAR_PH = "{PH}";

    /**
     * The JSON key sku maps to fullSkuId, which is stored separately from productId and basePlanId
     * below; no method here joins or splits them.
     */
    @SerializedName("sku")
    private String fullSkuId;

    @SerializedName("label")
    private String phLabel;

    @SerializedName("label_color")
    private String phLabelColor;

    @SerializedName("message")
    private String phMessage;

    @SerializedName("title")
    private String phTitle;

    /**
     * The duration arrives as text under the key duration, and no unit or parsing is applied here.
     */
    @SerializedName("duration")
    private String duration;

    private String basePlanDesc;

    private String basePlanId;

    private String basePlanName;

    private String currencyPattern;

    /**
     * A float price that stays 0.0 until setCurrencyPrice is called. formattedPrice and
     * currencyPattern are separate text fields and are not derived from it here.
     */
    private float currencyPrice;

    private String formattedPrice;

    private String priceLabel;

    private String productId;

    /**
     * Billing library objects for the product and for one of its subscription offers. The two are
     * set independently, so nothing here ties the offer to the product.
     */
    private ProductDetails storeProductDetails;

    private ProductDetails.SubscriptionOfferDetails storeSubscriptionOfferDetails;

    /**
     * Defaults to false. Its setter is named setFreeTrial and its getter isFreeTrial, which form
     * the bean-style pair for a boolean property.
     */
    private boolean isFreeTrial;

    public String getBasePlanDesc() {
        return basePlanDesc;
    }

    public String getBasePlanId() {
        return basePlanId;
    }

    public String getBasePlanName() {
        return basePlanName;
    }

    public String getCurrencyPattern() {
        return currencyPattern;
    }

    public float getCurrencyPrice() {
        return currencyPrice;
    }

    public String getDuration() {
        return duration;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public String getFullSkuId() {
        return fullSkuId;
    }

    public String getPhLabel() {
        return phLabel;
    }

    public String getPhLabelColor() {
        return phLabelColor;
    }

    public String getPhMessage() {
        return phMessage;
    }

    public String getPhTitle() {
        return phTitle;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public String getProductId() {
        return productId;
    }

    public ProductDetails getStoreProductDetails() {
        return storeProductDetails;
    }

    public ProductDetails.SubscriptionOfferDetails getStoreSubscriptionOfferDetails() {
        return storeSubscriptionOfferDetails;
    }

    public boolean isFreeTrial() {
        return isFreeTrial;
    }

    public void setBasePlanDesc(String basePlanDesc) {
        this.basePlanDesc = basePlanDesc;
    }

    public void setBasePlanId(String basePlanId) {
        this.basePlanId = basePlanId;
    }

    public void setBasePlanName(String basePlanName) {
        this.basePlanName = basePlanName;
    }

    public void setCurrencyPattern(String currencyPattern) {
        this.currencyPattern = currencyPattern;
    }

    public void setCurrencyPrice(float currencyPrice) {
        this.currencyPrice = currencyPrice;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public void setFreeTrial(boolean freeTrial) {
        isFreeTrial = freeTrial;
    }

    public void setFullSkuId(String fullSkuId) {
        this.fullSkuId = fullSkuId;
    }

    public void setPhLabel(String phLabel) {
        this.phLabel = phLabel;
    }

    public void setPhLabelColor(String phLabelColor) {
        this.phLabelColor = phLabelColor;
    }

    public void setPhMessage(String phMessage) {
        this.phMessage = phMessage;
    }

    public void setPhTitle(String phTitle) {
        this.phTitle = phTitle;
    }

    public void setPriceLabel(String priceLabel) {
        this.priceLabel = priceLabel;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setStoreProductDetails(ProductDetails storeProductDetails) {
        this.storeProductDetails = storeProductDetails;
    }

    public void setStoreSubscriptionOfferDetails(ProductDetails.SubscriptionOfferDetails storeSubscriptionOfferDetails) {
        this.storeSubscriptionOfferDetails = storeSubscriptionOfferDetails;
    }
}
