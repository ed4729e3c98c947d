package soldelia.forum.dto;

import java.io.Serializable;

/**
 * One Lotame audience segment; only its id is read.
 */
public class LotameAudience implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
}
