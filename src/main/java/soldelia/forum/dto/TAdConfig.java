/*
 * Holds the whole ad configuration returned with the app's config: one TAdById entry per screen or
 * placement (home, search, news, splash, video player, image viewer, browser and more), lists of
 * entries for gids and fids, tab lists, a settings object and DFP segment ids. Gson fills the
 * fields from JSON, using the @SerializedName key where one is given and the field name otherwise.
 * Apart from toString there is no logic; callers pick the entry for a placement through its
 * getter, and any entry absent from the JSON stays null.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TAdConfig implements Serializable {
    /**
     * The JSON key is "ad_default", not the field name.
     */
    @SerializedName("ad_default")
    private TAdById defaults;
    /**
     * Read from "home"; the field and accessors use the plural "homes".
     */
    @SerializedName("home")
    private TAdById homes;
    /**
     * No annotation, so Gson reads it from the key "live"; the same holds for ranking, splash, my,
     * personal, browser, gids, fids, home_tabs, setting and tab.
     */
    private TAdById live;
    @SerializedName("search")
    private TAdById search;
    @SerializedName("news")
    private TAdById news;
    private TAdById ranking;
    @SerializedName("thematic")
    private TAdById thematic;
    @SerializedName("exit_splash")
    private TAdById exitSplash;

    private TAdById splash;
    private TAdById my;
    private TAdById personal;
    @SerializedName("info_bar")
    private TAdById infoBar;
    /**
     * JSON "video_player" maps to the field video, reached through getVideo and setVideo.
     */
    @SerializedName("video_player")
    private TAdById video;
    @SerializedName("video_channel")
    private TAdById videoChannel;
    @SerializedName("image_viewer")
    private TAdById imageViewer;
    private TAdById browser;
    /**
     * No setter is declared for this field, so in this class only Gson deserialization fills it.
     */
    @SerializedName("viewthread_guest")
    private TAdById viewthreadGuest;

    @SerializedName("extended_reading")
    private TAdById extendedReading;
    @SerializedName("app_open")
    private TAdById appOpen;
    @SerializedName("after_video")
    private TAdById afterVideo;

    /**
     * Both lists start empty when built through the constructor; a setter or a deserialized value
     * may still replace them with null.
     */
    private ArrayList<TAdById> gids = new ArrayList<>();
    private ArrayList<TAdById> fids = new ArrayList<>();
    /**
     * Named with an underscore so the default field-name mapping matches the JSON key "home_tabs";
     * the accessors keep that spelling.
     */
    private ArrayList<TTab> home_tabs;
    /**
     * Read from "reward_video".
     */
    @SerializedName("reward_video")
    private TAdById rewardVideo;

    public TAdById getAfterVideo() {
        return afterVideo;
    }

    public void setAfterVideo(TAdById afterVideo) {
        this.afterVideo = afterVideo;
    }

    private TSetting setting;
    private ArrayList<TTab> tab;
    /**
     * Read from "dfp_segment_ids".
     */
    @SerializedName("dfp_segment_ids")
    private TDfpSegmentIds dfpSegmentIds;

    public TDfpSegmentIds getDfpSegmentIds() {
        return dfpSegmentIds;
    }

    public void setDfpSegmentIds(TDfpSegmentIds dfpSegmentIds) {
        this.dfpSegmentIds = dfpSegmentIds;
    }

    public TAdById getLive() {
        return live;
    }

    public void setLive(TAdById live) {
        this.live = live;
    }

    public TAdById getSearch() {
        return search;
    }

    public void setSearch(TAdById search) {
        this.search = search;
    }

    public TAdById getNews() {
        return news;
    }

    public void setNews(TAdById news) {
        this.news = news;
    }

    public TAdById getRanking() {
        return ranking;
    }

    public void setRanking(TAdById ranking) {
        this.ranking = ranking;
    }

    public TAdById getRewardVideo() {
        return rewardVideo;
    }

    public void setRewardVideo(TAdById rewardVideo) {
        this.rewardVideo = rewardVideo;
    }

    public TAdById getThematic() {
        return thematic;
    }

    public void setThematic(TAdById thematic) {
        this.thematic = thematic;
    }

    public TAdById getExitSplash() {
        return exitSplash;
    }

    public void setExitSplash(TAdById exitSplash) {
        this.exitSplash = exitSplash;
    }

    public ArrayList<TTab> getHome_tabs() {
        return home_tabs;
    }

    public void setHome_tabs(ArrayList<TTab> home_tabs) {
        this.home_tabs = home_tabs;
    }

    public TAdById getInfoBar() {
        return infoBar;
    }

    public void setInfoBar(TAdById infoBar) {
        this.infoBar = infoBar;
    }

    public ArrayList<TAdById> getFids() {
        return fids;
    }

    public void setFids(ArrayList<TAdById> fids) {
        this.fids = fids;
    }

    public ArrayList<TAdById> getGids() {
        return gids;
    }

    public void setGids(ArrayList<TAdById> gids) {
        this.gids = gids;
    }

    public TAdById getHomes() {
        return homes;
    }

    public void setHomes(TAdById homes) {
        this.homes = homes;
    }

    public TAdById getDefaults() {
        return defaults;
    }

    public void setDefaults(TAdById defaults) {
        this.defaults = defaults;
    }

    public TAdById getMy() {
        return my;
    }

    public void setMy(TAdById my) {
        this.my = my;
    }

    public TAdById getPersonal() {
        return personal;
    }

    public void setPersonal(TAdById personal) {
        this.personal = personal;
    }

    public TAdById getSplash() {
        return splash;
    }

    public void setSplash(TAdById splash) {
        this.splash = splash;
    }

    public TAdById getVideo() {
        return video;
    }

    public void setVideo(TAdById video) {
        this.video = video;
    }

    public TAdById getVideoChannel() {
        return videoChannel;
    }

    public void setVideoChannel(TAdById videoChannel) {
        this.videoChannel = videoChannel;
    }

    public TAdById getImageViewer() {
        return imageViewer;
    }

    public void setImageViewer(TAdById imageViewer) {
        this.imageViewer = imageViewer;
    }

    public TAdById getBrowser() {
        return browser;
    }

    public void setBrowser(TAdById browser) {
        this.browser = browser;
    }

    public TSetting getSetting() {
        return setting;
    }

    public void setSetting(TSetting setting) {
        this.setting = setting;
    }

    public ArrayList<TTab> getTab() {
        return tab;
    }

    public void setTab(ArrayList<TTab> tab) {
        this.tab = tab;
    }

    public TAdById getViewthreadGuest() {
        return viewthreadGuest;
    }

    public TAdById getExtendedReading() {
        return extendedReading;
    }

    public void setExtendedReading(TAdById extendedReading) {
        this.extendedReading = extendedReading;
    }

    public TAdById getAppOpen() {
        return appOpen;
    }

    public void setAppOpen(TAdById appOpen) {
        this.appOpen = appOpen;
    }

    @Override
    public String toString() {
        // Covers only some fields; from setting it prints just getAd_after_home(), guarded so a
        // null setting prints "null" rather than throwing.
        return "TAdConfig [defaults=" + defaults + ", homes=" + homes + ", live=" + live + ", splash="
                + splash + ", gids=" + gids + ", fids=" + fids + ", my=" + my + ", home_tabs=" + home_tabs + ", setting=" + (setting == null ? null : setting.getAd_after_home()) + "]";
    }
}
