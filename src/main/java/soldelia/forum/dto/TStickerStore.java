package soldelia.forum.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A sticker pack the member owns, with its items.
 */
public class TStickerStore implements Serializable {

    private String id;
    private ArrayList<TStickerStoreItem> items;

    public String getId() {
        return id;
    }

    public ArrayList<TStickerStoreItem> getItems() {
        return items;
    }
}
