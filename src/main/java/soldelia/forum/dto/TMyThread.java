/*
 * Holds one page of a user's threads and posts as read from JSON: paging markers, two lists of
 * TThread and their returned and total counts. Every scalar is kept as a string exactly as sent,
 * and any field whose key is absent stays null.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance also writes each TThread in both lists, so that class must be
 * serializable too; with no serialVersionUID the JVM derives one from the class shape.
 */
public class TMyThread implements Serializable {
    private String from;

    @SerializedName("lookup_all")
    private String lookupAll;
    private String page;

    /**
     * Posts are parsed into TThread objects, the same type as the threads list, so both lists
     * share one item shape.
     */
    @SerializedName("posts")
    private ArrayList<TThread> post;

    /**
     * Returned and total counts are separate string keys; parse them to numbers before comparing,
     * since "9" is greater than "10" as text.
     */
    @SerializedName("returned_posts")
    private String returnedPosts;

    @SerializedName("returned_threads")
    private String returnedThreads;

    @SerializedName("threads")
    private ArrayList<TThread> thread;
    private String to;

    @SerializedName("total_posts")
    private String totalPosts;

    @SerializedName("total_threads")
    private String totalThreads;

    public String getFrom() {
        return from;
    }

    public String getLookupAll() {
        return lookupAll;
    }

    public String getPage() {
        return page;
    }

    public ArrayList<TThread> getPost() {
        return post;
    }

    public String getReturnedPosts() {
        return returnedPosts;
    }

    public String getReturnedThreads() {
        return returnedThreads;
    }

    public ArrayList<TThread> getThread() {
        return thread;
    }

    public String getTo() {
        return to;
    }

    public String getTotalPosts() {
        return totalPosts;
    }

    public String getTotalThreads() {
        return totalThreads;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setLookupAll(String lookupAll) {
        this.lookupAll = lookupAll;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPost(ArrayList<TThread> post) {
        this.post = post;
    }

    public void setReturnedPosts(String returnedPosts) {
        this.returnedPosts = returnedPosts;
    }

    public void setReturnedThreads(String returnedThreads) {
        this.returnedThreads = returnedThreads;
    }

    public void setThread(ArrayList<TThread> thread) {
        this.thread = thread;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setTotalPosts(String totalPosts) {
        this.totalPosts = totalPosts;
    }

    public void setTotalThreads(String totalThreads) {
        this.totalThreads = totalThreads;
    }
}
