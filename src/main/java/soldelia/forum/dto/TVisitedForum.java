package soldelia.forum.dto;

import java.io.Serializable;

/**
 * A forum in the recently visited list, with its name; a pinned forum stays in the list.
 */
public class TVisitedForum implements Serializable {

    private String fid;
    private String name;
    private boolean pinned;

    public TVisitedForum(String fid) {
        this.fid = fid;
    }

    public String getFid() {
        return fid;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setName(String name) {
        this.name = name;
    }
}
