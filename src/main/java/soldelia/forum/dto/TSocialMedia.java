/*
 * Gson-mapped social link; the icon comes from "icon_url".
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A social media link on a member profile.
 */
public class TSocialMedia implements Serializable {

    private String type;
    private String url;
    @SerializedName("icon_url")
    private String iconUrl;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * The only setter, so url may be replaced after parsing; type and iconUrl stay as parsed.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
