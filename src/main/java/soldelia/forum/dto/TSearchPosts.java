package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Posts of one thread found by a search (list_posts_elastic_search): the thread, its matching
 * posts, and the words the query was split into.
 */
public class TSearchPosts implements Serializable {

    @SerializedName("thread_info")
    private TThread threadInfo;
    private ArrayList<TPost> posts;
    @SerializedName("split_keywords")
    private ArrayList<String> splitKeywords;

    public ArrayList<TPost> getPosts() {
        return posts;
    }

    public ArrayList<String> getSplitKeywords() {
        return splitKeywords;
    }

    public TThread getThreadInfo() {
        return threadInfo;
    }

    /**
     * A thread row of the user's threads list of the search screen.
     */
    public static class SearchItem extends TThread {
    }
}
