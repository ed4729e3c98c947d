/*
 * Mutable holder for everything a post being composed carries: thread and forum ids, subject and
 * body text, attachments local and remote, video info, polling settings, link preview images,
 * tagged users and buddies to message. It has no logic beyond lazily creating one list; every
 * getter returns the stored object itself, so callers that change a returned list change the
 * draft. Being Serializable, the whole draft, including every list and its elements, goes through
 * Java serialization together, so any element type that cannot be serialized makes writing the
 * draft throw NotSerializableException.
 */
package soldelia.forum.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import soldelia.forum.app.PostReactBaseFragment;

public class PostDraft implements Serializable {
    private String tid;
    private String fid;
    /**
     * Subject, content and newsContent start as empty strings rather than null, so a new draft can
     * be read without null checks; the setters still accept null.
     */
    private String subject = "";
    private String price;
    private String content = "";
    private String remark;
    private String tradeTypeID;
    private List<String> typeIds;
    private String typeId;
    private String newsContent = "";
    /**
     * A new draft starts with location tagging fully on.
     */
    private PostReactBaseFragment.LocationTagState locationTagState = PostReactBaseFragment.LocationTagState.ALL_ON;
    private String url;
    /**
     * Only stored and returned here; nothing in this class sets it from url.
     */
    private boolean isUrlInWhiteList;
    // For msg to buddys
    private ArrayList<TBuddy> msgToBuddys;

    /**
     * Ids collected for deletion; null until a caller sets a list.
     */
    private ArrayList<String> deleteAids;

    /**
     * Plain counters kept as ints; they start at 0 and change only through their setters.
     */
    private int imgFromCamera;

    private int videoTookFromCamera;

    /**
     * Every attachment list below is null until its setter is called, unlike ogImgAttachments and
     * userNameTags, which start empty.
     */
    private ArrayList<TAttachment> localAttachments;

    /**
     * Starts at 1, not 0; the class only stores it, so incrementing it when new local ids are
     * handed out is up to the caller.
     */
    private int mLocalIdCounter = 1;

    private ArrayList<TAttachment> remoteAttachments;

    private ArrayList<TAttachment> cachedLocalAttachments;

    private ArrayList<TAttachment> videoAttachments;

    /**
     * The only list with an add method; addCachedVideoFileInfo creates it on first use.
     */
    private ArrayList<TVideoFileInfo> cachedVideoFileInfos;

    /**
     * Notification defaults to on, while the three polling flags default to off.
     */
    private boolean isNotification = true;

    private boolean isPollingEnabled = false;

    private boolean isPollingVisible = false;

    private boolean isPollingMultiple = false;

    /**
     * The three polling numbers start at -1, a value no real count or day total takes, so callers
     * can tell an unset value from zero.
     */
    private int maxPollingOptions = -1;

    private int pollingExpriyDay = -1;

    private int pollingMultipleChoices = -1;

    private ArrayList<String> pollingOptions;

    // For Open Graph Image
    private ArrayList<TOGImage> ogImgAttachments = new ArrayList<>();

    /**
     * Also starts empty; setUserNameTags(null) replaces it with null.
     */
    private ArrayList<TUserNameTag> userNameTags = new ArrayList<>();

    public ArrayList<TAttachment> getCachedLocalAttachments() {
        return cachedLocalAttachments;
    }

    public void setCachedLocalAttachments(ArrayList<TAttachment> cachedLocalAttachments) {
        this.cachedLocalAttachments = cachedLocalAttachments;
    }

    public ArrayList<TVideoFileInfo> getCachedVideoFileInfos() {
        return cachedVideoFileInfos;
    }

    public void setCachedVideoFileInfos(ArrayList<TVideoFileInfo> cachedVideoFileInfos) {
        this.cachedVideoFileInfos = cachedVideoFileInfos;
    }

