/*
 * Reply holding the latest feed threads, read from list_latest_feeds. The list is null when the
 * key is absent.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class THomeLatestFeedWrapper extends TStatusWrapper {

    @SerializedName("list_latest_feeds")
    private ArrayList<TThread> threads;

    public ArrayList<TThread> getThreads() {
        return threads;
    }
}
