/*
 * Gson wrapper whose thread list is read from the "list_thread" key.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TThreadWrapper extends TStatusWrapper {

    @SerializedName("list_thread")
    private TThreadList threadList;

    public TThreadList getThreadList() {
        return threadList;
    }
}
