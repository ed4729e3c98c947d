/*
 * Adds the list_explore_threads array, read as TThread objects, to TStatusWrapper; with no
 * initializer the list stays null when that key is missing.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class THomeExploreWrapper extends TStatusWrapper {
    @SerializedName("list_explore_threads")
    private ArrayList<TThread> threads;

    public ArrayList<TThread> getThreads() {
        return threads;
    }

    public void setThreads(ArrayList<TThread> threads) {
        this.threads = threads;
    }
}
