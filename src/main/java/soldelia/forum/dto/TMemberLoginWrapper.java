package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import soldelia.forum.util.AppUtil;
import soldelia.forum.util.user.AuthenticationAppleData;

/**
 * Login response. Besides the member, it can carry pending-step values, an alert, and Apple
 * sign-in data, and the helper methods below depend on which of these are present.
 */
public class TMemberLoginWrapper extends TStatusWrapper {
    @SerializedName("member")
    private TMember memberLogin;

    /**
     * The short keys h and pid must stay exactly as they are.
     */
    @SerializedName("h")
    private String pendingHash;

    @SerializedName("pid")
    private String pendingId;

    @SerializedName("alert_message")
    private TGlobalMessage alertMessage;

    @SerializedName("is_existing_forum_member")
    private String isExistingForumMember;

    @SerializedName("data")
    private AuthenticationAppleData appleData;

    public TGlobalMessage getAlertMessage() {
        return alertMessage;
    }

    public AuthenticationAppleData getAppleData() {
        return appleData;
    }

    public String getIsExistingForumMember() {
        return isExistingForumMember;
    }

    public TMember getMemberLogin() {
        return memberLogin;
    }

    public String getPendingHash() {
        return pendingHash;
    }

    public String getPendingId() {
        return pendingId;
    }

    /**
     * True if either source reports "1". Any other value, including null, counts as false. The
     * literal comes first so a null field does not throw.
     */
    public boolean isAccountExists() {
        if("1".equals(isExistingForumMember)) return true;
        if(appleData != null && "1".equals(appleData.getAccountExists())) return true;
        return false;
    }

    /**
     * True when either the member or the Apple data carries a uid that passes AppUtil.isValidStr.
     */
    public boolean isBindAccount() {
        if(memberLogin != null && AppUtil.isValidStr(memberLogin.getUid())) return true;
        if(appleData != null && AppUtil.isValidStr(appleData.getBindUid())) return true;
        return false;
    }

    /**
     * Requires both isExistingForumMember and appleData to be null, whatever their values are. So
     * a response that has a valid member uid plus either of those keys is not a valid login, even
     * though isBindAccount returns true for it.
     */
    public boolean isValidLogin() {
        return isExistingForumMember == null && appleData == null &&
                memberLogin != null && AppUtil.isValidStr(memberLogin.getUid());
    }

    /**
     * setter method of {@link #alertMessage}
     *
     * @param alertMessage: value to be set.
     */
    public void setAlertMessage(TGlobalMessage alertMessage) {
        this.alertMessage = alertMessage;
    }

    /**
     * setter method of {@link #isExistingForumMember}.
     *
     * @param isExistingForumMember: value to be set.
     */
    public void setIsExistingForumMember(String isExistingForumMember) {
        this.isExistingForumMember = isExistingForumMember;
    }

    /**
     * setter method of {@link #memberLogin}
     *
     * @param memberLogin: value to be set.
     */
    public void setMemberLogin(TMember memberLogin) {
        this.memberLogin = memberLogin;
    }

    /**
     * setter method of {@link #pendingHash}
     *
     * @param pendingHash: value to be set.
     */
    public void setPendingHash(String pendingHash) {
        this.pendingHash = pendingHash;
    }

    /**
     * setter method of {@link #pendingId}.
     *
     * @param pendingId: value to be set.
     */
    public void setPendingId(String pendingId) {
        this.pendingId = pendingId;
    }
}
