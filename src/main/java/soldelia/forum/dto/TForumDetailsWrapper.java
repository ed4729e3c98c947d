/*
 * Forum details reply that Gson fills from forum_details and user_default_thread_mode_all, with an
 * expiry stamp the app sets after parsing.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of forum/forum_details. expiryTime is local: when the cached copy expires, in epoch
 * milliseconds.
 */
public class TForumDetailsWrapper extends TStatusWrapper {

    @SerializedName("forum_details")
    private TForum forumDetails;
    @SerializedName("user_default_thread_mode_all")
    private String userDefaultThreadModeAll;
    /**
     * A primitive long, so it is 0 until setExpiryTime is called, never null like the text fields.
     */
    private long expiryTime;

    public TForum getForumDetails() {
        return forumDetails;
    }

    public String getUserDefaultThreadModeAll() {
        return userDefaultThreadModeAll;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }
}
