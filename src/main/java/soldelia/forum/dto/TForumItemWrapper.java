package soldelia.forum.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A stored list of forums (the moderator's move-thread history and frequent forums).
 */
public class TForumItemWrapper implements Serializable {

    private ArrayList<TForum> forumItems;

    public TForumItemWrapper(ArrayList<TForum> forumItems) {
        this.forumItems = forumItems;
    }

    public ArrayList<TForum> getForumItems() {
        return forumItems;
    }
}
