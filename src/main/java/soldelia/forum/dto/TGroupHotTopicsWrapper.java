/*
 * Reply holding a group's hot threads, read from the list_group_hottopics key beside the inherited
 * TStatusWrapper part.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TGroupHotTopicsWrapper extends TStatusWrapper {

    @SerializedName("list_group_hottopics")
    private ArrayList<TThread> hotTopics;

    public ArrayList<TThread> getHotTopics() {
        return hotTopics;
    }
}
