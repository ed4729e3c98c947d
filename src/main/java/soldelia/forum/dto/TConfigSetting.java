package soldelia.forum.dto;

import java.io.Serializable;

/**
 * One name/value pair of get_config field=setting; the value is text and parsed by the callers.
 */
public class TConfigSetting implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
