package soldelia.forum.dto;

import java.io.Serializable;

/**
 * A user name suggested for a new account.
 */
public class TSuggestUsername implements Serializable {

    private String username;

    public String getUsername() {
        return username;
    }
}
