/*
 * Holds one forum thread record as a large set of mostly text fields plus nested T-types for the
 * forum, author, posts, poll, icons and similar parts, filled by Gson from JSON with
 * @SerializedName wherever the JSON key differs from the field name. Flags and counts are kept as
 * text, so callers compare strings rather than read booleans or numbers. A few fields start at -1
 * or false and change only through public setters: the AB_ values, the bank and tab indices, the
 * personalize markers, ad exclusion and the last visit time. Only three methods hold logic:
 * getSuicideStats creates its value on first read, getAudienceTrByAction searches the tracking
 * list, and isFavourite turns the fav text into a boolean. The rest are plain getters and setters
 * that pass list and object references straight through, so changing a returned list changes this
 * thread too.
 */
package soldelia.forum.dto;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implementing Serializable means every non-transient field is written when an instance is
 * serialized, including the nested TForum, TAuthor, TPost and other objects and the elements of
 * each list. Any of those that are non-null at that point must be serializable too, or writing
 * fails with NotSerializableException.
 */
public class TThread implements Serializable {
    /**
     * Has no annotation, so Gson matches it to a JSON key spelled exactly like the field under the
     * default naming policy. It can also be set later through setAB_sessionCode, which overwrites
     * whatever parsing put here.
     */
    private String AB_sessionCode;
    /**
     * The JSON key "exo" lands in AB_exo, so renaming the field is safe but changing the
     * annotation breaks parsing of that key.
     */
    @SerializedName("exo")
    private String AB_exo;
    /**
     * Unannotated like AB_sessionCode; it is read from a key of the same name and overwritten by
     * setAB_tr_ref.
     */
    private String AB_tr_ref;
    private String age;
    /**
     * Three separate fields hold bookmark data here: bookmarks, numOfBookmarks (key
     * "number_of_bookmark") and isBookmarked. No method in this class derives one from another, so
     * each must be set on its own.
     */
    private String bookmarks;
    @SerializedName("buy_sale")
    private String buySale;
    private String closed;
    private String coverimage;
    private String dateline;
    @SerializedName("dateline_str")
    private String datelineStr;
    private String digest;
    @SerializedName("emailnotify")
    private String emailNotify;
    /**
     * The only text flag this class interprets itself: isFavourite reads it and is true only for
     * the exact value "1". Note that isfav further down is a separate field that isFavourite never
     * looks at.
     */
    private String fav;
    private String fid;
    private String fname;
    private String followed;
    private String from;
    private String gid;
    private String hasMod;
    /**
     * Kept apart from rate; setHasRate writes only this field and leaves rate unchanged.
     */
    private String hasRate;
    private String isBookmarked;
    private String lastpost;
    @SerializedName("lastpost_str")
    private String lastpostStr;
    private String lastposter;
    private String magicUseTotal;
    private String matchedQueryHashTag;
    private String message;
    @SerializedName("minimize_message")
    private String minimizedMessage;
    private String moved;
    private String num;
    private String originalTidName;
    private String page;
    private String personalizeStartTime;
    private String pid;
    @SerializedName("allow_attach_readperm")
    private String allowAttachReadPerm;
    @SerializedName("allow_readperm")
    private String allowReadPerm;
    private String allowpost;
    private String allowreply;
    private String posts;
    private String premessage;
    private String priority;
    private String rate;
    private String readperm;
    private String refererFid;
    private String refererFrom;
    private String refererSrchtxt;
    private String replies;
    private String returned;
    private String special;
    private String status;
    private String subject;
    private String subscribed;
    private String subscription;
    private String threads;
    private String tid;
    private String to;
    private String total;
    private TForum forum;
    private TAuthor author;
    private TNavigation navigation;
    /**
     * A single TTypes object, distinct from the types list, the typeid string and the typeids
     * list. Each has its own getter and setter and nothing here keeps them consistent with one
     * another.
     */
    private TTypes type;

