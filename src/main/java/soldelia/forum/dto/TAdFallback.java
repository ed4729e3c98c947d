package soldelia.forum.dto;

import java.io.Serializable;

/**
 * A fall-back ad source ("fb_to" entry): src may hold several sources joined by "###"; p is the
 * percentage.
 */
public class TAdFallback implements Serializable {

    private String src;
    private String p;

    public String getSrc() {
        return src;
    }

    public String getP() {
        return p;
    }
}
