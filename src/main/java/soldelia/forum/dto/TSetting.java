/*
 * Holds a flat record of settings, most of them ad-related by name, mapped from a JSON object
 * whose keys either match the snake_case field names or are given by @SerializedName. Every value
 * is a String or a list of Strings, so counts, cooldowns and percentages are left for callers to
 * parse, and nothing here checks their format. No field has a default, so each field stays null
 * until a setter or the input supplies it. Each getter and setter reads or writes exactly one
 * field, with no copying or validation.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TSetting implements Serializable {

    /**
     * The six annotated ad_after_* keys fill camelCase fields, while the four ad_after_* fields
     * from ad_after_home on carry no annotation and are matched by their own names; renaming one
     * of those four changes the key it reads.
     */
    @SerializedName("ad_after_image_viewer")
    private String adAfterImageViewer;
    @SerializedName("ad_after_news")
    private String adAfterNews;
    @SerializedName("ad_after_personal")
    private String adAfterPersonal;
    @SerializedName("ad_after_ranking")
    private String adAfterRanking;
    @SerializedName("ad_after_thematic")
    private String adAfterThematic;
    @SerializedName("ad_after_video_channel")
    private String adAfterVideoChannel;
    private String ad_after_home;
    private String ad_after_my;
    private String ad_after_posts;
    private String ad_after_threads;
    /**
     * The three *_cooldown values, like the two ad_postlist_* values below, are kept as raw
     * strings; any unit or numeric range is decided by whoever parses them.
     */
    private String ad_appopen_cooldown;
    private String ad_appresume_cooldown;
    private String ad_postlist_captimes;
    private String ad_postlist_screentime;
    private String ad_splash_cooldown;
    /**
     * Prefix and suffix are stored separately with no joining logic here; any combining is done by
     * callers.
     */
    private String adbroker_template_prefix;
    private String adbroker_template_suffix;
    /**
     * Lists stay null, not empty, when nothing supplied them, so callers must null-check before
     * iterating.
     */
    @SerializedName("browser_whitelist")
    private ArrayList<String> browserWhiteList;
    @SerializedName("criteo_use_percentage")
    private String criteoUsePercentage;
    private String native_ad_url;
    @SerializedName("stop_ad_network")
    private ArrayList<String> stopAdNetwork;
    /**
     * The JSON key admob_use_300x250 matches neither this field nor its getter and setter names,
     * so searching for the key alone will not find the accessors.
     */
    @SerializedName("admob_use_300x250")
    private String use_admob_iab_mrect;


    public String getAdAfterImageViewer() {
        return this.adAfterImageViewer;
    }

    public String getAdAfterNews() {
        return this.adAfterNews;
    }

    public String getAdAfterPersonal() {
        return this.adAfterPersonal;
    }

    public String getAdAfterRanking() {
        return this.adAfterRanking;
    }

    public String getAdAfterThematic() {
        return this.adAfterThematic;
    }

    public String getAdAfterVideoChannel() {
        return this.adAfterVideoChannel;
    }

    public String getAd_after_home() {
        return this.ad_after_home;
    }

    public String getAd_after_my() {
        return this.ad_after_my;
    }

    public String getAd_after_posts() {
        return this.ad_after_posts;
    }

    public String getAd_after_threads() {
        return this.ad_after_threads;
    }

    public String getAd_appopen_cooldown() {
        return this.ad_appopen_cooldown;
    }

    public String getAd_appresume_cooldown() {
        return this.ad_appresume_cooldown;
    }

    public String getAd_postlist_captimes() {
        return this.ad_postlist_captimes;
    }

    public String getAd_postlist_screentime() {
        return this.ad_postlist_screentime;
    }

    public String getAd_splash_cooldown() {
        return this.ad_splash_cooldown;
    }

    public String getAdbroker_template_prefix() {
        return this.adbroker_template_prefix;
    }

    public String getAdbroker_template_suffix() {
        return this.adbroker_template_suffix;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it alter this settings object
     * too.
     */
    public ArrayList<String> getBrowserWhiteList() {
        return this.browserWhiteList;
    }

    public String getCriteoUsePercentage() {
        return this.criteoUsePercentage;
    }

    public String getNative_ad_url() {
        return this.native_ad_url;
    }

    public ArrayList<String> getStopAdNetwork() {
        return this.stopAdNetwork;
    }

    public String getUse_admob_iab_mrect() {
        return this.use_admob_iab_mrect;
    }

    public void setAdAfterImageViewer(String adAfterImageViewer) {
        this.adAfterImageViewer = adAfterImageViewer;
    }

    public void setAdAfterNews(String adAfterNews) {
        this.adAfterNews = adAfterNews;
    }

    public void setAdAfterPersonal(String adAfterPersonal) {
        this.adAfterPersonal = adAfterPersonal;
    }

    public void setAdAfterRanking(String adAfterRanking) {
        this.adAfterRanking = adAfterRanking;
    }

    public void setAdAfterThematic(String adAfterThematic) {
        this.adAfterThematic = adAfterThematic;
    }

    public void setAdAfterVideoChannel(String adAfterVideoChannel) {
        this.adAfterVideoChannel = adAfterVideoChannel;
    }

    public void setAd_after_home(String ad_after_home) {
        this.ad_after_home = ad_after_home;
    }

    public void setAd_after_my(String ad_after_my) {
        this.ad_after_my = ad_after_my;
    }

    public void setAd_after_posts(String ad_after_posts) {
        this.ad_after_posts = ad_after_posts;
    }

    public void setAd_after_threads(String ad_after_threads) {
        this.ad_after_threads = ad_after_threads;
    }

    public void setAd_appopen_cooldown(String ad_appopen_cooldown) {
        this.ad_appopen_cooldown = ad_appopen_cooldown;
    }

    public void setAd_appresume_cooldown(String ad_appresume_cooldown) {
        this.ad_appresume_cooldown = ad_appresume_cooldown;
    }

    public void setAd_postlist_captimes(String ad_postlist_captimes) {
        this.ad_postlist_captimes = ad_postlist_captimes;
    }

    public void setAd_postlist_screentime(String ad_postlist_screentime) {
        this.ad_postlist_screentime = ad_postlist_screentime;
    }

    public void setAd_splash_cooldown(String ad_splash_cooldown) {
        this.ad_splash_cooldown = ad_splash_cooldown;
    }

    public void setAdbroker_template_prefix(String adbroker_template_prefix) {
        this.adbroker_template_prefix = adbroker_template_prefix;
    }

    public void setAdbroker_template_suffix(String adbroker_template_suffix) {
        this.adbroker_template_suffix = adbroker_template_suffix;
    }

    /**
     * Keeps the passed list by reference, null included; later edits to that list show through
     * getBrowserWhiteList.
     */
    public void setBrowserWhiteList(ArrayList<String> browserWhiteList) {
        this.browserWhiteList = browserWhiteList;
    }

    public void setCriteoUsePercentage(String criteoUsePercentage) {
        this.criteoUsePercentage = criteoUsePercentage;
    }

    public void setNative_ad_url(String native_ad_url) {
        this.native_ad_url = native_ad_url;
    }

    /**
     * Like setBrowserWhiteList, stores the reference as given, null included.
     */
    public void setStopAdNetwork(ArrayList<String> stopAdNetwork) {
        this.stopAdNetwork = stopAdNetwork;
    }

    public void setUse_admob_iab_mrect(String use_admob_iab_mrect) {
        this.use_admob_iab_mrect = use_admob_iab_mrect;
    }

}
