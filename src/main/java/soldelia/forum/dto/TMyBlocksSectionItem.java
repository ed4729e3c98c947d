/*
 * Holds one blocked user's data as text from the reply. Only isBlocked can change afterwards,
 * through its setter.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A blocked user of my/my_blocks. isBlocked is "1"/"0" and is changed locally when the user is
 * unblocked or blocked again.
 */
public class TMyBlocksSectionItem implements Serializable {

    private String uid;
    private String username;
    private String avatar;
    private String badge;
    @SerializedName("badge_url")
    private String badgeUrl;
    /**
     * online is text as sent, and nothing here parses it.
     */
    private String online;
    /**
     * Stays a String flag rather than a boolean, so callers compare it with "1" or "0". A missing
     * key leaves it null, which matches neither value.
     */
    @SerializedName("is_blocked")
    private String isBlocked;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBadge() {
        return badge;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public String getOnline() {
        return online;
    }

    public String getIsBlocked() {
        return isBlocked;
    }

    public void setIsBlocked(String isBlocked) {
        this.isBlocked = isBlocked;
    }
}
