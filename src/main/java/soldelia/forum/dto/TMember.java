package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import soldelia.forum.util.user.AuthenticationLinkageRecords;
import soldelia.forum.util.user.EmailLoginType;
import soldelia.forum.util.user.UserType;

/**
 * Member record parsed by Gson and kept Serializable so it can be passed between components.
 * Almost every value is a String, including counts, flags and ids, so callers must parse numbers
 * and compare flag strings themselves. Any field may be null when its key is missing from the
 * JSON.
 */
public class TMember implements Serializable {
    private String username, password, regdate, email, site, allowpm, location, showemail, lastvisit, encoded, secques, uid;
    private String nickname, phone;
    /**
     * Counters are kept as raw strings and are not validated. An empty or non-numeric value
     * reaches the caller unchanged.
     */
    private String posts, credits, extcredits2;
    private String totalol, adminid, groupid, coins;
    @SerializedName("online_status")
    private String onlineStatus;
    private String grouptitle;
    @SerializedName("username_status")
    private String usernameStatus;
    @SerializedName("password_status")
    private String passwordStatus;
    @SerializedName("email_status")
    private String emailStatus;
    @SerializedName("phone_status")
    private String phoneStatus;
    @SerializedName("pm_total")
    private String pmTotal;
    @SerializedName("pm_new")
    private String pmNew;
    @SerializedName("pm_max")
    private String pmMax;
    @SerializedName("verify_email")
    private String verifyEmail;
    @SerializedName("verify_method")
    private String verifyMethod;
    @SerializedName("verify_phone")
    private String verifyPhone;
    private String bookmarks;
    @SerializedName("login_method")
    private String loginMethod;
    @SerializedName("register_method")
    private String regMethod;
    private String authcode;
    @SerializedName("customstatus")
    private String customStatus;
    @SerializedName("fans_no")
    private String fansNo;
    /**
     * The JSON key is follow_no even though the field is named followerNo. Search by the key when
     * tracing data from the server.
     */
    @SerializedName("follow_no")
    private String followerNo;
    /**
     * The my_buddy key is bound to isFriend. It is a string flag, not a boolean.
     */
    @SerializedName("my_buddy")
    private String isFriend;
    @SerializedName("my_block")
    private String myBlock;
    @SerializedName("has_followed")
    private String hasFollowed;
    /**
     * This line has no annotation, so keys such as lastpost_str must match these names character
     * for character.
     */
    private String digestposts, readaccess, favorites, friends, lastpost, lastpost_str;
    @SerializedName("has_no_avatar")
    private String hasNoAvatar;
    private String avatar, avatarheight, avatarwidth, badge;
    @SerializedName("profileimage")
    private String profileImage;
    private String questionId, questionAnswer;
    @SerializedName("follow_rank_number")
    private String followRankNumber;
    @SerializedName("follow_rank_str")
    private String followRankStr;
    @SerializedName("vip_description")
    private String vipDescription;
    @SerializedName("is_vip")
    private String isVip;
    @SerializedName("badge_url")
    private String badgeUrl;
    private UserType userType;

    /**
     * The forum-id permission lists stay null when their keys are absent. A null list is not the
     * same as an empty one, so check for null before iterating.
     */
    @SerializedName("allowpostfid")
    private List<String> allowPostFids;
    @SerializedName("disallowpostfid")
    private List<String> disallowPostFids;
    @SerializedName("allowviewfid")
    private List<String> allowViewFids;
    @SerializedName("disallowviewfid")
    private List<String> disallowViewFids;

    /**
     * This list is what isBanned reads. When it is null, isBanned treats the member as not banned
     * anywhere.
     */
    @SerializedName("ban_member_fids")
    private ArrayList<TBanMemberFId> bannedFIds;
    /**
     * The single ban entry has its own key and is not consulted by isBanned.
     */
    @SerializedName("ban_member")
    private TBanMemberFId bannedMember;

