/*
 * Gson fills each field from the JSON key of the same name, or from the @SerializedName key where
 * the two differ; the getters only hand the text back, so parsing dateline or value into numbers
 * is left to whoever reads them.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One coin history entry. Every value is text as the server sends it; dateline is epoch seconds.
 */
public class CoinTransaction implements Serializable {

    private String dateline;
    /**
     * Read from dateline_time, a separate key from dateline; both are kept as sent.
     */
    @SerializedName("dateline_time")
    private String datelineTime;
    private String gid;
    @SerializedName("image_url")
    private String imageUrl;
    private String reason;
    private String sign;
    private String sku;
    private String thread;
    private String value;

    public String getDateline() {
        return dateline;
    }

    public String getDatelineTime() {
        return datelineTime;
    }

    public String getGid() {
        return gid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getReason() {
        return reason;
    }

    public String getSign() {
        return sign;
    }

    public String getSku() {
        return sku;
    }

    public String getThread() {
        return thread;
    }

    public String getValue() {
        return value;
    }
}
