/*
 * Serializable author record for a post or user, filled by Gson from JSON and read through plain
 * getters and setters. Every value, flags and ids included, is kept as a String. Fields without a
 * SerializedName annotation take their JSON key from the field name, and the annotated ones map
 * snake_case keys such as full_avatar and has_followed.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TAuthor implements Serializable {

    /**
     * These fields are read from the keys avatar, uid and username exactly as written, and a
     * missing key leaves the field null.
     */
    private String avatar, uid, username;
    private String groupid, grouptitle;
    private String customstatus;
    private String threadauthor;
    /**
     * No annotation renames this field, so Gson reads it from the camel-case key
     * personalizeStartTime.
     */
    private String personalizeStartTime;
    /**
     * Three avatar fields sit side by side under the keys avatar, full_avatar and thumb_avatar.
     * Nothing here falls back from one to another when a key is absent.
     */
    @SerializedName("full_avatar")
    private String avatarFull;
    @SerializedName("thumb_avatar")
    private String avatarThumb;
    /**
     * This flag is kept as the raw text the server sends, with no conversion to a boolean, so
     * callers compare the string themselves; the same holds for isVip.
     */
    @SerializedName("has_followed")
    private String hasFollow;
    @SerializedName("is_vip")
    private String isVip;
    @SerializedName("badge")
    private String badge;
    @SerializedName("badge_url")
    private String badgeUrl;

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFull() {
        return avatarFull;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public String getBadge() {
        return badge;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public String getCustomstatus() {
        return customstatus;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getGrouptitle() {
        return grouptitle;
    }

    public String getHasFollow() {
        return hasFollow;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getPersonalizeStartTime() {
        return personalizeStartTime;
    }

    public String getThreadauthor() {
        return threadauthor;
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

    public void setAvatarFull(String avatarFull) {
        this.avatarFull = avatarFull;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public void setCustomstatus(String customstatus) {
        this.customstatus = customstatus;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setGrouptitle(String grouptitle) {
        this.grouptitle = grouptitle;
    }

    public void setHasFollow(String hasFollow) {
        this.hasFollow = hasFollow;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setPersonalizeStartTime(String personalizeStartTime) {
        this.personalizeStartTime = personalizeStartTime;
    }

    public void setThreadauthor(String threadauthor) {
        this.threadauthor = threadauthor;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
