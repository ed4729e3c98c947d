package soldelia.forum.dto;

import java.io.Serializable;

/**
 * A trade method of a second hand forum: the name shown and the value sent.
 */
public class TSecondhandMethod implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
