package soldelia.forum.dto;

import java.io.Serializable;

/**
 * A PM filter choice of the inbox: the name shown and the value sent as type.
 */
public class TPmType implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
