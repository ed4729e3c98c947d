/*
 * Holds one private message as read from JSON: its ids, timestamps, subject and body in plain and
 * HTML forms, plus the sender's and recipient's names, ids, badges and VIP flags. Every value is
 * kept as a string exactly as sent, with null for a missing key; the class does no parsing,
 * formatting or validation. The msgFrom and msgTo groups mirror each other field for field.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * All fields are Strings, so an instance serializes as a whole; with no serialVersionUID the JVM
 * derives one from the class shape, so adding or renaming a field makes older serialized copies
 * fail to load.
 */
public class TPm implements Serializable {
    private String announce;
    private String avatar;

    /**
     * dateline and dateline_str are two keys: dataLine keeps the first as sent and dateLineStr the
     * second, with no conversion between them here.
     */
    @SerializedName("dateline")
    private String dataLine;

    @SerializedName("dateline_str")
    private String dateLineStr;
    private String id;

    /**
     * Flags such as is_new, the two is_vip keys and reportpost_handled are strings, so tests must
     * compare text, and null means the key was absent.
     */
    @SerializedName("is_new")
    private String isNew;
    private String message;

    /**
     * message and message_html are separate keys; messageHtml is not derived from message in this
     * class.
     */
    @SerializedName("message_html")
    private String messageHtml;

    @SerializedName("msgfrom")
    private String msgFrom;

    @SerializedName("msgfrom_badge")
    private String msgFromBadge;

    @SerializedName("msgfrom_badge_url")
    private String msgFromBadgeUrl;

    /**
     * The sender id key is msgfromid with no underscore, unlike msgfrom_badge; each annotation
     * must match its key exactly or the field stays null.
     */
    @SerializedName("msgfromid")
    private String msgFromId;

    @SerializedName("msgfrom_is_vip")
    private String msgFromIsVip;

    @SerializedName("msgto")
    private String msgTo;

    @SerializedName("msgto_badge")
    private String msgToBadge;

    @SerializedName("msgto_badge_url")
    private String msgToBadgeUrl;

    /**
     * The recipient follows the same pattern: msgtoid has no underscore while msgto_badge_url and
     * msgto_is_vip do.
     */
    @SerializedName("msgtoid")
    private String msgToId;

    @SerializedName("msgto_is_vip")
    private String msgToIsVip;
    private String num;
    /**
     * id, num and pmid are three separate fields filled from their own keys; nothing here links or
     * checks them against each other.
     */
    private String pmid;

    @SerializedName("reportpost_handled")
    private String reportpostHandled;
    private String subject;

    public String getAnnounce() {
        return announce;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDataLine() {
        return dataLine;
    }

    public String getDateLineStr() {
        return dateLineStr;
    }

    public String getId() {
        return id;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageHtml() {
        return messageHtml;
    }

    public String getMsgFrom() {
        return msgFrom;
    }

    public String getMsgFromBadge() {
        return msgFromBadge;
    }

    public String getMsgFromBadgeUrl() {
        return msgFromBadgeUrl;
    }

    public String getMsgFromId() {
        return msgFromId;
    }

    public String getMsgFromIsVip() {
        return msgFromIsVip;
    }

    public String getMsgTo() {
        return msgTo;
    }

    public String getMsgToBadge() {
        return msgToBadge;
    }

    public String getMsgToBadgeUrl() {
        return msgToBadgeUrl;
    }

    public String getMsgToId() {
        return msgToId;
    }

    public String getMsgToIsVip() {
        return msgToIsVip;
    }

    public String getNum() {
        return num;
    }

    public String getPmid() {
        return pmid;
    }

    public String getReportpostHandled() {
        return reportpostHandled;
    }

    public String getSubject() {
        return subject;
    }

    public void setAnnounce(String announce) {
        this.announce = announce;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDataLine(String dataLine) {
        this.dataLine = dataLine;
    }

    public void setDateLineStr(String dateLineStr) {
        this.dateLineStr = dateLineStr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageHtml(String messageHtml) {
        this.messageHtml = messageHtml;
    }

    public void setMsgFrom(String msgFrom) {
        this.msgFrom = msgFrom;
    }

    public void setMsgFromBadge(String msgFromBadge) {
        this.msgFromBadge = msgFromBadge;
    }

    public void setMsgFromBadgeUrl(String msgFromBadgeUrl) {
        this.msgFromBadgeUrl = msgFromBadgeUrl;
    }

    public void setMsgFromId(String msgFromId) {
        this.msgFromId = msgFromId;
    }

    public void setMsgFromIsVip(String msgFromIsVip) {
        this.msgFromIsVip = msgFromIsVip;
    }

    public void setMsgTo(String msgTo) {
        this.msgTo = msgTo;
    }

    public void setMsgToBadge(String msgToBadge) {
        this.msgToBadge = msgToBadge;
    }

    public void setMsgToBadgeUrl(String msgToBadgeUrl) {
        this.msgToBadgeUrl = msgToBadgeUrl;
    }

    public void setMsgToId(String msgToId) {
        this.msgToId = msgToId;
    }

    public void setMsgToIsVip(String msgToIsVip) {
        this.msgToIsVip = msgToIsVip;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPmid(String pmid) {
        this.pmid = pmid;
    }

    public void setReportpostHandled(String reportpostHandled) {
        this.reportpostHandled = reportpostHandled;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
