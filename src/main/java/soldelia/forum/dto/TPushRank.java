package soldelia.forum.dto;

import java.io.Serializable;

/**
 * The "rank" part of a push payload: the thread the ranking push is about.
 */
public class TPushRank implements Serializable {

    private String tid;

    public String getTid() {
        return tid;
    }
}
