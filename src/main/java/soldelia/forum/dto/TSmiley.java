package soldelia.forum.dto;

import java.io.Serializable;

/**
 * A smiley of a redeemable sticker pack.
 */
public class TSmiley implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
