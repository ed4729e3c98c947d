package soldelia.forum.dto;

import java.io.Serializable;

/**
 * A system avatar the user can pick: its path (sent back to the server) and image url.
 */
public class TMemberSystemAvatar implements Serializable {

    private String path;
    private String url;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
