/*
 * Gson fills this from the my_bookmarks object. Nothing here is computed or checked.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of my/my_bookmarks: bookmarked threads or posts and the paging totals, as text.
 */
public class TMyBookmark implements Serializable {

    /**
     * The JSON keys are plural while the fields are singular. Each list is null when its key is
     * absent.
     */
    @SerializedName("threads")
    private ArrayList<TThread> thread;
    @SerializedName("posts")
    private ArrayList<TPost> post;
    @SerializedName("total_threads")
    private String totalThreads;
    @SerializedName("total_posts")
    private String totalPosts;
    /**
     * to and page arrive as text, so callers must parse them before any paging math. A missing key
     * leaves them null.
     */
    private String to;
    private String page;

    public ArrayList<TThread> getThread() {
        return thread;
    }

    public ArrayList<TPost> getPost() {
        return post;
    }

    public String getTotalThreads() {
        return totalThreads;
    }

    public String getTotalPosts() {
        return totalPosts;
    }

    public String getTo() {
        return to;
    }

    public String getPage() {
        return page;
    }
}
