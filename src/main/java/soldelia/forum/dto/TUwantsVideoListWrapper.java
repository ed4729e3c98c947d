/*
 * Groups four video thread lists on top of the inherited status fields: latest and popular lists
 * of TThread, and two lists of TUwantsTvThread read from the uwantstv_video_threads and
 * uwantstv_v2_video_threads keys. Each list stays null rather than empty when its key is absent,
 * so callers must null-check each one separately. Getters hand out the stored lists, and setters
 * store the given reference without copying.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TUwantsVideoListWrapper extends TStatusWrapper {

    @SerializedName("latest_video_threads")
    private ArrayList<TThread> latestVideoThreads;
    @SerializedName("popular_video_threads")
    private ArrayList<TThread> popularVideoThreads;
    /**
     * The v2 and plain lists are independent; nothing here merges them or picks one.
     */
    @SerializedName("uwantstv_v2_video_threads")
    private ArrayList<TUwantsTvThread> uwantstvV2VideoThreads;
    @SerializedName("uwantstv_video_threads")
    private ArrayList<TUwantsTvThread> uwantstvVideoThreads;

    public ArrayList<TThread> getLatestVideoThreads() {
        return this.latestVideoThreads;
    }

    public ArrayList<TThread> getPopularVideoThreads() {
        return this.popularVideoThreads;
    }

    public ArrayList<TUwantsTvThread> getUwantstvV2VideoThreads() {
        return this.uwantstvV2VideoThreads;
    }

    public ArrayList<TUwantsTvThread> getUwantstvVideoThreads() {
        return this.uwantstvVideoThreads;
    }

    public void setLatestVideoThreads(ArrayList<TThread> latestVideoThreads) {
        this.latestVideoThreads = latestVideoThreads;
    }

    public void setPopularVideoThreads(ArrayList<TThread> popularVideoThreads) {
        this.popularVideoThreads = popularVideoThreads;
    }

    public void setUwantstvV2VideoThreads(ArrayList<TUwantsTvThread> uwantstvV2VideoThreads) {
        this.uwantstvV2VideoThreads = uwantstvV2VideoThreads;
    }

    public void setUwantstvVideoThreads(ArrayList<TUwantsTvThread> uwantstvVideoThreads) {
        this.uwantstvVideoThreads = uwantstvVideoThreads;
    }

}
