package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson fills forumGroups from the "forum_list" array and leaves it null when the response has no
 * such key.
 */
public class TAllForumsTreeWrapper extends TStatusWrapper {
    @SerializedName("forum_list")
    public ArrayList<TForumGroup> forumGroups;

    public ArrayList<TForumGroup> getForumGroups() {
        return forumGroups;
    }

    public void setForumGroups(ArrayList<TForumGroup> forumGroups) {
        this.forumGroups = forumGroups;
    }
}
