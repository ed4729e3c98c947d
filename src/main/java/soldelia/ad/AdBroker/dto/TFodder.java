package soldelia.ad.AdBroker.dto;

import com.google.gson.annotations.SerializedName;

/**
 * One ad entry of a broker reply: the URL of the ad's HTML (empty means no fill) and the link that
 * replaces the click-URL tag in that HTML.
 */
public class TFodder {
    @SerializedName(value = "resource_url", alternate = {"resourceUrl"})
    private String resourceUrl;

    @SerializedName(value = "link_to", alternate = {"linkTo"})
    private String linkTo;

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getLinkTo() {
        return linkTo;
    }
}
