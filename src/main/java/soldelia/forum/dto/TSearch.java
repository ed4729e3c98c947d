package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Threads found by a search, the words the query was split into (for highlighting), and the
 * thread found by tid when the query was a thread id.
 */
public class TSearch implements Serializable {

    @SerializedName("threads")
    private ArrayList<TThread> thread;
    @SerializedName("split_keywords")
    private ArrayList<String> splitKeywords;
    @SerializedName("search_by_tid_thread")
    private TThread searchByTidThread;

    public TThread getSearchByTidThread() {
        return searchByTidThread;
    }

    public ArrayList<String> getSplitKeywords() {
        return splitKeywords;
    }

    public ArrayList<TThread> getThread() {
        return thread;
    }
}
