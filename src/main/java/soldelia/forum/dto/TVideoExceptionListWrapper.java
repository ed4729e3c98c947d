/*
 * Reply of the video exception list: Gson fills the list of strings from "video_exception_list",
 * and the caller records the fetch time through setLastUpdatedTimeMillis.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of config/video_exception_list. lastUpdatedTimeMillis is local: when it was fetched.
 */
public class TVideoExceptionListWrapper extends TStatusWrapper {

    @SerializedName("video_exception_list")
    private ArrayList<String> videoExceptionList;
    /**
     * Has no serialized name, so it stays 0 unless it is set here or the reply carries a field of
     * this same name.
     */
    private long lastUpdatedTimeMillis;

    public ArrayList<String> getVideoExceptionList() {
        return videoExceptionList;
    }

    public long getLastUpdatedTimeMillis() {
        return lastUpdatedTimeMillis;
    }

    public void setLastUpdatedTimeMillis(long lastUpdatedTimeMillis) {
        this.lastUpdatedTimeMillis = lastUpdatedTimeMillis;
    }
}
