package soldelia.forum.dto;

import java.io.Serializable;

/**
 * One feature switch of feature/list: its name and value.
 */
public class TFeature implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
