/*
 * Reply for the personalized home feed: threads from list_personalized_threads and suggested
 * forums from suggest_forums. Each is null when its key is absent.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class THomePersonalizedWrapper extends TStatusWrapper {

    @SerializedName("list_personalized_threads")
    private ArrayList<TThread> threads;
    @SerializedName("suggest_forums")
    private ArrayList<TForum> suggestForums;

    public ArrayList<TThread> getThreads() {
        return threads;
    }

    public ArrayList<TForum> getSuggestForums() {
        return suggestForums;
    }
}
