/*
 * A tagged user, built locally from uid and name or filled by Gson from usertag/search.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user tagged in a post, written as [taguid=uid]name[/taguid]; usertag/search also gives the
 * avatar and the VIP flag ("1").
 */
public class TUserNameTag implements Serializable {

    private String uid;
    @SerializedName("username")
    private String name;
    private String avatar;
    /**
     * This is text, compared with "1" rather than read as a boolean.
     */
    @SerializedName("is_vip")
    private String isVip;
    private String badge;
    @SerializedName("badge_url")
    private String badgeUrl;

    /**
     * Sets only uid and name, so avatar, isVip, badge and badgeUrl stay null on tags built this
     * way.
     */
    public TUserNameTag(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getBadge() {
        return badge;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }
}
