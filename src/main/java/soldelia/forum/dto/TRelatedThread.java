/*
 * Gson-mapped related thread; fields are null when their keys are absent.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A thread related to a TV video.
 */
public class TRelatedThread implements Serializable {

    private String tid;
    private String title;
    @SerializedName("small_image_url")
    private String smallImageUrl;
    @SerializedName("launch_date_display")
    private String launchDateDisplay;
    /**
     * Links the thread back to its TV video, read from "uwantstv_id".
     */
    @SerializedName("uwantstv_id")
    private String uwantstvId;

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public String getLaunchDateDisplay() {
        return launchDateDisplay;
    }

    public String getUwantstvId() {
        return uwantstvId;
    }

    /**
     * The only setter, so tid is the one field that can change after parsing.
     */
    public void setTid(String tid) {
        this.tid = tid;
    }
}
