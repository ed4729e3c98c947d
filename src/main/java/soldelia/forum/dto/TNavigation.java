package soldelia.forum.dto;

import java.io.Serializable;

/**
 * Where a thread lives: its forum group, parent forum (for a sub forum) and forum.
 */
public class TNavigation implements Serializable {

    private TForumGroup group;
    private TFup fup;
    private TForum forum;

    public TForumGroup getGroup() {
        return group;
    }

    public TFup getFup() {
        return fup;
    }

    public TForum getForum() {
        return forum;
    }
}
