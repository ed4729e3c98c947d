/*
 * Holds a TV video reply as Gson fills it. Snake_case keys map to fields through @SerializedName.
 * Any key the reply leaves out, including either related list, stays null.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of the TV details and check_live calls: the video, whether it is live ("1"), and related
 * videos and threads.
 */
public class TUwantsTvDetailsWrapper extends TStatusWrapper {

    @SerializedName("uwantstv_id")
    private String uwantstvId;
    private String title;
    // The video's description (HTML), shown on the details page.
    private String desc;
    /**
     * Text rather than a boolean; "1" marks the video as live.
     */
    @SerializedName("is_live")
    private String isLive;
    @SerializedName("live_description")
    private String liveDescription;
    /**
     * The stream address used while the video is live.
     */
    @SerializedName("live_video_url")
    private String liveVideoUrl;
    @SerializedName("medium_image_url")
    private String mediumImageUrl;
    @SerializedName("launch_date_display")
    private String launchDateDisplay;
    @SerializedName("fb_url")
    private String fbUrl;
    /**
     * Related videos and related threads are separate lists, each read from its own key.
     */
    @SerializedName("related_uwantstv")
    private ArrayList<TUwantsTvItem> relatedUwantstv;
    @SerializedName("related_threads")
    private ArrayList<TRelatedThread> relatedThreads;

    public String getUwantstvId() {
        return uwantstvId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIsLive() {
        return isLive;
    }

    public String getLiveDescription() {
        return liveDescription;
    }

    public String getLiveVideoUrl() {
        return liveVideoUrl;
    }

    public String getMediumImageUrl() {
        return mediumImageUrl;
    }

    public String getLaunchDateDisplay() {
        return launchDateDisplay;
    }

    public String getFbUrl() {
        return fbUrl;
    }

    public ArrayList<TUwantsTvItem> getRelatedUwantstv() {
        return relatedUwantstv;
    }

    public ArrayList<TRelatedThread> getRelatedThreads() {
        return relatedThreads;
    }
}
