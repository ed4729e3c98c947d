package soldelia.forum.dto;

import java.io.Serializable;

/**
 * A moderator reason choice: the title shown, the value sent, and a remark.
 */
public class TModReason implements Serializable {

    private String title;
    private String value;
    private String remark;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getRemark() {
        return remark;
    }
}
