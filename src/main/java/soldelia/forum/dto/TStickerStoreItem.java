package soldelia.forum.dto;

import java.io.Serializable;

/**
 * One sticker of a pack.
 */
public class TStickerStoreItem implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
}
