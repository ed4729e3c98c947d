package soldelia.forum.dto;

import java.io.Serializable;

/**
 * The parent forum of a sub forum in a thread's navigation.
 */
public class TFup implements Serializable {

    private String fid;
    private String name;

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }
}