    public void addCachedVideoFileInfo(TVideoFileInfo videoFileInfo) {
        // Creates the list lazily so that adding works even when no list was ever set; after a
        // setter call with null, the next add starts a new one-element list.
        if(this.cachedVideoFileInfos == null) {
            this.cachedVideoFileInfos = new ArrayList<>();
        }
        this.cachedVideoFileInfos.add(videoFileInfo);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<String> getDeleteAids() {
        return deleteAids;
    }

    public void setDeleteAids(ArrayList<String> deleteAids) {
        this.deleteAids = deleteAids;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public int getImgFromCamera() {
        return imgFromCamera;
    }

    public void setImgFromCamera(int imgFromCamera) {
        this.imgFromCamera = imgFromCamera;
    }

    public ArrayList<TAttachment> getLocalAttachments() {
        return localAttachments;
    }

    public void setLocalAttachments(ArrayList<TAttachment> localAttachments) {
        this.localAttachments = localAttachments;
    }

    public int getLocalIdCounter() {
        return mLocalIdCounter;
    }

    public void setLocalIdCounter(int localIdCounter) {
        this.mLocalIdCounter = localIdCounter;
    }

    public PostReactBaseFragment.LocationTagState getLocationTagState() {
        return locationTagState;
    }

    public void setLocationTagState(PostReactBaseFragment.LocationTagState locationTagState) {
        this.locationTagState = locationTagState;
    }

    public int getMaxPollingOptions() {
        return maxPollingOptions;
    }

    public void setMaxPollingOptions(int maxPollingOptions) {
        this.maxPollingOptions = maxPollingOptions;
    }

    public ArrayList<TBuddy> getMsgToBuddys() {
        return msgToBuddys;
    }

    public void setMsgToBuddys(ArrayList<TBuddy> msgToBuddys) {
        this.msgToBuddys = msgToBuddys;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public void setNotification(boolean notification) {
        isNotification = notification;
    }

    /**
     * Accessor names differ from the field: getOgImgList and setOgImgList read and write
     * ogImgAttachments.
     */
    public ArrayList<TOGImage> getOgImgList() {
        return this.ogImgAttachments;
    }

    public void setOgImgList(ArrayList<TOGImage> ogImgAttachments) {
        this.ogImgAttachments = ogImgAttachments;
    }

    /**
     * Returns the stored value as is; -1 when never set.
     */
    public int getPollingExpriyDay() {
        return pollingExpriyDay;
    }

    public void setPollingExpriyDay(int pollingExpriyDay) {
        this.pollingExpriyDay = pollingExpriyDay;
    }

    public int getPollingMultipleChoices() {
        return pollingMultipleChoices;
    }

    public void setPollingMultipleChoices(int pollingMultipleChoices) {
        this.pollingMultipleChoices = pollingMultipleChoices;
    }

    public ArrayList<String> getPollingOptions() {
        return pollingOptions;
    }

    public void setPollingOptions(ArrayList<String> pollingOptions) {
        this.pollingOptions = pollingOptions;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ArrayList<TAttachment> getRemoteAttachments() {
        return remoteAttachments;
    }

    public void setRemoteAttachments(ArrayList<TAttachment> remoteAttachments) {
        this.remoteAttachments = remoteAttachments;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTradeTypeID() {
        return tradeTypeID;
    }

    public void setTradeTypeID(String tradeTypeID) {
        this.tradeTypeID = tradeTypeID;
    }

    /**
     * typeIds holds several ids while typeId holds one; the class does not keep them in step.
     */
    public List<String> getTypeIds() {
        return typeIds;
    }

    public void setTypeIds(List<String> typeIds) {
        this.typeIds = typeIds;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<TUserNameTag> getUserNameTags() {
        return userNameTags;
    }

    public void setUserNameTags(ArrayList<TUserNameTag> userNameTags) {
        this.userNameTags = userNameTags;
    }

    public ArrayList<TAttachment> getVideoAttachments() {
        return videoAttachments;
    }

    public void setVideoAttachments(ArrayList<TAttachment> videoAttachments) {
        this.videoAttachments = videoAttachments;
    }

    public int getVideoTookFromCamera() {
        return videoTookFromCamera;
    }

    public void setVideoTookFromCamera(int videoTookFromCamera) {
        this.videoTookFromCamera = videoTookFromCamera;
    }

    /**
     * Reads the flag set through setNotification; there is no getter named after the field.
     */
    public boolean isNotification() {
        return this.isNotification;
    }

    public boolean isPollingEnabled() {
        return isPollingEnabled;
    }

    public void setPollingEnabled(boolean pollingEnabled) {
        isPollingEnabled = pollingEnabled;
    }

    public boolean isPollingVisible() {
        return isPollingVisible;
    }

    public void setPollingVisible(boolean pollingVisible) {
        isPollingVisible = pollingVisible;
    }

    public boolean isPollingMultiple() {
        return isPollingMultiple;
    }

    public void setPollingMultiple(boolean pollingMultiple) {
        isPollingMultiple = pollingMultiple;
    }

    public boolean isUrlInWhiteList() {
        return isUrlInWhiteList;
    }

    public void setUrlInWhiteList(boolean urlInWhiteList) {
        isUrlInWhiteList = urlInWhiteList;
    }
}
