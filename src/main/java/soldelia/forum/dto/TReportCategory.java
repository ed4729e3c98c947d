package soldelia.forum.dto;

import java.io.Serializable;

/**
 * A reason a post can be reported for.
 */
public class TReportCategory implements Serializable {

    private String id;
    private String name;
    private String reason;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getReason() {
        return reason;
    }
}
