/*
 * Holds one forum's settings, permissions, counters and children as read from JSON.
 * @SerializedName binds snake_case keys to camelCase fields, and unannotated fields use their own
 * names under Gson's default naming. Most values are kept as the raw strings received, so counts
 * and sizes need parsing before any arithmetic. Each forum nests its children in subforum, forming
 * a tree of the same type, and also carries two TForumFilterOption slots and an andFilter flag
 * that defaults to false. Access is through plain getters and setters that store and return
 * references directly, with no validation or copying.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable so a forum, its subforum tree and its filter options can travel as one
 * object; Java serialization of it succeeds only when every non-null referenced object is
 * serializable too.
 */
public class TForum implements Serializable {
    /**
     * Flags and sort direction are kept as the strings received; nothing here checks their values,
     * so callers must compare text and handle null when a key is absent.
     */
    private String allowpost, allowpostattach, allowpostpoll, ascDesc;
    private ArrayList<String> attachextension;
    @SerializedName("credits_message")
    private String creditsMessage;
    @SerializedName("display_mode")
    private String displayMode;
    /**
     * maxpolloptions is text, not a number, so any limit check must parse it first and handle null
     * when the key is absent.
     */
    private String fid, icon, maxpolloptions;
    /**
     * Boxed Boolean, so it is null until set or received, and unboxing a null into a boolean
     * throws NullPointerException.
     */
    private Boolean isSub;
    @SerializedName("maxattachsize_kb")
    private String maxattachsizeKb;
    private ArrayList<String> moderators;
    private String name;
    /**
     * Declared as List while most collections here are ArrayList, so setPostPermissions and
     * setViewPermissions accept any List implementation.
     */
    @SerializedName("postperm")
    private List<String> postPermissions;
    /**
     * Primitive int, so it reads 0 rather than null when no value is set.
     */
    private int rankViewMode;
    private String ranking, redirect, rules, todayposts, tid, type;
    @SerializedName("total_posts")
    private String totalPosts;
    @SerializedName("total_threads")
    private String totalThreads;
    /**
     * Despite the is prefix this is a String from second_hand, so code must compare its text
     * rather than test it as a boolean.
     */
    @SerializedName("second_hand")
    private String isSecondHand;
    @SerializedName("second_hand_method")
    private ArrayList<TSecondhandMethod> secondhandMethod;
    @SerializedName("redirect_url")
    private String redirectUrl;
    @SerializedName("rule_reminder_message")
    private String ruleReminderMessage;
    @SerializedName("rule_reminder_reset_lastmod")
    private String ruleReminderResetLastMod;
    private String fname, fromMenuGid;
    @SerializedName("viewperm")
    private List<String> viewPermissions;

    @SerializedName("template_type")
    private ArrayList<String> templateTypes;

    @SerializedName("user_default_thread_mode_all")
    private String userDefaultThreadModeAll;

    private String personalizeStartTime;

    private ArrayList<String> segmentIds;

    /**
     * Returns the thread_types object declared just below; null when that key was absent.
     */
    public TThreadTypes getThreadType() {
        return threadType;
    }

    @SerializedName("thread_types")
    private TThreadTypes threadType;
    /**
     * Defaults to false; having no annotation, it maps to a key named andFilter under Gson's
     * default naming.
     */
    private boolean andFilter = false;
    /**
     * Both options share the TForumFilterOption type and have package access, so classes in this
     * package can read and replace them without the getters.
     */
    TForumFilterOption forumFilterOption;
    TForumFilterOption forumOrderByOption;

    /**
     * Starts as an empty list of capacity 0, so a forum created with the no-arg constructor and
     * given no children returns an empty list rather than null; setSubforum(null) or
     * setSubforums(null) puts null back.
     */
    private ArrayList<TForum> subforum = new ArrayList<>(0);

    public String getAllowpost() {
        return allowpost;
    }

    public String getAllowpostattach() {
        return allowpostattach;
    }

    public String getAllowpostpoll() {
        return allowpostpoll;
    }

    public String getAscDesc() {
        return ascDesc;
    }

    public ArrayList<String> getAttachextension() {
        return attachextension;
    }

