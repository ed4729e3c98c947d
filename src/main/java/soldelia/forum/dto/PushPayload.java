/*
 * Maps a push message through Gson. The "server" key fills a TPushServer and the "alert" key an
 * Alert; each is null when its key is absent. The class also defines string constants for push
 * types and a bundle key.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushPayload implements Serializable
{
    /**
     * Type values as plain strings; nothing in this class compares anything against them.
     */
    public static final String TYPE_NEW_FAN = "new_fan";
    public static final String TYPE_FOLLOW = "follow";
    public static final String TYPE_PM = "pm";
    public static final String TYPE_QUOTE = "quote";
    public static final String TYPE_TAG_USER = "tag_user";

    public static final String TYPE_RANK = "rank";
    public static final String TYPE_VOTE = "vote";
    public static final String TYPE_THREAD_UPDATE = "thread_update";
    public static final String TYPE_SUB = "subscription";
    public static final String TYPE_GIFT = "gift";
    public static final String TYPE_BROWSER = "browser";
    public static final String TYPE_LIVE_VIDEO = "live";
    public static final String TYPE_SILENT = "silent";

    public static final String TYPE_MARKETING = "marketing";

    /**
     * Key name for storing a push message id in a Bundle.
     */
    public static final String BUNDLE_KEY_PUSH_MESSAGE_ID = "push_message_id";

    @SerializedName("server")
    private TPushServer server;

    @SerializedName("alert")
    private Alert alert;

    public Alert getAlert() {
        return alert;
    }

    public void setAlert(Alert alert) {
        this.alert = alert;
    }

    public TPushServer getServer() {
        return server;
    }

    public void setServer(TPushServer server) {
        this.server = server;
    }
}
