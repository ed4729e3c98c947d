/*
 * Mutable bag of settings that travels with one ad request: the page and container the ad goes
 * into, forum ids, search and DFP targeting data, the slot type, and flags that switch ads off.
 * VideoAdFactory appends each source it builds to adSourceHistory, and isAdSourceUsed checks that
 * list. Every getter and setter reads or writes its field directly, so collections and views
 * passed in or returned are shared with the caller, not copied.
 */
package soldelia.forum.ads;

import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import soldelia.forum.dto.TDfpKv;

public class TAdParam implements Serializable {
    /**
     * Key strings whose values equal their own names; nothing in this class reads them.
     */
    public static final String KEY_ADPARAM_CONTENT_URL = "KEY_ADPARAM_CONTENT_URL";
    public static final String KEY_ADPARAM_GOOGLE_AD_EXCLUDED = "KEY_ADPARAM_GOOGLE_AD_EXCLUDED";
    public static final String KEY_ADPARAM_ALL_AD_DISABLED = "KEY_ADPARAM_ALL_AD_DISABLED";

    /**
     * Slot codes 0 to 8 for adSlot; setAdSlot stores any int, so values outside this set are not
     * rejected here.
     */
    public static final int SLOT_REGULAR = 0;
    public static final int SLOT_CHILD = 1;
    public static final int SLOT_SPLASH = 2;
    public static final int SLOT_AFTER_VIDEO = 3;
    public static final int SLOT_SEARCH = 4;
    public static final int SLOT_VIDEO = 5;
    public static final int SLOT_REWARDED_VIDEO = 6;
    public static final int SLOT_EXIT_SPLASH = 7;
    public static final int SLOT_APP_OPEN = 8;

    private String pageClassName;
    private ViewGroup adContainer;
    /**
     * position and cacheKey start at -1 rather than Java's default 0, and clone copies both.
     */
    private int position = -1;
    private int cacheKey = -1;
    private String gid;
    private String fid;
    private String fup;
    private String tid;
    private String authorId;

    private String searchQuery;
    private int searchRows;
    private String channelId;

    /**
     * Stays SLOT_REGULAR (0) until setAdSlot is called.
     */
    private int adSlot = SLOT_REGULAR;
    private int viewMode;

    private Object extra;
    /**
     * Starts empty and non-null. Each call to VideoAdFactory.getAd that builds an ad appends its
     * source here, and repeats are kept because ArrayList.add does not check for duplicates.
     */
    private ArrayList<String> adSourceHistory = new ArrayList<>(0);

    /**
     * Starts as an empty map; clone does not copy it, so a clone gets a fresh empty one.
     */
    private HashMap<String, String> hmDfpInfo = new HashMap<>();

    /**
     * adSizes and poolUseAdSize stay null until set; clone carries over only poolUseAdSize.
     */
    private List<String> adSizes;
    private List<String> poolUseAdSize;
    private String completedUrl;
    private List<TDfpKv> dfpKvTargeting = null;
    private String contentUrl;
    private ArrayList<String> neighboringContentUrls;
    private boolean isGoogleAdsExcluded = false;
    /**
     * Read back through isShouldSkipSplashAdCoolDownCheck; clone does not carry it over, so a copy
     * always has false.
     */
    private boolean shouldSkipSplashAdCoolDownCheck = false;
    private boolean isAllAdsDisabled = false;
    /**
     * Stays null until addVponCoveredViews or setVponCoveredViews is called.
     */
    private ArrayList<View> vponCoveredViews;

