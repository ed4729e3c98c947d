package soldelia.forum.dto;

import java.io.Serializable;

/**
 * A log pixel url for the production and the development servers.
 */
public class TTrackingUrlItem implements Serializable {

    private String prod;
    private String dev;

    public String getProd() {
        return prod;
    }

    public String getDev() {
        return dev;
    }
}
