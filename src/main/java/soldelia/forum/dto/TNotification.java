/*
 * Holds one notification center entry as Gson fills it, with every value kept as text, including
 * ids, the read flag and the reply count. Only isread has a setter, so the rest of the entry is
 * fixed after parsing.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the notification center. isread is "1"/"0" and is set locally once the entry is
 * opened.
 */
public class TNotification implements Serializable {

    private String id;
    private String type;
    private String url;
    private String tid;
    private String fid;
    private String avatar;
    /**
     * isread stays null when the key is missing, which is neither "1" nor "0". Callers that
     * compare it should allow for that.
     */
    private String isread;
    @SerializedName("push_title")
    private String pushTitle;
    @SerializedName("push_content")
    private String pushContent;
    @SerializedName("user_msg")
    private String userMsg;
    @SerializedName("title_color")
    private String titleColor;
    /**
     * datetime_str is kept as given, and nothing here parses a date from it.
     */
    @SerializedName("datetime_str")
    private String dateTimeStr;
    /**
     * replies is text as sent and must be parsed before any numeric use.
     */
    private String replies;
    @SerializedName("default_message")
    private String defaultMessage;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTid() {
        return tid;
    }

    public String getFid() {
        return fid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIsread() {
        return isread;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getUserMsg() {
        return userMsg;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getDateTimeStr() {
        return dateTimeStr;
    }

    public String getReplies() {
        return replies;
    }

    public String getDefaultMessage() {
        return defaultMessage;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }
}
