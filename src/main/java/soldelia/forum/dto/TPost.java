/*
 * Holds one forum post decoded by Gson from the server's JSON. Fields with @SerializedName read
 * the named key, and all others read a key spelled exactly like the field, so renaming an
 * unannotated field changes which JSON key fills it. Flags and counts stay raw strings that
 * callers interpret themselves, as isAuthorFIdBanned does by comparing with "1". Beyond plain
 * accessors, the class adds a check-height state with three constants that starts unset, and a
 * hashCode computed from pid alone.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of a post also writes its author, reaction, attachments and tooltips, so
 * those types must be serializable too for the write to succeed.
 */
public class TPost implements Serializable {
    private String fid;
    private String fname;
    private String tid;
    /**
     * The post id is the only input to hashCode. It must be set before a post is hashed, because
     * hashCode reads it without a null check and a null pid throws NullPointerException.
     */
    private String pid;
    private String number;
    private String dateline;
    /**
     * The body text arrives under the JSON key message and is read through getContent, not through
     * a getter named after the key.
     */
    @SerializedName("message")
    private String content;
    private String url;
    @SerializedName("allowhiddenpostbyta")
    private String allowHiddenPostByThreadAuthor;
    @SerializedName("banpost")
    private String banPost;
    @SerializedName("block_quote")
    private String blockQuote;
    @SerializedName("block_quote_message")
    private String blockQuoteMessage;
    @SerializedName("checkheight")
    private String checkHeight;
    @SerializedName("allow_edit")
    private String allowEdit;
    @SerializedName("allowpinpost")
    private String allowPinPost;
    @SerializedName("allow_post_actions")
    private String allowPostActions;
    @SerializedName("water_post")
    private String waterPost;
    @SerializedName("allow_remove_pinpost")
    private String allowRemovePinPost;
    @SerializedName("allow_user_block")
    private String allowUserBlock;   // Can block this poster?
    @SerializedName("author_user_blocked")
    private String authorUserBlocked;
    @SerializedName("dateline_str")
    private String datelineStr;
    /**
     * hasRate, rate and first have no annotation, so Gson fills them only from keys with exactly
     * these names.
     */
    private String hasRate;
    @SerializedName("quoted_count")
    private String quotedCount;
    private String rate;
    private String first;
    @SerializedName("is_minimize")
    private String isMinimize;
    @SerializedName("is_openable")
    private String isOpenable;
    @SerializedName("is_quote_post")
    private String isQuotePost;
    @SerializedName("premessage")
    private String premessage;
    @SerializedName("sharepost_message")
    private String sharePostMessage;
    @SerializedName("sharepost_image")
    private String sharePostImage;
    /**
     * Filled from the plain JSON key hidden.
     */
    @SerializedName("hidden")
    private String hiddenReply;
    /**
     * Kept as the raw string, so getAuthorFIdBanned returns exactly what the server sent;
     * isAuthorFIdBanned gives the boolean view.
     */
    @SerializedName("author_fid_banned")
    private String authorFIdBanned;
    /**
     * Nested object decoded from post_reaction; it is null when the key is absent.
     */
    @SerializedName("post_reaction")
    private TPostReaction postReaction;

    private TAuthor author;
    private boolean isFollowedAuthor;

    private ArrayList<String> images;
    /**
     * The Java field is singular but the JSON key is attachments; Gson fills it as a list of
     * TAttachment.
     */
    @SerializedName("attachments")
    private ArrayList<TAttachment> attachment;

    /**
     * These are the three values checkHeightState can take. The class's own code changes that
     * field only in setCheckHeightState, so it stays at NOT_INIT (0) until a caller stores LONG
     * (1) or NORMAL (2).
     */
    public static final int STATE_CHECK_HEIGHT_NOT_INIT = 0;
    public static final int STATE_CHECK_HEIGHT_LONG = 1;
    public static final int STATE_CHECK_HEIGHT_NORMAL = 2;

    /**
     * Starts at NOT_INIT because Gson builds posts through the implicit no-arg constructor, which
     * runs this initializer; a JSON key named checkHeightState would still overwrite it.
     */
    private int checkHeightState = STATE_CHECK_HEIGHT_NOT_INIT;
    /**
     * Held as a string rather than a boolean, like the other flags, and matched by Gson to a key
     * of the same name.
     */
    private String isLongContentExpanded;

