package soldelia.forum.dto;

import java.io.Serializable;

/**
 * Reactions a member's posts received: like and dislike counts, as text.
 */
public class TUserReaction implements Serializable {

    private String like;
    private String dislike;

    public String getDislike() {
        return dislike;
    }

    public String getLike() {
        return like;
    }
}
