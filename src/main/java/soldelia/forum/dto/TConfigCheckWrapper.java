/*
 * The check_config reply: Gson fills checkConfig from its check_config key, and the setter lets it
 * be replaced afterwards.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TConfigCheckWrapper extends TStatusWrapper {

    @SerializedName("check_config")
    private TCheckConfig checkConfig;

    public TCheckConfig getCheckConfig() {
        return checkConfig;
    }

    public void setCheckConfig(TCheckConfig checkConfig) {
        this.checkConfig = checkConfig;
    }
}
