package soldelia.forum.dto;

import java.io.Serializable;

/**
 * A DFP custom targeting key/value pair.
 */
public class TDfpKv implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
