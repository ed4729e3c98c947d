/*
 * Holds the reply, share, bookmark and total counts of a thread, keyed by tid and read from JSON
 * through Gson's SerializedName. The counts stay strings and are never parsed. toString prints
 * them for logs, and toThread copies them into a new TThread.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TThreadFigures {
    @SerializedName("replies")
    private String replies;

    /**
     * The JSON key number_of_share fills shares, and number_of_bookmark fills bookmarks.
     */
    @SerializedName("number_of_share")
    private String shares;

    @SerializedName("number_of_bookmark")
    private String bookmarks;

    @SerializedName("total")
    private String total;

    @SerializedName("tid")
    private String tId;

    public TThreadFigures() {
    }

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public String getShares() {
        return shares;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public String getBookmarks() {
        return bookmarks;
    }

    public void setBookmarks(String bookmarks) {
        this.bookmarks = bookmarks;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String toString() {
        return "bookmarks: " + this.bookmarks + ", total: "+total+", tId: " + tId + ", replies: " + replies + ", shares: " + shares;
    }

    /**
     * Builds a fresh TThread and copies the five values across, with tId going to setTid. Other
     * TThread fields keep whatever its no-argument constructor gives them.
     */
    public TThread toThread() {

        TThread t = new TThread();

        t.setBookmarks(bookmarks);
        t.setReplies(replies);
        t.setTotal(total);
        t.setShares(shares);
        t.setTid(tId);

        return t;
    }
}
