/*
 * Describes one user found by a search, as decoded by Gson. uid, username, avatar and found come
 * from keys of the same name, and the others come from is_buddy, badge and badge_url.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so a result can be written with Java serialization; all of its fields are strings.
 */
public class TSearchUser implements Serializable {
    private String uid;
    private String username;
    private String avatar;
    private String found;
    /**
     * The buddy flag stays a string like every other field here, so callers decide which values
     * mean true.
     */
    @SerializedName("is_buddy")
    private String isBuddy;
    @SerializedName("badge")
    private String badge;
    @SerializedName("badge_url")
    private String badgeUrl;

    public String getAvatar() {
        return avatar;
    }

    public String getBadge() {
        return badge;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public String getFound() {
        return found;
    }

    public String getIsBuddy() {
        return isBuddy;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public void setFound(String found) {
        this.found = found;
    }

    public void setIsBuddy(String isBuddy) {
        this.isBuddy = isBuddy;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
