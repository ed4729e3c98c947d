package soldelia.forum.dto;

import java.io.Serializable;

/**
 * The parameter of a WeChat share: the deep link opened in the app.
 */
public class WXParam implements Serializable {

    private String deep_linking_url;

    public WXParam() {
    }

    public WXParam(String deep_linking_url) {
        this.deep_linking_url = deep_linking_url;
    }

    public String getDeep_linking_url() {
        return deep_linking_url;
    }
}
