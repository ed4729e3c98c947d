/*
 * Holds one member's account and profile fields as plain strings for a legacy auto-login record,
 * with one getter and one setter per field and no logic between them. Every field is a String, so
 * counts, sizes, dates and flags arrive unparsed and callers must convert them. Some accessor
 * names are spelled differently from the fields they wrap, so code that matches getter names and
 * code that matches field names see different keys. It implements Serializable without declaring a
 * serialVersionUID, so its field set defines its serialized shape.
 */
package soldelia.forum.dto_legacy;

import java.io.Serializable;

public class TLegacyAutoLogin implements Serializable {

    /**
     * Only password, questionId and answerHint start as empty strings; every other field has no
     * initializer and stays null until its setter runs, so getters such as getGroupid() or
     * getUid() can return null on a fresh instance.
     */
    private String password = "";
    private String questionId = "";
    private String answerHint = "";
    private String groupid;
    private String needUpdateUsername;
    private String encoded;
    private String lastpost;
    private String lastpostStr;

    public String getAnswerHint() {
        return answerHint;
    }
    public void setAnswerHint(String answerHint) {
        this.answerHint = answerHint;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    /**
     * Wraps questionId, although the accessor spells the suffix "ID" in capitals and the field
     * does not.
     */
    public String getQuestionID() {
        return questionId;
    }
    public void setQuestionID(String questionID) {
        this.questionId = questionID;
    }
    public String getGroupid() {
        return groupid;
    }
    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
    /**
     * Wraps the camel-case field needUpdateUsername under an underscore name.
     */
    public String getNeed_update_username() {
        return needUpdateUsername;
    }
    public void setNeed_update_username(String needUpdateUsername) {
        this.needUpdateUsername = needUpdateUsername;
    }
    public String getEncoded() {
        return encoded;
    }
    public void setEncoded(String encoded) {
        this.encoded = encoded;
    }
    public String getLastpost() {
        return lastpost;
    }
    public void setLastpost(String lastpost) {
        this.lastpost = lastpost;
    }
    /**
     * Returns lastpostStr, a field separate from lastpost, so setting one leaves the other
     * unchanged.
     */
    public String getLastpost_str() {
        return lastpostStr;
    }
    public void setLastpost_str(String lastpostStr) {
        this.lastpostStr = lastpostStr;
    }
    /**
     * The fields behind this and the remaining accessors are declared at the end of the class.
     */
    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public String getAvatarwidth() {
        return avatarwidth;
    }
    public void setAvatarwidth(String avatarwidth) {
        this.avatarwidth = avatarwidth;
    }
    public String getAvatarheight() {
        return avatarheight;
    }
    public void setAvatarheight(String avatarheight) {
        this.avatarheight = avatarheight;
    }
    public String getReadaccess() {
        return readaccess;
    }
    public void setReadaccess(String readaccess) {
        this.readaccess = readaccess;
    }
    public String getPosts() {
        return posts;
    }
    public void setPosts(String posts) {
        this.posts = posts;
    }
    public String getCredits() {
        return credits;
    }
    public void setCredits(String credits) {
        this.credits = credits;
    }
    public String getCoins() {
        return coins;
    }
    public void setCoins(String coins) {
        this.coins = coins;
    }
    public String getRegdate() {
        return regdate;
    }
    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }
    public String getTotalol() {
        return totalol;
    }
    public void setTotalol(String totalol) {
        this.totalol = totalol;
    }
    public String getDigestposts() {
        return digestposts;
    }
    public void setDigestposts(String digestposts) {
        this.digestposts = digestposts;
    }
    public String getLocation() {
        return location;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public String getSite() {
        return site;
    }
    public void setSite(String site) {
        this.site = site;
    }
    public String getLastvisit() {
        return lastvisit;
    }
    public void setLastvisit(String lastvisit) {
        this.lastvisit = lastvisit;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getGrouptitle() {
        return grouptitle;
    }
    public void setGrouptitle(String grouptitle) {
        this.grouptitle = grouptitle;
    }
    public String getExtcredits2() {
        return extcredits2;
    }
    public void setExtcredits2(String extcredits2) {
        this.extcredits2 = extcredits2;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getSecques() {
        return secques;
    }
    public void setSecques(String secques) {
        this.secques = secques;
    }
    public String getShowemail() {
        return showemail;
    }
    public void setShowemail(String showemail) {
        this.showemail = showemail;
    }
    private String avatar;
    private String avatarwidth;
    private String avatarheight;
    private String readaccess;
    private String posts;
    private String credits;
    private String coins;
    private String extcredits2;
    private String regdate;
    private String totalol;
    private String digestposts;
    private String location;
    private String site;
    private String lastvisit;
    private String email;
    private String secques;
    private String showemail;
    private String username;
    private String uid;
    private String nickname;
    private String grouptitle;
}