    @SerializedName("lastpost_str")
    private String lastpostStr;
    @SerializedName("tooltip")
    private ArrayList<TTooltip> tooltip;
    @SerializedName("has_image")
    private String hasImage;
    @SerializedName("has_video")
    private String hasVideo;
    /**
     * Stays 0 unless it is set through setPosition or by a JSON key named position.
     */
    private int position;
    private String subject;
    private String candy;
    /**
     * Deprecated and unannotated, so only a key named isReportPostAutoHidden fills it; the
     * annotated reportPostAutoHide below reads report_post_auto_hide.
     */
    @Deprecated
    private String isReportPostAutoHidden;
    @SerializedName("report_post_auto_hide")
    private String reportPostAutoHide;
    @SerializedName("violation_message")
    private String violationMessage;
    /**
     * These two flags have no annotation, unlike waterPost and violationMessage, so they are
     * filled only from keys spelled exactly like the field names.
     */
    private String isWaterPostHidden;
    private String isViolationHidden;
    @SerializedName("is_bookmarked")
    private String isBookmarked;
    @SerializedName("skip_link_reminder")
    private String skipLinkReminder;

    public String getAllowEdit() {
        return allowEdit;
    }

    public String getAllowHiddenPostByThreadAuthor() {
        return allowHiddenPostByThreadAuthor;
    }

    public String getAllowPinPost() {
        return allowPinPost;
    }

    public String getAllowPostActions() {
        return allowPostActions;
    }

    public String getAllowRemovePinPost() {
        return allowRemovePinPost;
    }