    @SerializedName("completed_achievements")
    private ArrayList<TAchievement> completedAchievements;
    @SerializedName("social_media")
    private ArrayList<TSocialMedia> socialMedia;
    @SerializedName("avatar_overlay")
    private TAvatarOverlay avatarOverlay;
    @SerializedName("is_facebook_user")
    private String isFacebookUser;
    @SerializedName("dnd_starttime")
    private String dndStartTime;
    @SerializedName("dnd_endtime")
    private String dndEndTime;
    @SerializedName("dnd_status")
    private String dndStatus;

    @SerializedName("grouptype")
    private String groupType;

    @SerializedName("nd_im_status")
    private String neardImStatus;

    @SerializedName("nd_im_activationUrl")
    private String neardImActionUrl;

    @SerializedName("reactions")
    private TUserReaction reaction;

    @SerializedName("subscription")
    private TMemberIapSubscription iapSubscription;

    @SerializedName("need_update_username")
    private String needUpdateUsername;

    @SerializedName("user_new_tutorial")
    private String userNewTutorial;

    @SerializedName("is_quickgen")
    private String isQuickgen;
    @SerializedName("newsletter")
    private String newsletter;

    @SerializedName("has_pass")
    private String hasPassword;

    @SerializedName("password_type")
    private String passwordType;

    @SerializedName("allowmoderatefid")
    private ArrayList<String> allowmoderatefid;
    /**
     * The explicit null is the same as the default. A missing showbanpost key leaves it null.
     */
    @SerializedName("showbanpost")
    private String showBanPost = null;

    @SerializedName("is_phone_user")
    private String isPhoneUser;

    @SerializedName("fb_suggest_username")
    private String fbSuggestUsername;

    /**
     * Bound by its field name like userType. It stays null unless the JSON has an emailLoginType
     * key or the setter is called.
     */
    private EmailLoginType emailLoginType;

    @SerializedName("linkage_records")
    private AuthenticationLinkageRecords linkageRecords;

    /**
     * The getter is spelled getAdminId while the field is adminid. The JSON key follows the field,
     * not the getter.
     */
    public String getAdminId() {
        return adminid;
    }

    /**
     * The list getters return the stored reference itself, not a copy. Changes made by a caller
     * show up in this member.
     */
    public List<String> getAllowPostFids() {
        return allowPostFids;
    }

    public List<String> getAllowViewFids() {
        return allowViewFids;
    }

    public ArrayList<String> getAllowmoderatefid() {
        return allowmoderatefid;
    }

    public String getAllowpm() {
        return allowpm;
    }

    public String getAuthcode() {
        return authcode;
    }

    public String getAvatar() {
        return avatar;
    }

    public TAvatarOverlay getAvatarOverlay() {
        return avatarOverlay;
    }

    public String getAvatarheight() {
        return avatarheight;
    }

    public String getAvatarwidth() {
        return avatarwidth;
    }

