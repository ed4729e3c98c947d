package soldelia.ad.AdBroker.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The native ad description that an ad's HTML carries inside its NWABN comment. AdBrokerNative
 * hands these fields out as the ad's title, body, advertiser, call to action and images; the
 * landing URL is where a click leads.
 */
public class TNativeAd {
    @SerializedName("title")
    private String title;

    @SerializedName("body")
    private String body;

    @SerializedName("advertiser")
    private String advertiser;

    @SerializedName("cta")
    private String cta;

    @SerializedName(value = "cta_color", alternate = {"ctaColor"})
    private String ctaColor;

    @SerializedName(value = "icon_url", alternate = {"iconUrl", "icon"})
    private String iconUrl;

    @SerializedName(value = "cover_image_url", alternate = {"coverImageUrl", "cover_image", "image"})
    private String coverImageUrl;

    @SerializedName(value = "landing_url", alternate = {"landingUrl", "link_to", "linkTo"})
    private String landingUrl;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getCta() {
        return cta;
    }

    public String getCtaColor() {
        return ctaColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    /**
     * Where a click on the ad leads; AdBrokerView opens it in the browser.
     */
    public String getLandingUrl() {
        return landingUrl;
    }
}