    @SerializedName("archived")
    private String archived;
    @SerializedName("autoclose")
    private String autoClose;
    @SerializedName("lastposter_badge")
    private String lastposterBadge;
    @SerializedName("lastposter_badge_url")
    private String lastposterBadgeUrl;
    @SerializedName("lastposter_is_vip")
    private String lastposterIsVip;
    /**
     * JSON key "suicide". It stays null after parsing when that key is missing, which is why
     * getSuicideStats fills it in on first read instead of returning null.
     */
    @SerializedName("suicide")
    private TSuicideStatus suicideStats;
    @SerializedName("thumb_avatar")
    private String thumbAvatar;
    @SerializedName("thumb_coverimage")
    private String thumbCoverimage;
    /**
     * The thumbnails, typeids and types lists stay null when their keys are absent from the JSON,
     * so callers must check for null before iterating them.
     */
    @SerializedName("thumbnails")
    private ArrayList<String> thumbNails;
    @SerializedName("typeids")
    private ArrayList<String> typeids;
    @SerializedName("types")
    private ArrayList<TTypes> types;
    private TIcons icons;
    /**
     * The pinned post from key "pinpost" is held apart from the post list below; setting one does
     * not add to or remove from the other.
     */
    @SerializedName("pinpost")
    private TPost pinPost;
    /**
     * Not annotated, so it is read from the key "post". Its getter and setter share this exact
     * list reference with callers.
     */
    private ArrayList<TPost> post;

    @SerializedName("displayorder")
    private String displayOrder;
    @SerializedName("is_focus")
    private String isFocus;
    @SerializedName("ismoderator")
    private String isModerator;
    /**
     * Separate from fav; isFavourite ignores this field, so a thread can have isfav set while
     * isFavourite still returns false.
     */
    private String isfav;
    @SerializedName("reaction_list")
    private ArrayList<TPostReactionElement> reactionList;
    @SerializedName("isSeniormoderator")
    private String isSeniorModerator;
    /**
     * Starts as "1". Gson builds the object through the implicit no-arg constructor, so this value
     * survives when the JSON has no "allowreaction" key and is replaced when the key is present.
     */
    private String allowreaction = "1";
    @SerializedName("media_type")
    private String mediaType;
    @SerializedName("disablead")
    private String disableAd;
    @SerializedName("number_of_bookmark")
    private String numOfBookmarks;
    @SerializedName("number_of_share")
    private String numOfShares;
    @SerializedName("is_subscribe_author_only")
    private String isSubscribeAuthorOnly;
    @SerializedName("water_post_count")
    private String waterPostCount;
    @SerializedName("water_post_total")
    private String waterPostTotal;
    @SerializedName("violate_keyword_raw")
    private String violateKeywordRaw;
    @SerializedName("violate_keyword")
    private String violateKeyword;
    @SerializedName("violate_author_id")
    private String violateAuthorId;
    @SerializedName("match_multiple_pid")
    private String matchMultiplePid;
    @SerializedName("first_pid")
    private String firstPid;
    private String source;
    private String url;
    @SerializedName("icon_image")
    private String iconImage;
    @SerializedName("is_openable")
    private String isOpenable;
    @SerializedName("link_reminder")
    private String linkReminderEnabled;
    @SerializedName("full_coverimage")
    private String fullCoverImage;
    /**
     * Key "is_minimize". This is not the same field as isThreadMinimized further down, which has
     * no annotation and its own getter and setter.
     */
    @SerializedName("is_minimize")
    private String isMinimize;
    private THighLight highlight;
    @SerializedName("pollstatus")
    private String pollStatus;
    private TPoll poll;
    @SerializedName("is_marketing_push")
    private String isMarketingPush;
    @SerializedName("image_mode_count")
    private String imageModeCount;
    @SerializedName("is_random_feed")
    private String isRandomFeed;
    private String shares;
    @SerializedName("image_ab")
    private String imageAB;
    private String typeid;
    @SerializedName("dfp_kv")
    private ArrayList<TDfpKv> dfpKv;
    private String views;
    @SerializedName("hashtags")
    private ArrayList<String> hashTags;
    @SerializedName("searchid")
    private String searchId;
    /**
     * The list that getAudienceTrByAction searches. Entries may be null, and the search skips any
     * null entry.
     */
    @SerializedName("audience_tr")
    private ArrayList<TAudienceTr> audienceTr;
    @SerializedName("votedate")
    private String voteDate;
    @SerializedName("votedate_str")
    private String voteDateStr;
    @SerializedName("post_popular_interval")
    private ArrayList<String> postPopularIntervals;
    @SerializedName("reason_required")
    private String reasonRequired;
    @SerializedName("from_fid")
    private String fromFid;
    @SerializedName("block_reply")
    private String blockReply;


