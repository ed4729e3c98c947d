package soldelia.forum.dto;

import java.util.ArrayList;

/**
 * A row of the search suggestions: type 0 = matching forums, 1 = suggested keywords, 2 = a thread
 * (key is its subject). Built locally from the autocomplete reply.
 */
public class TSearchSuggestion {

    /**
     * Only the first forums are shown in the row; more than this shows the "more" label.
     */
    private static final int SHOWN_FORUMS = 3;

    private int type;
    private String key;
    private String fid;
    private String tid;
    private ArrayList<TForum> suggestedForums;
    private ArrayList<String> suggestedKeywords;

    public String getFid() {
        return fid;
    }

    public String getKey() {
        return key;
    }

    public ArrayList<TForum> getSuggestedForums() {
        return suggestedForums;
    }

    public ArrayList<String> getSuggestedKeywords() {
        return suggestedKeywords;
    }

    public String getTid() {
        return tid;
    }

    public int getType() {
        return type;
    }

    public boolean isShowMoreLabel() {
        return suggestedForums != null && suggestedForums.size() > SHOWN_FORUMS;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSuggestedForums(ArrayList<TForum> suggestedForums) {
        this.suggestedForums = suggestedForums;
    }

    public void setSuggestedKeywords(ArrayList<String> suggestedKeywords) {
        this.suggestedKeywords = suggestedKeywords;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