    public String getCreditsMessage() {
        return creditsMessage;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public String getFid() {
        return fid;
    }

    public String getFname() {
        return fname;
    }

    public TForumFilterOption getForumFilterOption() {
        return forumFilterOption;
    }

    public TForumFilterOption getForumOrderByOption() {
        return forumOrderByOption;
    }

    public String getFromMenuGid() {
        return fromMenuGid;
    }

    public String getIcon() {
        return icon;
    }

    public String getIsSecondHand() {
        return isSecondHand;
    }

    public Boolean getIsSub() {
        return isSub;
    }

    public String getMaxattachsizeKb() {
        return maxattachsizeKb;
    }

    public String getMaxpolloptions() {
        return maxpolloptions;
    }

    public ArrayList<String> getModerators() {
        return moderators;
    }

    public String getName() {
        return name;
    }

    public String getPersonalizeStartTime() {
        return personalizeStartTime;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this forum.
     */
    public List<String> getPostPermissions() {
        return postPermissions;
    }

    public int getRankViewMode() {
        return rankViewMode;
    }

    public String getRanking() {
        return ranking;
    }

    public String getRedirect() {
        return redirect;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getRuleReminderMessage() {
        return ruleReminderMessage;
    }

    public String getRuleReminderResetLastMod() {
        return ruleReminderResetLastMod;
    }

    public String getRules() {
        return rules;
    }

    public ArrayList<TSecondhandMethod> getSecondhandMethod() {
        return secondhandMethod;
    }

    public ArrayList<String> getSegmentIds() {
        return segmentIds;
    }

    public ArrayList<TForum> getSubforum() {
        return subforum;
    }

    /**
     * Alias of getSubforum: both return the same field, so either name sees the same children.
     */
    public ArrayList<TForum> getSubforums() {
        return subforum;
    }

    public ArrayList<String> getTemplateTypes() {
        return templateTypes;
    }

    public String getTid() {
        return tid;
    }

    public String getTodayposts() {
        return todayposts;
    }

    public String getTotalPosts() {
        return totalPosts;
    }

    public String getTotalThreads() {
        return totalThreads;
    }

    public String getType() {
        return type;
    }

    public String getUserDefaultThreadModeAll() {
        return userDefaultThreadModeAll;
    }

    public List<String> getViewPermissions() {
        return viewPermissions;
    }

    /**
     * Reads the flag set through setAndFilter; nothing in this class consults it.
     */
    public boolean isAndFilter() {
        return andFilter;
    }

    public void setAllowpost(String allowpost) {
        this.allowpost = allowpost;
    }

    public void setAllowpostattach(String allowpostattach) {
        this.allowpostattach = allowpostattach;
    }

    public void setAllowpostpoll(String allowpostpoll) {
        this.allowpostpoll = allowpostpoll;
    }

    public void setAndFilter(boolean andFilter) {
        this.andFilter = andFilter;
    }

    public void setAscDesc(String ascDesc) {
        this.ascDesc = ascDesc;
    }

    public void setAttachextension(ArrayList<String> attachextension) {
        this.attachextension = attachextension;
    }

    public void setCreditsMessage(String creditsMessage) {
        this.creditsMessage = creditsMessage;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setForumFilterOption(TForumFilterOption forumFilterOption) {
        this.forumFilterOption = forumFilterOption;
    }

    public void setForumOrderByOption(TForumFilterOption forumOrderByOption) {
        this.forumOrderByOption = forumOrderByOption;
    }

    public void setFromMenuGid(String fromMenuGid) {
        this.fromMenuGid = fromMenuGid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsSecondHand(String isSecondHand) {
        this.isSecondHand = isSecondHand;
    }

    public void setIsSub(Boolean isSub) {
        this.isSub = isSub;
    }

    public void setMaxattachsizeKb(String maxattachsizeKb) {
        this.maxattachsizeKb = maxattachsizeKb;
    }

    public void setMaxpolloptions(String maxpolloptions) {
        this.maxpolloptions = maxpolloptions;
    }

    public void setModerators(ArrayList<String> moderators) {
        this.moderators = moderators;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonalizeStartTime(String personalizeStartTime) {
        this.personalizeStartTime = personalizeStartTime;
    }

    public void setPostPermissions(List<String> postPermissions) {
        this.postPermissions = postPermissions;
    }

    public void setRankViewMode(int rankViewMode) {
        this.rankViewMode = rankViewMode;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setRuleReminderMessage(String ruleReminderMessage) {
        this.ruleReminderMessage = ruleReminderMessage;
    }

    public void setRuleReminderResetLastMod(String ruleReminderResetLastMod) {
        this.ruleReminderResetLastMod = ruleReminderResetLastMod;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public void setSecondhandMethod(ArrayList<TSecondhandMethod> secondhandMethod) {
        this.secondhandMethod = secondhandMethod;
    }

    public void setSegmentIds(ArrayList<String> segmentIds) {
        this.segmentIds = segmentIds;
    }

    public void setSubforum(ArrayList<TForum> subforum) {
        this.subforum = subforum;
    }

    /**
     * Same as setSubforum; either setter replaces the one shared children list.
     */
    public void setSubforums(ArrayList<TForum> subforum) {
        this.subforum = subforum;
    }

    public void setTemplateTypes(ArrayList<String> templateTypes) {
        this.templateTypes = templateTypes;
    }

    /**
     * Replaces the object that getThreadType returns.
     */
    public void setThreadType(TThreadTypes threadType) {
        this.threadType = threadType;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTodayposts(String todayposts) {
        this.todayposts = todayposts;
    }

    public void setTotalPosts(String totalPosts) {
        this.totalPosts = totalPosts;
    }

    public void setTotalThreads(String totalThreads) {
        this.totalThreads = totalThreads;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserDefaultThreadModeAll(String userDefaultThreadModeAll) {
        this.userDefaultThreadModeAll = userDefaultThreadModeAll;
    }

    public void setViewPermissions(List<String> viewPermissions) {
        this.viewPermissions = viewPermissions;
    }
}
