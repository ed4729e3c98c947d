/*
 * Response wrapper that adds the ad configuration, read from the key "ad_config", to what it
 * inherits from TStatusWrapper; its toString prints only adConfig.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TAdConfigWrapper extends TStatusWrapper {
    @SerializedName("ad_config")
    private TAdConfig adConfig;

    public TAdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(TAdConfig adConfig) {
        this.adConfig = adConfig;
    }

    @Override
    public String toString() {
        return "TAdConfigWrapper [adConfig=" + adConfig + "]";
    }

}
