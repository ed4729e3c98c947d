package soldelia.forum.dto;

import java.io.Serializable;

/**
 * One "config_list" entry of check_config: a config name and its last modified epoch seconds, as
 * text. lastVersion is local: the app version that last synced it.
 */
public class TConfig implements Serializable {

    private String name;
    private String lastmod;
    private String lastVersion;

    public String getName() {
        return name;
    }

    public String getLastmod() {
        return lastmod;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }
}
