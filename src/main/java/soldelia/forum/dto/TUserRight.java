package soldelia.forum.dto;

import java.io.Serializable;

/**
 * A user right level: its name and the credits needed for it.
 */
public class TUserRight implements Serializable {

    private String name;
    private String credit;

    public String getName() {
        return name;
    }

    public String getCredit() {
        return credit;
    }
}
