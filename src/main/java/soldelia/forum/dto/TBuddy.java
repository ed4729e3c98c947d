/*
 * A user record that Gson fills from the server's JSON and that the app also builds itself through
 * the setters when a user is picked; only uid, username, avatar and the three local fields have
 * setters, so grouptitle, is_vip, online and the badge values come only from parsed JSON.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A buddy (friend) of the member, or a user picked as PM or gift receiver. fromFid, fromTid and
 * ga_from are local: where the user was picked.
 */
public class TBuddy implements Serializable {

    private String uid;
    private String username;
    private String avatar;
    private String grouptitle;
    /**
     * Read from is_vip as text; like online, it is not turned into a boolean here.
     */
    @SerializedName("is_vip")
    private String isVip;
    private String online;
    private String badge;
    @SerializedName("badge_url")
    private String badgeUrl;
    /**
     * Not annotated, so Gson would read fromFid, fromTid and ga_from from keys of the same name if
     * a reply carried them; the setters are how they are filled locally.
     */
    private String fromFid;
    private String fromTid;
    private String ga_from;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGrouptitle() {
        return grouptitle;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getOnline() {
        return online;
    }

    public String getBadge() {
        return badge;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public String getFromFid() {
        return fromFid;
    }

    public String getFromTid() {
        return fromTid;
    }

    public String getGa_from() {
        return ga_from;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFromFid(String fromFid) {
        this.fromFid = fromFid;
    }

    public void setFromTid(String fromTid) {
        this.fromTid = fromTid;
    }

    public void setGa_from(String ga_from) {
        this.ga_from = ga_from;
    }
}