    /**
     * Creates the list on the first call even when view is null, then drops null views. After
     * addVponCoveredViews(null), the getter therefore returns an empty list instead of null.
     */
    public void addVponCoveredViews(View view) {
        if (this.vponCoveredViews == null) this.vponCoveredViews = new ArrayList<>(0);
        if (view != null) this.vponCoveredViews.add(view);
    }
    public ViewGroup getAdContainer() {
        return adContainer;
    }
    public List<String> getAdSizes() {
        return adSizes;
    }
    public int getAdSlot() {
        return adSlot;
    }
    /**
     * Returns the live list, which VideoAdFactory appends to directly.
     */
    public ArrayList<String> getAdSourceHistory() {
        return adSourceHistory;
    }
    public String getAuthorId() {
        return authorId;
    }
    public int getCacheKey() {
        return cacheKey;
    }
    public String getChannelId() {
        return channelId;
    }
    public String getCompletedUrl() {
        return completedUrl;
    }
    public String getContentUrl() {
        return contentUrl;
    }
    public List<TDfpKv> getDfpKvTargeting() {
        return dfpKvTargeting;
    }
    public Object getExtra() {
        return extra;
    }
    public String getFid() {
        return fid;
    }
    public String getFup() {
        return fup;
    }
    public String getGid() {
        return gid;
    }
    public HashMap<String, String> getHmDfpInfo() {
        return hmDfpInfo;
    }
    public ArrayList<String> getNeighboringContentUrls() {
        return neighboringContentUrls;
    }
    public String getPageClassName() {
        return pageClassName;
    }
    public List<String> getPoolUseAdSize() {
        return poolUseAdSize;
    }
    public int getPosition() {
        return position;
    }
    public String getSearchQuery() {
        return searchQuery;
    }
    public int getSearchRows() {
        return searchRows;
    }
    public String getTid() {
        return tid;
    }
    public int getViewMode() {
        return viewMode;
    }
    /**
     * Returns the live list, or null. When the list exists at clone time, the clone holds the same
     * list, so views added through either param show up in both.
     */
    public ArrayList<View> getVponCoveredViews() {
        return vponCoveredViews;
    }
    /**
     * Exact, case-sensitive List.contains match against the history; throws NullPointerException
     * if setAdSourceHistory was given null.
     */
    public boolean isAdSourceUsed(String adSource) {
        return this.adSourceHistory.contains(adSource);
    }
    public boolean isAllAdsDisabled() {
        return isAllAdsDisabled;
    }
    public boolean isGoogleAdsExcluded() {
        return isGoogleAdsExcluded;
    }
    public boolean isShouldSkipSplashAdCoolDownCheck() {
        return shouldSkipSplashAdCoolDownCheck;
    }
    /**
     * Only pageClassName and adContainer are checked; every other field may still be unset.
     */
    public boolean isValidAdParam() {
        return (pageClassName != null && adContainer != null);
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }
    public void setAdSizes(List<String> adSizes) {
        this.adSizes = adSizes;
    }
    public void setAdSlot(int adSlot) {
        this.adSlot = adSlot;
    }
    /**
     * Replaces the list reference, so later appends by callers go into the list passed here.
     */
    public void setAdSourceHistory(ArrayList<String> adSourceHistory) {
        this.adSourceHistory = adSourceHistory;
    }
    /**
     * When true, VideoAdFactory.getAd logs and returns before building any ad.
     */
    public void setAllAdsDisabled(boolean allAdsDisabled) {
        isAllAdsDisabled = allAdsDisabled;
    }
    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }
    public void setCacheKey(int cacheKey) {
        this.cacheKey = cacheKey;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    public void setCompletedUrl(String completedUrl) {
        this.completedUrl = completedUrl;
    }
    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
    public void setDfpKvTargeting(List<TDfpKv> dfpKvTargeting) {
        this.dfpKvTargeting = dfpKvTargeting;
    }
    public void setExtra(Object extra) {
        this.extra = extra;
    }
    public void setFid(String fid) {
        this.fid = fid;
    }
    public void setFup(String fup) {
        this.fup = fup;
    }
    public void setGid(String gid) {
        this.gid = gid;
    }
    public void setGoogleAdsExcluded(boolean googleAdsExcluded) {
        isGoogleAdsExcluded = googleAdsExcluded;
    }
    public void setHmDfpInfo(HashMap<String, String> hmDfpInfo) {
        this.hmDfpInfo = hmDfpInfo;
    }
    public void setNeighboringContentUrls(ArrayList<String> neighboringContentUrls) {
        this.neighboringContentUrls = neighboringContentUrls;
    }
    public void setPageClassName(String pageClassName) {
        this.pageClassName = pageClassName;
    }
    public void setPoolUseAdSize(List<String> poolUseAdSize) {
        this.poolUseAdSize = poolUseAdSize;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }
    public void setSearchRows(int searchRows) {
        this.searchRows = searchRows;
    }
    public void setShouldSkipSplashAdCoolDownCheck(boolean shouldSkipSplashAdCoolDownCheck) {
        this.shouldSkipSplashAdCoolDownCheck = shouldSkipSplashAdCoolDownCheck;
    }
    public void setTid(String tid) {
        this.tid = tid;
    }
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }
    public void setVponCoveredViews(ArrayList<View> vponCoveredViews) {
        this.vponCoveredViews = vponCoveredViews;
    }
    /**
     * Lists most fields for logging. cacheKey is left out, and booleans and lists are wrapped in
     * single quotes like strings.
     */
    @Override
    public String toString() {
        return "TAdParam{" +
                "pageClassName='" + pageClassName + '\'' +
                ", adContainer=" + adContainer +
                ", position=" + position +
                ", adSlot=" + adSlot +
                ", adSourceHistory=" + adSourceHistory +
                ", adSizes=" + adSizes +
                ", viewMode=" + viewMode +
                ", gid='" + gid + '\'' +
                ", fid='" + fid + '\'' +
                ", fup='" + fup + '\'' +
                ", tid='" + tid + '\'' +
                ", authorId='" + authorId + '\'' +
                ", hmDfpInfo=" + hmDfpInfo +
                ", searchQuery='" + searchQuery + '\'' +
                ", channelId='" + channelId + '\'' +
                ", extra=" + extra +
                ", searchRows=" + searchRows +
                ", poolUseAdSize=" + poolUseAdSize +
                ", completedUrl='" + completedUrl + '\'' +
                ", dfpKvTargeting='" + dfpKvTargeting + '\'' +
                ", shouldSkipSplashAdCoolDownCheck='" + shouldSkipSplashAdCoolDownCheck + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", neighboringContentUrls='" + neighboringContentUrls + '\'' +
                ", isGoogleAdsExcluded='" + isGoogleAdsExcluded + '\'' +
                ", isAllAdsDisabled='" + isAllAdsDisabled + '\'' +
                ", coveredViews='" + vponCoveredViews + '\'' +
                '}';
    }

    /**
     * Builds a new object field by field instead of calling super.clone, and shares lists, views
     * and the container by reference with the original. Fields not set here keep their defaults in
     * the copy: adSourceHistory and hmDfpInfo start empty, and searchQuery, channelId, extra,
     * adSizes and the cool-down skip flag are null, 0 or false. For example, a param with history
     * ["admob_splash"] clones to one whose isAdSourceUsed("admob_splash") is false.
     */
    @Override
    public TAdParam clone() {
        TAdParam newParam = new TAdParam();
        newParam.setViewMode(this.getViewMode());
        newParam.setAdSlot(this.getAdSlot());
        newParam.setPageClassName(this.getPageClassName());
        newParam.setPosition(this.getPosition());
        newParam.setCacheKey(this.getCacheKey());
        newParam.setAdContainer(this.getAdContainer());
        newParam.setFid(this.getFid());
        newParam.setGid(this.getGid());
        newParam.setFup(this.getFup());
        newParam.setTid(this.getTid());
        newParam.setAuthorId(this.getAuthorId());
        newParam.setSearchRows(this.getSearchRows());
        newParam.setPoolUseAdSize(this.getPoolUseAdSize());
        newParam.setCompletedUrl(this.getCompletedUrl());
        newParam.setDfpKvTargeting(this.getDfpKvTargeting());
        newParam.setContentUrl(this.getContentUrl());
        newParam.setNeighboringContentUrls(this.getNeighboringContentUrls());
        newParam.setGoogleAdsExcluded(this.isGoogleAdsExcluded());
        newParam.setVponCoveredViews(this.getVponCoveredViews());
        newParam.setAllAdsDisabled(this.isAllAdsDisabled());
        return newParam;
    }
}
