package soldelia.forum.dto;

import java.io.Serializable;

/**
 * One home tab of get_config field=homepage_tabs; type selects the tab kind (see
 * HomeTabManager.TYPE_*).
 */
public class THomepageTab implements Serializable {

    private String type;
    private String name;
    private String fid;
    private String thematic;
    private String priority;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getFid() {
        return fid;
    }

    public String getThematic() {
        return thematic;
    }

    public String getPriority() {
        return priority;
    }
}
