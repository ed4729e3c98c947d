/*
 * Describes one subscribed plan as eight nullable strings, including an expiry date kept as
 * unparsed text. No constructor or setter assigns any field, so values come only from reflective
 * reading such as JSON mapping, and every getter may return null. Unlike the other types here it
 * does not implement Serializable.
 */
package soldelia.forum.dto;

import org.jetbrains.annotations.Nullable;

public final class TSubscribedPlan {
    @Nullable
    private String autoRenewStatus;
    @Nullable
    private String expiryDateStr;
    @Nullable
    private String planName;
    @Nullable
    private String planStatus;
    @Nullable
    private String platform;
    @Nullable
    private String platformType;
    @Nullable
    private String sku;
    @Nullable
    private String transactionId;

    @Nullable
    public final String getAutoRenewStatus() {
        return this.autoRenewStatus;
    }

    @Nullable
    public final String getExpiryDateStr() {
        return this.expiryDateStr;
    }

    @Nullable
    public final String getPlanName() {
        return this.planName;
    }

    @Nullable
    public final String getPlanStatus() {
        return this.planStatus;
    }

    @Nullable
    public final String getPlatform() {
        return this.platform;
    }

    @Nullable
    public final String getPlatformType() {
        return this.platformType;
    }

    @Nullable
    public final String getSku() {
        return this.sku;
    }

    @Nullable
    public final String getTransactionId() {
        return this.transactionId;
    }

}
