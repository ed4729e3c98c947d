package soldelia.forum.dto;

import java.io.Serializable;

/**
 * The member's UID2 identity, as the JSON text the UID2 SDK parses.
 */
public class TUid2 implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }
}