    /**
     * It has no JSON annotation and is not transient, so Gson would also fill it from a JSON key
     * of the same name and write it out on serialization. It otherwise stays false until
     * setGoogleAdExcluded is called.
     */
    private boolean isGoogleAdExcluded = false; // exclude this one out of Google Ad spaces.
    /**
     * -1 is the starting value, kept until setLastVisitedTime stores a real time. Callers reading
     * it should treat -1 as never set.
     */
    private long lastVisitedTime = -1;
    /**
     * Starts false and changes only through setLoggedAbCover; isLoggedAbCover just reports it
     * back.
     */
    private boolean isLoggedAbCover = false;

    public THighLight getHighlight() { return highlight; }

    public String getNumOfBookmarks() { return numOfBookmarks; }

    public String getNumOfShares() { return numOfShares; }

    public boolean isGoogleAdExcluded() { return isGoogleAdExcluded; }

    public String getDisableAd() { return disableAd; }

    public String getMediaType() { return mediaType; }

    public String getAllowreaction() {
        return allowreaction;
    }

    public String getIsFocus() {
        return isFocus;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public String getIsModerator() {
        return isModerator;
    }

    public String getIsfav() {
        return isfav;
    }

    public String getIsSeniorModerator() {
        return isSeniorModerator;
    }

    public String getUrl() {
        return url;
    }

    public String getSubscription() {
        return subscription;
    }

    public String getAllowpost() {
        return allowpost;
    }

    public String getFromFid() {
        return fromFid;
    }

    public String getFrom() {
        return from;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing posts through the result
     * changes this thread. The result is null if the JSON had no "post" key and setPost was never
     * called.
     */
    public ArrayList<TPost> getPost() {
        return post;
    }

    public String getRefererFid() {
        return refererFid;
    }

    public String getRefererFrom() {
        return refererFrom;
    }

    public String getRefererSrchtxt() {
        return refererSrchtxt;
    }

    public String getAllowAttachReadPerm() {
        return allowAttachReadPerm;
    }

    public String getReturned() {
        return returned;
    }

    public String getAllowReadPerm() {
        return allowReadPerm;
    }

    public TNavigation getNavigation() {
        return navigation;
    }

    public TTypes getType() {
        return type;
    }

    public TAuthor getAuthor() {
        return author;
    }

    public String getAutoClose() {
        return autoClose;
    }

    public String getLastposterBadge() {
        return lastposterBadge;
    }

    public String getLastposterBadgeUrl() {
        return lastposterBadgeUrl;
    }

    public String getLastposterIsVip() {
        return lastposterIsVip;
    }

    /**
     * Never returns null. When the field is empty it stores a new TSuicideStatus and returns that
     * same instance, so changes a caller makes to it persist on later calls. Because of this,
     * reading the value can change the object's state and what it serializes.
     */
    public TSuicideStatus getSuicideStats() {
        if (suicideStats == null)
            suicideStats = new TSuicideStatus();
        return suicideStats;
    }

    public String getThumbAvatar() { return thumbAvatar; }

    public String getTypeid() { return typeid; }

    public String getThumbCoverimage() { return thumbCoverimage; }

    public ArrayList<String> getThumbNails() { return thumbNails; }

    public ArrayList<TTypes> getTypes() {
        return types;
    }

    public String getTid() {
        return tid;
    }

    public String getPid() {
        return pid;
    }

    public String getPremessage() {
        return premessage;
    }

    public String getCoverimage() {
        return coverimage;
    }

    public String getTotal() {
        return total;
    }

    public String getReplies() {
        return replies;
    }

    public String getSubject() {
        return subject;
    }

    public String getLastposter() {
        return lastposter;
    }

    public String getLastpost() {
        return lastpost;
    }

    public String getLastpostStr() {
        return lastpostStr;
    }

    public String getThreads() {
        return threads;
    }

    public String getMessage() {
        return message;
    }

    public String getAllowreply() {
        return allowreply;
    }

    public String getStatus() {
        return status;
    }

    public String getMinimizedMessage() {
        return minimizedMessage;
    }

    public String getMoved() {
        return moved;
    }

    public String getFname() {
        return fname;
    }

    public String getFid() {
        return fid;
    }

    public String getSubscribed() {
        return subscribed;
    }

    public String getFollowed() {
        return followed;
    }

    public String getBookmarks() {
        return bookmarks;
    }

    public String getBlockReply() {
        return blockReply;
    }

    public String getIsBookmarked() {
        return isBookmarked;
    }

    /**
     * Returns the raw list, which may be null. Use getAudienceTrByAction to look up a single entry
     * safely.
     */
    public ArrayList<TAudienceTr> getAudienceTr() { return audienceTr; }

    /**
     * Returns null when action is null or empty, or when the list is null or empty. Otherwise it
     * walks the list in order, skips null entries and returns the first entry whose getAction
     * matches action ignoring case. For example, with entries [null, "Click", "click"] and action
     * "CLICK", it returns the entry at index 1. An entry whose getAction is null never matches,
     * because equalsIgnoreCase(null) is false.
     */
    public TAudienceTr getAudienceTrByAction(String action) {
        if ( (!TextUtils.isEmpty(action)) && audienceTr != null && !audienceTr.isEmpty()) {
            for(int i = 0; i < audienceTr.size(); i++) {
                if (audienceTr.get(i) != null && action.equalsIgnoreCase(audienceTr.get(i).getAction())) {
                    return audienceTr.get(i);
                }
            }
        }
        return null;
    }

    public ArrayList<String> getPostPopularIntervals() { return postPopularIntervals; }

    public String getVoteDate() { return voteDate; }

    public String getVoteDateStr() {
        return voteDateStr;
    }

    /**
     * The getter sits above its field, but that does not matter: field initializers run at
     * construction, so this returns -1 until setBankIndex is called.
     */
    public int getBankIndex() { return bankIndex; }

    public void setBankIndex(int bankIndex) { this.bankIndex = bankIndex; }

    /**
     * Initialized to -1 and changed only by setBankIndex. Gson would also fill it from a key named
     * "bankIndex" if one were present.
     */
    private int bankIndex = -1;

    public String getMatchedQueryHashTag() {
        return matchedQueryHashTag;
    }

    /**
     * True only when fav equals "1" exactly. Null, an empty string, "0", "true" or " 1" all give
     * false. The result has the same value as "1".equals(fav).
     */
    public boolean isFavourite() {
        return (this.fav != null && !this.fav.isEmpty() && this.fav.equals("1"));
    }

    public ArrayList<String> getHashTags() {
        return hashTags;
    }

    public String getReasonRequired() {
        return reasonRequired;
    }

    /**
     * Initialized to -1, like bankIndex and personalizeType, and changed only through
     * setAB_homeTabIndex.
     */
    private int AB_homeTabIndex = -1;

    public int getAB_homeTabIndex() {
        return AB_homeTabIndex;
    }

    public void setAB_homeTabIndex(int AB_homeTabIndex) {
        this.AB_homeTabIndex = AB_homeTabIndex;
    }

    public boolean isLoggedAbCover() {
        return isLoggedAbCover;
    }

    /**
     * Overwrites the value parsing may have placed in AB_tr_ref; the next getAB_tr_ref call
     * returns this ref.
     */
    public void setAB_tr_ref(String ref) {
        AB_tr_ref = ref;
    }

    public void setAB_exo(String exo) {
        AB_exo = exo;
    }

    public void setAB_sessionCode(String sessionCode) {
        AB_sessionCode = sessionCode;
    }

    public String getAB_tr_ref() {
        return AB_tr_ref;
    }

    public String getAB_exo() {
        return AB_exo;
    }

    public String getAB_sessionCode() {
        return AB_sessionCode;
    }

    public String getHasRate() { return hasRate; }

    /**
     * Writes hasRate only; the separate rate field is set through setRate.
     */
    public void setHasRate(String rate){
        hasRate = rate;
    }

    public String getHasMod() {
        return hasMod;
    }

    public String getPosts() {
        return posts;
    }

    public String getOriginalTidName() {
        return originalTidName;
    }

    public String getPage() {
        return page;
    }

    public String getReadperm() {
        return readperm;
    }

    public String getRate() {
        return rate;
    }

    public String getDigest() {
        return digest;
    }

    public String getViolateAuthorId() {
        return violateAuthorId;
    }

    public String getViolateKeyword() {
        return violateKeyword;
    }

    public String getViolateKeywordRaw() {
        return violateKeywordRaw;
    }

    public String getArchived() {
        return archived;
    }

    public String getWaterPostCount() {
        return waterPostCount;
    }

    public String getWaterPostTotal() {
        return waterPostTotal;
    }

    public String getFirstPid() { return firstPid; }

    public String getEmailNotify() {
        return emailNotify;
    }

    public String getSource() {
        return source;
    }

    public String getGid() { return gid; }

    public TIcons getIcons() { return icons; }

    public TForum getForum() { return forum; }

    public TPost getPinPost() {
        return pinPost;
    }

    public ArrayList<TPostReactionElement> getReactionList() {
        return reactionList;
    }

    public String getIconImage() {
        return iconImage;
    }

    public String getIsOpenable() {
        return isOpenable;
    }

    /**
     * Returns the unannotated isThreadMinimized field, not isMinimize from "is_minimize". The two
     * are independent and may disagree.
     */
    public String getIsThreadMinimized() { return isThreadMinimized; }

    public String getIsMinimize() {  return isMinimize; }

    public String getLinkReminderEnabled() { return linkReminderEnabled; }

    public String getFullCoverImage() {
        return fullCoverImage;
    }

    public long getLastVisitedTime() { return lastVisitedTime; }

    /**
     * Declared here, after its getter, but it behaves like any other field: it is null until Gson
     * finds a key "isThreadMinimized" or setIsThreadMinimized is called.
     */
    private String isThreadMinimized;

    public TPoll getPoll() {
        return poll;
    }

    public String getPollStatus() {
        return pollStatus;
    }

    public String getPriority() {
        return priority;
    }

    public ArrayList<String> getTypeids() {
        return typeids;
    }

    /**
     * Stores the given list reference as is, so later changes the caller makes to that list show
     * through getTypeids.
     */
    public void setTypeids(ArrayList<String> typeids) {
        this.typeids = typeids;
    }

    public String getDateline() {
        return dateline;
    }

    public String getDatelineStr() {
        return datelineStr;
    }

    public String getBuySale() {
        return buySale;
    }

    public String getClosed() {
        return closed;
    }

    public String getAge() {
        return age;
    }

    public String getIsMarketingPush() {
        return isMarketingPush;
    }

    public String getImageAB() {
        return imageAB;
    }

    public String getImageModeCount() {
        return imageModeCount;
    }

    public String getIsRandomFeed() {
        return isRandomFeed;
    }

    public String getShares() {
        return shares;
    }

    public ArrayList<TDfpKv> getDfpKv() {
        return dfpKv;
    }

    public String getViews() {
        return views;
    }

    public String getPersonalizeStartTime() {
        return personalizeStartTime;
    }

    public int getPersonalizeType() { return personalizeType; }

    public boolean hasPersonalizeMask() { return hasPersonalizeMask; }

    public String getSearchId() { return searchId; }

    /**
     * personalizeType starts at -1 and hasPersonalizeMask at false. Each changes only through its
     * setter, setPersonalizeType and setPersonalizeMask, which the getters above read back.
     */
    private int personalizeType = -1;
    private boolean hasPersonalizeMask = false;

    public String getMagicUseTotal(){
        return magicUseTotal;
    }

    public String getFav() {
        return fav;
    }

    public String getIsSubscribeAuthorOnly() {
        return isSubscribeAuthorOnly;
    }

    public String getMatchMultiplePid() {
        return matchMultiplePid;
    }

    public String getNum() {
        return num;
    }

    public String getSpecial() {
        return special;
    }

    public String getTo() {
        return to;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    /**
     * Replaces only the types list. The single type object and the typeid and typeids fields keep
     * their values.
     */
    public void setTypes(ArrayList<TTypes> types) {
        this.types = types;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setReadperm(String readperm) {
        this.readperm = readperm;
    }

    public void setCoverimage(String coverimage) {
        this.coverimage = coverimage;
    }

    /**
     * The only setter for the isGoogleAdExcluded flag; the isGoogleAdExcluded() getter returns
     * whatever was last passed here.
     */
    public void setGoogleAdExcluded(boolean isGoogleAdExcluded) {
        this.isGoogleAdExcluded = isGoogleAdExcluded;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setDatelineStr(String datelineStr) {
        this.datelineStr = datelineStr;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMatchedQueryHashTag(String matchedQueryHashTag) {
        this.matchedQueryHashTag = matchedQueryHashTag;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setArchived(String archived) {
        this.archived = archived;
    }

    public void setSpecial(String special){
        this.special = special;
    }

    public void setAutoClose(String autoClose) {
        this.autoClose = autoClose;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public void setLastpost(String lastpost) {
        this.lastpost = lastpost;
    }

    public void setLastposter(String lastposter) {
        this.lastposter = lastposter;
    }

    public void setLastpostStr(String lastpostStr) {
        this.lastpostStr = lastpostStr;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Stores the time unchanged, with no check on its value. Passing -1 puts the field back to its
     * starting state.
     */
    public void setLastVisitedTime(long lastVisitedTime) {
        this.lastVisitedTime = lastVisitedTime;
    }

    /**
     * Replaces the default "1". Passing null leaves getAllowreaction returning null rather than
     * falling back to "1".
     */
    public void setAllowreaction(String allowreaction) {
        this.allowreaction = allowreaction;
    }

    public void setViolateKeyword(String violateKeyword) {
        this.violateKeyword = violateKeyword;
    }

    public void setSubscribed(String subscribed) {
        this.subscribed = subscribed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    /**
     * Replaces the list that getAudienceTrByAction searches, so later lookups see the new entries.
     * Passing null makes every lookup return null.
     */
    public void setAudienceTr(ArrayList<TAudienceTr> audienceTr) {
        this.audienceTr = audienceTr;
    }

    public void setPostPopularIntervals(ArrayList<String> postPopularIntervals) {
        this.postPopularIntervals = postPopularIntervals;
    }

    public void setIsBookmarked(String isBookmarked) { this.isBookmarked = isBookmarked; }

    public void setSource(String source) { this.source = source; }

    /**
     * Writes the flag that isLoggedAbCover returns; nothing else in this class reads it.
     */
    public void setLoggedAbCover(boolean loggedAbCover) { isLoggedAbCover = loggedAbCover; }

    public void setAllowAttachReadPerm(String allowAttachReadPerm) {
        this.allowAttachReadPerm = allowAttachReadPerm;
    }

    public void setAllowReadPerm(String allowReadPerm) {
        this.allowReadPerm = allowReadPerm;
    }

    public void setAllowpost(String allowpost) {
        this.allowpost = allowpost;
    }

    public void setAllowreply(String allowreply) {
        this.allowreply = allowreply;
    }

    public void setAuthor(TAuthor author) {
        this.author = author;
    }

    public void setBlockReply(String blockReply) {
        this.blockReply = blockReply;
    }

    public void setBookmarks(String bookmarks) {
        this.bookmarks = bookmarks;
    }

    public void setBuySale(String buySale) {
        this.buySale = buySale;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    public void setDfpKv(ArrayList<TDfpKv> dfpKv) {
        this.dfpKv = dfpKv;
    }

    public void setDisableAd(String disableAd) {
        this.disableAd = disableAd;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setEmailNotify(String emailNotify) {
        this.emailNotify = emailNotify;
    }

    /**
     * Changes what isFavourite returns: setFav("1") makes it true, and any other value, including
     * null, makes it false.
     */
    public void setFav(String fav) {
        this.fav = fav;
    }

    public void setFirstPid(String firstPid) {
        this.firstPid = firstPid;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setForum(TForum forum) {
        this.forum = forum;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromFid(String fromFid) {
        this.fromFid = fromFid;
    }

    public void setFullCoverImage(String fullCoverImage) {
        this.fullCoverImage = fullCoverImage;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setHasMod(String hasMod) {
        this.hasMod = hasMod;
    }

    public void setHashTags(ArrayList<String> hashTags) {
        this.hashTags = hashTags;
    }

    public void setHighlight(THighLight highlight) {
        this.highlight = highlight;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public void setIcons(TIcons icons) {
        this.icons = icons;
    }

    public void setImageAB(String imageAB) {
        this.imageAB = imageAB;
    }

    public void setImageModeCount(String imageModeCount) {
        this.imageModeCount = imageModeCount;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    public void setIsMarketingPush(String isMarketingPush) {
        this.isMarketingPush = isMarketingPush;
    }

    public void setIsMinimize(String isMinimize) {
        this.isMinimize = isMinimize;
    }

    public void setIsModerator(String isModerator) {
        this.isModerator = isModerator;
    }

    public void setIsOpenable(String isOpenable) {
        this.isOpenable = isOpenable;
    }

    public void setIsRandomFeed(String isRandomFeed) {
        this.isRandomFeed = isRandomFeed;
    }

    public void setIsSeniorModerator(String isSeniorModerator) {
        this.isSeniorModerator = isSeniorModerator;
    }

    public void setIsSubscribeAuthorOnly(String isSubscribeAuthorOnly) {
        this.isSubscribeAuthorOnly = isSubscribeAuthorOnly;
    }

    /**
     * Affects only isThreadMinimized. isMinimize and minimizedMessage keep their own values.
     */
    public void setIsThreadMinimized(String isThreadMinimized) {
        this.isThreadMinimized = isThreadMinimized;
    }

    public void setIsfav(String isfav) {
        this.isfav = isfav;
    }

    public void setLastposterBadge(String lastposterBadge) {
        this.lastposterBadge = lastposterBadge;
    }

    public void setLastposterBadgeUrl(String lastposterBadgeUrl) {
        this.lastposterBadgeUrl = lastposterBadgeUrl;
    }

    public void setLastposterIsVip(String lastposterIsVip) {
        this.lastposterIsVip = lastposterIsVip;
    }

    public void setLinkReminderEnabled(String linkReminderEnabled) {
        this.linkReminderEnabled = linkReminderEnabled;
    }

    public void setMagicUseTotal(String magicUseTotal) {
        this.magicUseTotal = magicUseTotal;
    }

    public void setMatchMultiplePid(String matchMultiplePid) {
        this.matchMultiplePid = matchMultiplePid;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMinimizedMessage(String minimizedMessage) {
        this.minimizedMessage = minimizedMessage;
    }

    public void setMoved(String moved) {
        this.moved = moved;
    }

    public void setNavigation(TNavigation navigation) {
        this.navigation = navigation;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setNumOfBookmarks(String numOfBookmarks) {
        this.numOfBookmarks = numOfBookmarks;
    }

    public void setNumOfShares(String numOfShares) {
        this.numOfShares = numOfShares;
    }

    public void setOriginalTidName(String originalTidName) {
        this.originalTidName = originalTidName;
    }

    /**
     * The setter for hasPersonalizeMask is named without the "has", while its getter keeps it;
     * both touch the same field.
     */
    public void setPersonalizeMask(boolean hasPersonalizeMask) {
        this.hasPersonalizeMask = hasPersonalizeMask;
    }

    public void setPersonalizeStartTime(String personalizeStartTime) {
        this.personalizeStartTime = personalizeStartTime;
    }

    /**
     * Overwrites the -1 starting value. No range is checked, so any int is stored as given.
     */
    public void setPersonalizeType(int personalizeType) {
        this.personalizeType = personalizeType;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Sets only the pinned post; the post list from setPost stays as it was.
     */
    public void setPinPost(TPost pinPost) {
        this.pinPost = pinPost;
    }

    public void setPoll(TPoll poll) {
        this.poll = poll;
    }

    public void setPollStatus(String pollStatus) {
        this.pollStatus = pollStatus;
    }

    /**
     * Shares the caller's list with this thread instead of copying it; getPost returns this same
     * reference.
     */
    public void setPost(ArrayList<TPost> post) {
        this.post = post;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public void setPremessage(String premessage) {
        this.premessage = premessage;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    /**
     * Stores the reaction list reference directly; no filtering or copying takes place.
     */
    public void setReactionList(ArrayList<TPostReactionElement> reactionList) {
        this.reactionList = reactionList;
    }

    public void setReasonRequired(String reasonRequired) {
        this.reasonRequired = reasonRequired;
    }

    public void setRefererFid(String refererFid) {
        this.refererFid = refererFid;
    }

    public void setRefererFrom(String refererFrom) {
        this.refererFrom = refererFrom;
    }

    public void setRefererSrchtxt(String refererSrchtxt) {
        this.refererSrchtxt = refererSrchtxt;
    }

    public void setReturned(String returned) {
        this.returned = returned;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public void setThreads(String threads) {
        this.threads = threads;
    }

    public void setThumbAvatar(String thumbAvatar) {
        this.thumbAvatar = thumbAvatar;
    }

    public void setThumbCoverimage(String thumbCoverimage) {
        this.thumbCoverimage = thumbCoverimage;
    }

    /**
     * Stores the caller's list reference, so later edits to that list show through getThumbNails.
     */
    public void setThumbNails(ArrayList<String> thumbNails) {
        this.thumbNails = thumbNails;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Sets the single TTypes object only; the types list is changed through setTypes.
     */
    public void setType(TTypes type) {
        this.type = type;
    }

    /**
     * Sets the typeid string only; the typeids list set through setTypeids is left unchanged.
     */
    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViolateAuthorId(String violateAuthorId) {
        this.violateAuthorId = violateAuthorId;
    }

    public void setViolateKeywordRaw(String violateKeywordRaw) {
        this.violateKeywordRaw = violateKeywordRaw;
    }

    public void setVoteDate(String voteDate) {
        this.voteDate = voteDate;
    }

    public void setVoteDateStr(String voteDateStr) {
        this.voteDateStr = voteDateStr;
    }

    public void setWaterPostCount(String waterPostCount) {
        this.waterPostCount = waterPostCount;
    }

    public void setWaterPostTotal(String waterPostTotal) {
        this.waterPostTotal = waterPostTotal;
    }
}
