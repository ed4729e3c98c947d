/*
 * Holds sticker stores beside the inherited status fields. The constructor starts with an empty
 * list, so getStores yields null only if setStores is given null.
 */
package soldelia.forum.dto;

import java.util.ArrayList;

public class TStickerStoreWrapper extends TStatusWrapper {

    private ArrayList<TStickerStore> stores;

    public TStickerStoreWrapper() {
        stores = new ArrayList<>();
    }

    public ArrayList<TStickerStore> getStores() {
        return stores;
    }

    public void setStores(ArrayList<TStickerStore> stores) {
        this.stores = stores;
    }
}