    public String getAllowUserBlock() {
        return allowUserBlock;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this post; the result
     * is null when the response had no attachments key.
     */
    public ArrayList<TAttachment> getAttachment() {
        return attachment;
    }

    /** Set by the app from the member's following list, not by the server. */
    public boolean isFollowedAuthor() {
        return isFollowedAuthor;
    }

    public void setFollowedAuthor(boolean followedAuthor) {
        isFollowedAuthor = followedAuthor;
    }

    public TAuthor getAuthor() {
        return author;
    }

    public String getAuthorFIdBanned() {
        return authorFIdBanned;
    }

    public String getAuthorUserBlocked() {
        return authorUserBlocked;
    }

    public String getBanPost() {
        return banPost;
    }

    public String getBlockQuote() {
        return blockQuote;
    }

    public String getBlockQuoteMessage() {
        return blockQuoteMessage;
    }

    public String getCandy() {
        return candy;
    }

    public String getCheckHeight() {
        return checkHeight;
    }

    /**
     * Holds one of the three STATE_CHECK_HEIGHT constants unless a caller or the JSON stored
     * another int.
     */
    public int getCheckHeightState() {
        return checkHeightState;
    }

    public String getContent() {
        return content;
    }

    public String getDateline() {
        return dateline;
    }

    public String getDatelineStr() {
        return datelineStr;
    }

    public String getFid() {
        return fid;
    }

    public String getFirst() {
        return first;
    }

    public String getFname() {
        return fname;
    }

    public String getHasImage() {
        return hasImage;
    }

    public String getHasRate() {
        return hasRate;
    }

    public String getHasVideo() {
        return hasVideo;
    }

    public String getHiddenReply() {
        return hiddenReply;
    }

    /**
     * Works like getAttachment: it returns the live list or null, never a copy.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public String getIsBookmarked() {
        return isBookmarked;
    }

    public String getIsLongContentExpanded() {
        return isLongContentExpanded;
    }

    public String getIsMinimize() {
        return isMinimize;
    }

    public String getIsOpenable() {
        return isOpenable;
    }

    public String getIsQuotePost() {
        return isQuotePost;
    }

    @Deprecated
    public String getIsReportPostAutoHidden() {
        return isReportPostAutoHidden;
    }

    public String getIsViolationHidden() {
        return isViolationHidden;
    }

    public String getIsWaterPostHidden() {
        return isWaterPostHidden;
    }

    public String getLastpostStr() {
        return lastpostStr;
    }

    public String getNumber() {
        return number;
    }

    public String getPid() {
        return pid;
    }

    public int getPosition() {
        return position;
    }

    public TPostReaction getPostReaction() {
        return postReaction;
    }

    public String getPremessage() {
        return premessage;
    }

    public String getQuotedCount() {
        return quotedCount;
    }

    public String getRate() {
        return rate;
    }

    public String getReportPostAutoHide() {
        return reportPostAutoHide;
    }

    public String getSharePostImage() {
        return sharePostImage;
    }

    public String getSharePostMessage() {
        return sharePostMessage;
    }

    public String getSkipLinkReminder() {
        return skipLinkReminder;
    }

    public String getSubject() {
        return subject;
    }

    public String getTid() {
        return tid;
    }

    public ArrayList<TTooltip> getTooltip() {
        return tooltip;
    }

    public String getUrl() {
        return url;
    }

    public String getViolationMessage() {
        return violationMessage;
    }

    public String getWaterPost() {
        return waterPost;
    }

    /**
     * The hash depends only on pid, so two posts with the same pid hash alike whatever their other
     * fields hold.
     */
    @Override
    public int hashCode() {
        // Starts at 7 and folds in each char as h = h * 31 + c. For pid "12" that gives 7 * 31 +
        // 49 = 266, then 266 * 31 + 50 = 8296. Long ids overflow int and wrap, which still yields
        // a stable value, and an empty pid gives 7.
        int h = 7;
        for (int i = 0; i < pid.length(); i++) {
            char val = pid.charAt(i);
            h = h * 31 + val;
        }

        return h;
    }

    /**
     * True only when the raw value equals "1" exactly. null, "0", "true" and " 1" all give false,
     * and a null field does not throw because the literal is the receiver.
     */
    public boolean isAuthorFIdBanned() {
        return "1".equals(authorFIdBanned);
    }

    public void setAllowEdit(String allowEdit) {
        this.allowEdit = allowEdit;
    }

    public void setAllowHiddenPostByThreadAuthor(String allowHiddenPostByThreadAuthor) {
        this.allowHiddenPostByThreadAuthor = allowHiddenPostByThreadAuthor;
    }

    public void setAllowPinPost(String allowPinPost) {
        this.allowPinPost = allowPinPost;
    }

    public void setAllowPostActions(String allowPostActions) {
        this.allowPostActions = allowPostActions;
    }

    public void setAllowRemovePinPost(String allowRemovePinPost) {
        this.allowRemovePinPost = allowRemovePinPost;
    }

    public void setAllowUserBlock(String allowUserBlock) {
        this.allowUserBlock = allowUserBlock;
    }

    public void setAttachment(ArrayList<TAttachment> attachment) {
        this.attachment = attachment;
    }

    public void setAuthor(TAuthor author) {
        this.author = author;
    }

    public void setAuthorFIdBanned(String authorFIdBanned) {
        this.authorFIdBanned = authorFIdBanned;
    }

    public void setAuthorUserBlocked(String authorUserBlocked) {
        this.authorUserBlocked = authorUserBlocked;
    }

    public void setBanPost(String banPost) {
        this.banPost = banPost;
    }

    public void setBlockQuote(String blockQuote) {
        this.blockQuote = blockQuote;
    }

    public void setBlockQuoteMessage(String blockQuoteMessage) {
        this.blockQuoteMessage = blockQuoteMessage;
    }

    public void setCandy(String candy) {
        this.candy = candy;
    }

    public void setCheckHeight(String checkHeight) {
        this.checkHeight = checkHeight;
    }

    /**
     * Stores any int without checking it against the three STATE_CHECK_HEIGHT constants.
     */
    public void setCheckHeightState(int checkHeightState) {
        this.checkHeightState = checkHeightState;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setDatelineStr(String datelineStr) {
        this.datelineStr = datelineStr;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setHasImage(String hasImage) {
        this.hasImage = hasImage;
    }

    public void setHasRate(String hasRate) {
        this.hasRate = hasRate;
    }

    public void setHasVideo(String hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void setHiddenReply(String hiddenReply) {
        this.hiddenReply = hiddenReply;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getImages.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setIsBookmarked(String isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    /**
     * Takes a string, not a boolean; this class gives no meaning to its value.
     */
    public void setIsLongContentExpanded(String isLongContentExpanded) {
        this.isLongContentExpanded = isLongContentExpanded;
    }

    public void setIsMinimize(String isMinimize) {
        this.isMinimize = isMinimize;
    }

    public void setIsOpenable(String isOpenable) {
        this.isOpenable = isOpenable;
    }

    public void setIsQuotePost(String isQuotePost) {
        this.isQuotePost = isQuotePost;
    }

    @Deprecated
    public void setIsReportPostAutoHidden(String isReportPostAutoHidden) {
        this.isReportPostAutoHidden = isReportPostAutoHidden;
    }

    public void setIsViolationHidden(String isViolationHidden) {
        this.isViolationHidden = isViolationHidden;
    }

    public void setIsWaterPostHidden(String isWaterPostHidden) {
        this.isWaterPostHidden = isWaterPostHidden;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Changing pid changes hashCode, so a post should not get a new pid while it sits in a HashSet
     * or serves as a HashMap key, or later lookups will miss it.
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPostReaction(TPostReaction postReaction) {
        this.postReaction = postReaction;
    }

    public void setPremessage(String premessage) {
        this.premessage = premessage;
    }

    public void setQuotedCount(String quotedCount) {
        this.quotedCount = quotedCount;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setReportPostAutoHide(String reportPostAutoHide) {
        this.reportPostAutoHide = reportPostAutoHide;
    }

    public void setSharePostImage(String sharePostImage) {
        this.sharePostImage = sharePostImage;
    }

    public void setSharePostMessage(String sharePostMessage) {
        this.sharePostMessage = sharePostMessage;
    }

    public void setSkipLinkReminder(String skipLinkReminder) {
        this.skipLinkReminder = skipLinkReminder;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTooltip(ArrayList<TTooltip> tooltip) {
        this.tooltip = tooltip;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViolationMessage(String violationMessage) {
        this.violationMessage = violationMessage;
    }

    public void setWaterPost(String waterPost) {
        this.waterPost = waterPost;
    }
}
