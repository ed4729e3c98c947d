package soldelia.forum.dto;

import java.io.Serializable;

/**
 * What a WeChat share carries to the app: app version, action and its parameter.
 */
public class WXShare implements Serializable {

    private String version;
    private String action;
    private WXParam param;

    public WXShare() {
    }

    public WXShare(String version, String action, WXParam param) {
        this.version = version;
        this.action = action;
        this.param = param;
    }

    public String getVersion() {
        return version;
    }

    public String getAction() {
        return action;
    }

    public WXParam getParam() {
        return param;
    }
}
