/*
 * Gson response model that adds two lists of forum groups, the full list from "forum_list" and the
 * hot list from "hot_forum_list", to the status fields it inherits from TStatusWrapper.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TAllForumsTreeWrapper extends TStatusWrapper {
    /**
     * This field is public, so callers can read it directly as well as through the getter; it is
     * null when "forum_list" is absent.
     */
    @SerializedName("forum_list")
    public ArrayList<TForumGroup> forumGroups;
    /**
     * The hot forums, grouped like forum_list; null when "hot_forum_list" is absent.
     */
    @SerializedName("hot_forum_list")
    private ArrayList<TForumGroup> hotForumList;

    public ArrayList<TForumGroup> getForumGroups() {
        return forumGroups;
    }

    public ArrayList<TForumGroup> getHotForumList() {
        return hotForumList;
    }

    public void setForumGroups(ArrayList<TForumGroup> forumGroups) {
        this.forumGroups = forumGroups;
    }
}
