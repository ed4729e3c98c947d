/*
 * Carries the state of one login attempt as plain Serializable data. It holds the typed
 * credentials and security answer, site and member ids, login type, email or phone and a status
 * message. It also holds fb-prefixed profile and token fields, a verification code, pending ids
 * with a pending TMember, and the name, avatar and uid to display. Every accessor reads or writes
 * one field directly, with no validation, trimming or copying.
 */
package soldelia.forum.dto;

import java.io.Serializable;

/**
 * Serializable, so Java serialization writes every field, including pendingMember; TMember must
 * therefore be serializable for that to succeed.
 */
public class AutoLogin
        implements Serializable
{
    /**
     * The credential fields start as empty strings, so their getters return "" rather than null
     * before any setter runs.
     */
    private String loginUsername = "";
    private String loginPassword = "";
    private String loginSecurityQuestionId = ""; // id of SecurityQuestion
    private String loginSecurityAnswer = "";

    /**
     * site_id, loginType, loginEmailPhone and statusMessage are null until set.
     */
    private String site_id;
    private String loginMid = "";
    private String loginType;
    private String loginEmailPhone;
    private String statusMessage;

    /**
     * The fb-prefixed fields all start null; fbAvator keeps that spelling in its accessor names.
     */
    private String fbId;
    private String fbFName;
    private String fbAvator;
    private String fbEMail;
    private String fbToken;
    /**
     * verCode, pendingId and pendingHash are null until a setter stores them.
     */
    private String verCode;
    private String pendingId;
    private String pendingHash;

    /**
     * Stored by reference, so changes made to the TMember passed in show through getPendingMember.
     */
    private TMember pendingMember;
    /**
     * The display fields default to empty strings, unlike the pending fields above.
     */
    private String displayAvatar = "";
    private String displayUsername = "";
    private String displayUid = "";
    /**
     * Held as a String, not a boolean; whatever text is set comes back unchanged.
     */
    private String isQuickRegister;

    public String getLoginUsername()
    {
        return loginUsername;
    }

    /**
     * Setters accept null, which then replaces the empty-string default.
     */
    public void setLoginUsername(String loginUsername)
    {
        this.loginUsername = loginUsername;
    }

    public String getLoginPassword()
    {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword)
    {
        this.loginPassword = loginPassword;
    }

    public String getLoginSecurityQuestionId()
    {
        return loginSecurityQuestionId;
    }

    public void setLoginSecurityQuestionId(String loginSecurityQuestionId)
    {
        this.loginSecurityQuestionId = loginSecurityQuestionId;
    }

    public String getLoginSecurityAnswer()
    {
        return loginSecurityAnswer;
    }

    public void setLoginSecurityAnswer(String loginSecurityAnswer)
    {
        this.loginSecurityAnswer = loginSecurityAnswer;
    }

    public String getSite_id()
    {
        return site_id;
    }

    public void setSite_id(String site_id)
    {
        this.site_id = site_id;
    }

    public String getFbId()
    {
        return fbId;
    }

    public void setFbId(String fbId)
    {
        this.fbId = fbId;
    }

    public String getFbFName()
    {
        return fbFName;
    }

    public void setFbFName(String fbFName)
    {
        this.fbFName = fbFName;
    }

    public String getFbAvator()
    {
        return fbAvator;
    }

    public void setFbAvator(String fbAvator)
    {
        this.fbAvator = fbAvator;
    }

    public String getFbEMail()
    {
        return fbEMail;
    }

    public void setFbEMail(String fbEMail)
    {
        this.fbEMail = fbEMail;
    }

    public String getFbToken()
    {
        return fbToken;
    }

    public void setFbToken(String fbToken)
    {
        this.fbToken = fbToken;
    }

    public String getLoginMid()
    {
        return loginMid;
    }

    public void setLoginMid(String loginMid)
    {
        this.loginMid = loginMid;
    }

    public String getLoginType() {return loginType;}

    public void setLoginType(String loginType) {this.loginType = loginType;}

    public String getLoginEmailPhone() {return loginEmailPhone;}

    public void setLoginEmailPhone(String loginEmailPhone) {this.loginEmailPhone = loginEmailPhone;}

    public String getStatusMessage()
    {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage)
    {
        this.statusMessage = statusMessage;
    }

    public String getVerCode() {return verCode;}

    public void setVerCode(String verCode) {this.verCode = verCode;}

    public String getPendingId() {return pendingId;}

    public void setPendingId(String pendingId) {this.pendingId = pendingId;}

    public String getPendingHash() {return pendingHash;}

    public void setPendingHash(String pendingHash) {this.pendingHash = pendingHash;}

    public TMember getPendingMember() {
    return pendingMember;
}

    public void setPendingMember(TMember pendingMember) {
    this.pendingMember = pendingMember;
}

    public String getDisplayAvatar() {
        return displayAvatar;
    }

    public void setDisplayAvatar(String displayAvatar) {
        this.displayAvatar = displayAvatar;
    }

    public String getDisplayUsername() {
        return displayUsername;
    }

    public void setDisplayUsername(String displayUsername) {
        this.displayUsername = displayUsername;
    }

    public String getDisplayUid() {
        return displayUid;
    }

    public void setDisplayUid(String displayUid) {
        this.displayUid = displayUid;
    }

    public String getIsQuickRegister()
    {
        return isQuickRegister;
    }

    public void setIsQuickRegister(String isQuickRegister)
    {
        this.isQuickRegister = isQuickRegister;
    }
}
