/*
 * Serializable user entry for a follow list, parsed by Gson, with every value kept as a string.
 * Besides getters and setters, it holds the follow count as text and changes it in place by one.
 * isFollowing reports a follow when either the is_follow or the has_followed flag is "1". Both
 * counter methods parse totalFollows on each call, so it must hold an integer string before either
 * is used.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import soldelia.forum.util.AppUtil;

public class TFollowSectionItem implements Serializable {

    @SerializedName("active_fid") private String activeFid;
    @SerializedName("active_fname") private String activeFname;
    /**
     * The unannotated fields avatar, status, uid and username map to JSON keys of the same name.
     */
    private String avatar;
    @SerializedName("badge") private String badge;
    @SerializedName("badge_url") private String badgeUrl;
    @SerializedName("groupid") private String groupId;
    @SerializedName("grouptitle") private String groupTitle;
    /**
     * A second follow flag, read from has_followed, that isFollowing accepts as an alternative to
     * is_follow.
     */
    @SerializedName("has_followed") private String hasFollowed;
    @SerializedName("is_blocked") private String isBlocked;
    // 0:無follow, 1:有follow
    @SerializedName("is_follow") private String isFollow;
    @SerializedName("is_new") private String isNew;
    @SerializedName("is_vip") private String isVip;
    // 0:botherme, 1:friend
    private String status;
    /**
     * The count is kept as text, and the increment and decrement methods parse it and write it
     * back.
     */
    @SerializedName("total_follows") private String totalFollows;
    private String uid;
    private String username;

    /**
     * Parses totalFollows, subtracts one and stores the result as text, so "12" becomes "11" and
     * "0" becomes "-1". Integer.parseInt throws NumberFormatException when the value is null or
     * not an integer.
     */
    public void decreaseTotalTotalFollowers() {
        totalFollows = String.valueOf(Integer.parseInt(totalFollows) - 1);
    }

    public String getActiveFid() {
        return activeFid;
    }

    public String getActiveFname() {
        return activeFname;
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

    public String getGroupId() {
        return groupId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getHasFollowed() {
        return hasFollowed;
    }

    public String getIsBlocked() {
        return isBlocked;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalFollows() {
        return totalFollows;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Works like the decrease but adds one, so "12" becomes "13". The text of Integer.MAX_VALUE
     * would wrap to the minimum int, and a null or non-numeric value throws NumberFormatException.
     */
    public void increasementTotalFollowers() {
        totalFollows = String.valueOf(Integer.parseInt(totalFollows) + 1);
    }

    /**
     * Returns true when either flag passes AppUtil.isValidStr and equals "1". With isFollow "0"
     * and hasFollowed "1" the result is true, and with both "0" it is false.
     */
    public boolean isFollowing() {
        if ((AppUtil.isValidStr(isFollow) && isFollow.equals("1"))
                || (AppUtil.isValidStr(hasFollowed) && hasFollowed.equals("1"))) {
            return true;
        } else {
            return false;
        }
    }

    public void setActiveFid(String activeFid) {
        this.activeFid = activeFid;
    }

    public void setActiveFname(String activeFname) {
        this.activeFname = activeFname;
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

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setHasFollowed(String hasFollowed) {
        this.hasFollowed = hasFollowed;
    }

    public void setIsBlocked(String isBlocked) {
        this.isBlocked = isBlocked;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalFollows(String totalFollows) {
        this.totalFollows = totalFollows;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