    public String getBadge() {
        return badge;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public ArrayList<TBanMemberFId> getBannedFIds() {
        return bannedFIds;
    }

    public TBanMemberFId getBannedMember() {
        return bannedMember;
    }

    public String getBookmarks() {
        return bookmarks;
    }

    public String getCoins() {
        return coins;
    }

    public ArrayList<TAchievement> getCompletedAchievements() {
        return completedAchievements;
    }

    public String getCredits() {
        return credits;
    }

    public String getCustomStatus() {
        return customStatus;
    }

    public String getDigestposts() {
        return digestposts;
    }

    public List<String> getDisallowPostFids() {
        return disallowPostFids;
    }

    public List<String> getDisallowViewFids() {
        return disallowViewFids;
    }

    public String getDndEndTime() {
        return dndEndTime;
    }

    public String getDndStartTime() {
        return dndStartTime;
    }

    public String getDndStatus() {
        return dndStatus;
    }

    public String getEmail() {
        return email;
    }

    public EmailLoginType getEmailLoginType() {
        return emailLoginType;
    }

    public String getEmailStatus() {
        return emailStatus;
    }

    public String getEncoded() {
        return encoded;
    }

    public String getExtcredits2() {
        return extcredits2;
    }

    public String getFansNo() {
        return fansNo;
    }

    public String getFavorites() {
        return favorites;
    }

    public String getFbSuggestUsername() {
        return fbSuggestUsername;
    }

    public String getFollowRankNumber() {
        return followRankNumber;
    }

    public String getFollowRankStr() {
        return followRankStr;
    }

    public String getFollowerNo() {
        return followerNo;
    }

    public String getFriends() {
        return friends;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getGrouptitle() {
        return grouptitle;
    }

    public String getHasFollowed() {
        return hasFollowed;
    }

    public String getHasNoAvatar() {
        return hasNoAvatar;
    }

    public String getHasPassword() {
        return hasPassword;
    }

    public TMemberIapSubscription getIapSubscription() {
        return iapSubscription;
    }

    public String getIsFacebookUser() {
        return isFacebookUser;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public String getIsPhoneUser() {
        return isPhoneUser;
    }

    public String getIsQuickgen() {
        return isQuickgen;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getLastpost() {
        return lastpost;
    }

    public String getLastpost_str() {
        return lastpost_str;
    }

    public String getLastvisit() {
        return lastvisit;
    }

    public AuthenticationLinkageRecords getLinkageRecords() {
        return linkageRecords;
    }

    public String getLocation() {
        return location;
    }

    public String getLoginMethod() {
        return loginMethod;
    }

    public String getMyBlock() {
        return myBlock;
    }

    public String getNeardImActionUrl() {
        return neardImActionUrl;
    }

    public String getNeardImStatus() {
        return neardImStatus;
    }

    public String getNeedUpdateUsername() {
        return needUpdateUsername;
    }

    public String getNewsletter() {
        return newsletter;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    /**
     * Returns whatever value the JSON or setPassword stored. Nothing in this class transforms it.
     */
    public String getPassword() {
        return password;
    }

    public String getPasswordStatus() {
        return passwordStatus;
    }

    public String getPasswordType() {
        return passwordType;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneStatus() {
        return phoneStatus;
    }

    public String getPmMax() {
        return pmMax;
    }

    public String getPmNew() {
        return pmNew;
    }

    public String getPmTotal() {
        return pmTotal;
    }

    public String getPosts() {
        return posts;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getQuestionAnswer() {
        return questionAnswer;
    }

    public String getQuestionId() {
        return questionId;
    }

    public TUserReaction getReaction() {
        return reaction;
    }

    public String getReadaccess() {
        return readaccess;
    }

    public String getRegMethod() {
        return regMethod;
    }

    public String getRegdate() {
        return regdate;
    }

    public String getSecques() {
        return secques;
    }

    public String getShowBanPost() {
        return showBanPost;
    }

    public String getShowemail() {
        return showemail;
    }

    public String getSite() {
        return site;
    }

    public ArrayList<TSocialMedia> getSocialMedia() {
        return socialMedia;
    }

    public String getTotalol() {
        return totalol;
    }

    public String getUid() {
        return uid;
    }

    public String getUserNewTutorial() {
        return userNewTutorial;
    }

    public UserType getUserType() {
        return userType;
    }

    public String getUsername() {
        return username;
    }

    public String getUsernameStatus() {
        return usernameStatus;
    }

    public String getVerifyEmail() {
        return verifyEmail;
    }

    public String getVerifyMethod() {
        return verifyMethod;
    }

    public String getVerifyPhone() {
        return verifyPhone;
    }

    public String getVipDescription() {
        return vipDescription;
    }

    /**
     * True only when some entry's fid equals the given id exactly. A null bannedFIds gives false.
     * Each entry must return a non-null fid, because equals is called on it. A null argument never
     * matches a non-null fid. For example, entries "5" and "12" with fid "12" give true, and fid
     * "7" gives false.
     */
    public boolean isBanned(String fid) {
        if(bannedFIds == null) return false;

        boolean isBanned = false;
        // A linear scan that stops at the first match, so duplicate entries do not change the
        // result.
        for(TBanMemberFId item : bannedFIds) {
            if(item.getFid().equals(fid)) {
                isBanned = true;
                break;
            }
        }
        return isBanned;
    }

    /**
     * setter method of {@link #adminid}
     *
     * @param adminid: value to be set.
     */
    public void setAdminId(String adminid) {
        this.adminid = adminid;
    }

    /**
     * setter method of {@link #allowPostFids}.
     *
     * @param allowPostFids: value to be set.
     */
    public void setAllowPostFids(List<String> allowPostFids) {
        // List setters store the given reference without copying. Later changes to the caller's
        // list affect this member.
        this.allowPostFids = allowPostFids;
    }

    /**
     * setter method of {@link #allowViewFids}.
     *
     * @param allowViewFids: value to be set.
     */
    public void setAllowViewFids(List<String> allowViewFids) {
        this.allowViewFids = allowViewFids;
    }

    /**
     * setter method of {@link #allowmoderatefid}
     *
     * @param allowmoderatefid: value to be set.
     */
    public void setAllowmoderatefid(ArrayList<String> allowmoderatefid) {
        this.allowmoderatefid = allowmoderatefid;
    }

    /**
     * setter method of {@link #allowpm}
     *
     * @param allowpm: value to be set.
     */
    public void setAllowpm(String allowpm) {
        this.allowpm = allowpm;
    }

    /**
     * setter method of {@link #authcode}
     *
     * @param authcode: value to be set.
     */
    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    /**
     * setter method of {@link #avatar}
     *
     * @param avatar: value to be set.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * setter method of {@link #avatarOverlay}.
     *
     * @param avatarOverlay: value to be set.
     */
    public void setAvatarOverlay(TAvatarOverlay avatarOverlay) {
        this.avatarOverlay = avatarOverlay;
    }

    /**
     * setter method of {@link #avatarheight}
     *
     * @param avatarheight: value to be set.
     */
    public void setAvatarheight(String avatarheight) {
        this.avatarheight = avatarheight;
    }

    /**
     * setter method of {@link #avatarwidth}.
     *
     * @param avatarwidth: value to be set.
     */
    public void setAvatarwidth(String avatarwidth) {
        this.avatarwidth = avatarwidth;
    }

    /**
     * setter method of {@link #badge}
     *
     * @param badge: value to be set.
     */
    public void setBadge(String badge) {
        this.badge = badge;
    }

    /**
     * setter method of {@link #badgeUrl}
     * @param badgeUrl: value to be set.
     */
    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    /**
     * setter method of {@link #bannedFIds}.
     *
     * @param bannedFIds: value to be set.
     */
    public void setBannedFIds(ArrayList<TBanMemberFId> bannedFIds) {
        this.bannedFIds = bannedFIds;
    }

    /**
     * setter method of {@link #bannedMember}.
     * @param bannedMember: value to be set.
     */
    public void setBannedMember(TBanMemberFId bannedMember) {
        this.bannedMember = bannedMember;
    }

    /**
     * setter method of {@link #bookmarks}.
     *
     * @param bookmarks: value to be set.
     */
    public void setBookmarks(String bookmarks) {
        this.bookmarks = bookmarks;
    }

    /**
     * setter method of {@link #coins}.
     *
     * @param coins: value to be set.
     */
    public void setCoins(String coins) {
        this.coins = coins;
    }

    /**
     * setter method of {@link #completedAchievements}.
     *
     * @param completedAchievements: value to be set.
     */
    public void setCompletedAchievements(ArrayList<TAchievement> completedAchievements) {
        this.completedAchievements = completedAchievements;
    }

    /**
     * setter method of {@link #credits}.
     *
     * @param credits: value to be set.
     */
    public void setCredits(String credits) {
        this.credits = credits;
    }

    /**
     * setter method of {@link #customStatus}
     *
     * @param customStatus: value to be set.
     */
    public void setCustomStatus(String customStatus) {
        this.customStatus = customStatus;
    }

    /**
     * setter method of {@link #digestposts}.
     *
     * @param digestposts: value to be set.
     */
    public void setDigestposts(String digestposts) {
        this.digestposts = digestposts;
    }

    /**
     * setter method of {@link #disallowPostFids}.
     *
     * @param disallowPostFids: value to be set.
     */
    public void setDisallowPostFids(List<String> disallowPostFids) {
        this.disallowPostFids = disallowPostFids;
    }

    /**
     * setter method of {@link #disallowViewFids}.
     *
     * @param disallowViewFids: value to be set.
     */
    public void setDisallowViewFids(List<String> disallowViewFids) {
        this.disallowViewFids = disallowViewFids;
    }

    /**
     * setter method of {@link #email}.
     *
     * @param email: value to be set.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * setter method of {@link #emailLoginType}.
     *
     * @param emailLoginType: value to be set.
     */
    public void setEmailLoginType(EmailLoginType emailLoginType) {
        this.emailLoginType = emailLoginType;
    }

    /**
     * setter method of {@link #encoded}.
     *
     * @param encoded: value to be set.
     */
    public void setEncoded(String encoded) {
        this.encoded = encoded;
    }

    /**
     * setter method of {@link #extcredits2}.
     *
     * @param extcredits2: value to be set.
     */
    public void setExtcredits2(String extcredits2) {
        this.extcredits2 = extcredits2;
    }

    /**
     * setter method of {@link #fansNo}
     *
     * @param fansNo: value to be set.
     */
    public void setFansNo(String fansNo) {
        this.fansNo = fansNo;
    }

    /**
     * setter method of {@link #favorites}.
     *
     * @param favorites: value to be set.
     */
    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    /**
     * setter method of {@link #fbSuggestUsername}
     *
     * @param fbSuggestUsername: value to be set.
     */
    public void setFbSuggestUsername(String fbSuggestUsername) {
        this.fbSuggestUsername = fbSuggestUsername;
    }

    /**
     * setter method of {@link #followRankNumber}.
     *
     * @param followRankNum: value to be set.
     */
    public void setFollowRankNumber(String followRankNum) {
        this.followRankNumber = followRankNum;
    }

    /**
     * setter method of {@link #followRankStr}.
     *
     * @param followRankStr: value to be set.
     */
    public void setFollowRankStr(String followRankStr) {
        this.followRankStr = followRankStr;
    }

    /**
     * setter method of {@link #followerNo}.
     *
     * @param followerNo: value to be set.
     */
    public void setFollowerNo(String followerNo) {
        this.followerNo = followerNo;
    }

    /**
     * setter method of {@link #friends}
     *
     * @param friends: value to be set.
     */
    public void setFriends(String friends) {
        this.friends = friends;
    }

    /**
     * setter method of {@link #groupType}.
     *
     * @param groupType: value to be set.
     */
    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    /**
     * setter method of {@link #groupid}
     *
     * @param groupid: value to be set.
     */
    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    /**
     * setter method of {@link #grouptitle}.
     *
     * @param grouptitle: value to be set.
     */
    public void setGrouptitle(String grouptitle) {
        this.grouptitle = grouptitle;
    }

    /**
     * setter method of {@link #hasFollowed}
     *
     * @param hasFollowed: value to be set.
     */
    public void setHasFollowed(String hasFollowed) {
        this.hasFollowed = hasFollowed;
    }

    /**
     * setter method of {@link #hasNoAvatar}.
     *
     * @param hasNoAvatar: value to be set.
     */
    public void setHasNoAvatar(String hasNoAvatar) {
        this.hasNoAvatar = hasNoAvatar;
    }

    /**
     * setter method of {@link #hasPassword}
     *
     * @param hasPassword: value to be set.
     */
    public void setHasPassword(String hasPassword) {
        this.hasPassword = hasPassword;
    }

    /**
     * setter method of {@link #iapSubscription}
     *
     * @param iapSubscription: value to be set.
     */
    public void setIapSubscription(TMemberIapSubscription iapSubscription) {
        this.iapSubscription = iapSubscription;
    }

    /**
     * setter method of {@link #isFacebookUser}
     *
     * @param isFacebookUser: value to be set.
     */
    public void setIsFacebookUser(String isFacebookUser) {
        this.isFacebookUser = isFacebookUser;
    }

    /**
     * setter method of {@link #isFriend}.
     *
     * @param isFriend: value to be set.
     */
    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * setter method of {@link #isVip}
     *
     * @param isVip: value to be set.
     */
    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    /**
     * setter method of {@link #lastpost}
     *
     * @param lastpost: value to be set.
     */
    public void setLastpost(String lastpost) {
        this.lastpost = lastpost;
    }

    /**
     * setter method of {@link #lastpost_str}
     *
     * @param lastpost_str: value to be set.
     */
    public void setLastpost_str(String lastpost_str) {
        this.lastpost_str = lastpost_str;
    }

    /**
     * setter method of {@link #lastvisit}
     *
     * @param lastvisit: value to be set.
     */
    public void setLastvisit(String lastvisit) {
        this.lastvisit = lastvisit;
    }

    /**
     * setter method of {@link #location}.
     *
     * @param location: value to be set.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * setter method of {@link #loginMethod}
     *
     * @param loginMethod: value to be set.
     */
    public String setLoginMethod(String loginMethod) {
        // Unlike the other setters, this one returns the value it was given, so it can be used
        // inline in an expression.
        this.loginMethod = loginMethod;
        return loginMethod;
    }

    /**
     * setter method of {@link #myBlock}
     *
     * @param myBlock: value to be set.
     */
    public void setMyBlock(String myBlock) {
        this.myBlock = myBlock;
    }

    /**
     * setter method of {@link #neardImActionUrl}
     *
     * @param neardImActionUrl: value to be set.
     */
    public void setNeardImActionUrl(String neardImActionUrl) {
        this.neardImActionUrl = neardImActionUrl;
    }

    /**
     * setter method of {@link #neardImStatus}
     *
     * @param neardImStatus: value to be set.
     */
    public void setNeardImStatus(String neardImStatus) {
        this.neardImStatus = neardImStatus;
    }

    /**
     * setter method of {@link #needUpdateUsername}.
     *
     * @param needUpdateUsername: value to be set.
     */
    public void setNeedUpdateUsername(String needUpdateUsername) {
        this.needUpdateUsername = needUpdateUsername;
    }

    /**
     * setter method of {@link #nickname}
     *
     * @param nickname: value to be set.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * setter method of {@link #onlineStatus}
     *
     * @param onlineStatus: value to be set.
     */
    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    /**
     * setter method of {@link #password}
     *
     * @param password: value to be set.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * setter method of {@link #passwordType}
     * @param passwordType: value to be set.
     */
    public String setPasswordType(String passwordType) {
        // Returns the stored value, matching setLoginMethod. All other setters return void.
        this.passwordType = passwordType;
        return passwordType;
    }

    /**
     * setter method of {@link #phone}
     *
     * @param phone: value to be set.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * setter method of {@link #pmMax}
     *
     * @param pmMax: value to be set.
     */
    public void setPmMax(String pmMax) {
        this.pmMax = pmMax;
    }

    /**
     * setter method of {@link #pmNew}
     *
     * @param pmNew: value to be set.
     */
    public void setPmNew(String pmNew) {
        this.pmNew = pmNew;
    }

    /**
     * setter method of {@link #pmTotal}
     *
     * @param pmTotal: value to be set.
     */
    public void setPmTotal(String pmTotal) {
        this.pmTotal = pmTotal;
    }

    /**
     * setter method of {@link #posts}.
     *
     * @param posts: value to be set.
     */
    public void setPosts(String posts) {
        this.posts = posts;
    }

    /**
     * setter method of {@link #profileImage}.
     *
     * @param profileImage: value to be set.
     */
    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    /**
     * setter method of {@link #questionAnswer}
     *
     * @param questionAnswer: value to be set.
     */
    public void setQuestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    /**
     * setter method of {@link #questionId}
     *
     * @param questionId: value to be set.
     */
    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * setter method of {@link #reaction}
     *
     * @param reaction: value to be set.
     */
    public void setReaction(TUserReaction reaction) {
        this.reaction = reaction;
    }

    /**
     * setter method of {@link #readaccess}.
     *
     * @param readaccess: value to be set.
     */
    public void setReadaccess(String readaccess) {
        this.readaccess = readaccess;
    }

    /**
     * setter method of {@link #regMethod}
     *
     * @param regMethod: value to be set.
     */
    public void setRegMethod(String regMethod) {
        this.regMethod = regMethod;
    }

    /**
     * setter method of {@link #regdate}
     *
     * @param regdate: value to be set.
     */
    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    /**
     * setter method of {@link #secques}.
     *
     * @param secques: value to be set.
     */
    public void setSecques(String secques) {
        this.secques = secques;
    }

    /**
     * setter method of {@link #showBanPost}
     *
     * @param showBanPost: value to be set.
     */
    public void setShowBanPost(String showBanPost) {
        this.showBanPost = showBanPost;
    }

    /**
     * setter method of {@link #showemail}.
     *
     * @param showemail: value to be set.
     */
    public void setShowemail(String showemail) {
        this.showemail = showemail;
    }

    /**
     * setter method of {@link #site}.
     *
     * @param site: value to be set.
     */
    public void setSite(String site) {
        this.site = site;
    }

    /**
     * setter method of {@link #socialMedia}.
     *
     * @param socialMedia: value to be set.
     */
    public void setSocialMedia(ArrayList<TSocialMedia> socialMedia) {
        this.socialMedia = socialMedia;
    }

    /**
     * setter method of {@link #totalol}.
     *
     * @param totalol: value to be set.
     */
    public void setTotalol(String totalol) {
        this.totalol = totalol;
    }

    /**
     * setter method of {@link #uid}
     *
     * @param uid: value to be set.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * setter method of {@link #userNewTutorial}
     *
     * @param userNewTutorial: value to be set.
     */
    public void setUserNewTutorial(String userNewTutorial) {
        this.userNewTutorial = userNewTutorial;
    }

    /**
     * setter method of {@link #userType}
     *
     * @param userType: value to be set.
     */
    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    /**
     * setter method of {@link #username}
     *
     * @param username: value to be set.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * setter method of {@link #verifyEmail}
     *
     * @param verifyEmail: value to be set.
     */
    public void setVerifyEmail(String verifyEmail) {
        this.verifyEmail = verifyEmail;
    }

    /**
     * setter method of {@link #verifyMethod}
     *
     * @param verifyMethod: value to be set.
     */
    public void setVerifyMethod(String verifyMethod) {
        this.verifyMethod = verifyMethod;
    }

    /**
     * setter method of {@link #verifyPhone}.
     *
     * @param verifyPhone: value to be set.
     */
    public void setVerifyPhone(String verifyPhone) {
        this.verifyPhone = verifyPhone;
    }

    /**
     * setter method of {@link #vipDescription}
     *
     * @param vipDescription: value to be set.
     */
    public void setVipDescription(String vipDescription) {
        this.vipDescription = vipDescription;
    }
}
