package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "app_update" notice of check_config: the latest version, the last version that forces an
 * update, and the notice texts.
 */
public class TAppUpdate implements Serializable {

    private String version;
    @SerializedName("last_force_update_version")
    private String lastForceUpdateVersion;
    private String title;
    private String content;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getLastForceUpdateVersion() {
        return lastForceUpdateVersion;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
