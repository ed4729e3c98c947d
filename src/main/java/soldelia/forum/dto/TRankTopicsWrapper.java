/*
 * Gson wrapper for the hot-rank thread list, read from "list_hotrank_threads"; null when absent.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TRankTopicsWrapper extends TStatusWrapper {

    @SerializedName("list_hotrank_threads")
    private ArrayList<TThread> rankList;

    public ArrayList<TThread> getRankList() {
        return rankList;
    }
}
