/*
 * Holds the member's push switches, one String per setting. There are no setters, so the object
 * only reflects what the reply contained.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Push settings of the member, each "0" (on) or "2" (off), named as the
 * update_notification_settings params.
 */
public class TNotificationSetting implements Serializable {

    private String pm;
    private String sub;
    private String follow;
    private String rank;
    private String market;
    private String quote;
    @SerializedName("new_fan")
    private String newFan;
    private String gift;
    @SerializedName("tag_user")
    private String tagUser;

    public String getPm() {
        return pm;
    }

    public String getSub() {
        return sub;
    }

    public String getFollow() {
        return follow;
    }

    public String getRank() {
        return rank;
    }

    public String getMarket() {
        return market;
    }

    public String getQuote() {
        return quote;
    }

    public String getNewFan() {
        return newFan;
    }

    public String getGift() {
        return gift;
    }

    public String getTagUser() {
        return tagUser;
    }
}
