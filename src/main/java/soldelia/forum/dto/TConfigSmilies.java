package soldelia.forum.dto;

import java.io.Serializable;

/**
 * One smiley: its code as typed in a post and the image url.
 */
public class TConfigSmilies implements Serializable {

    private String code;
    private String url;

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
