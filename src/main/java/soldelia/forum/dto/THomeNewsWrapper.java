/*
 * Reply holding news threads from list_news. The list is null when that key is absent.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class THomeNewsWrapper extends TStatusWrapper {

    @SerializedName("list_news")
    private ArrayList<TThread> threads;

    public ArrayList<TThread> getThreads() {
        return threads;
    }
}
