/*
 * Wraps a status response whose list_type_redeems JSON array Gson reads into a list of
 * TRedeemStoreTypeItem entries.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TRedeemStoreTypeItemWrapper extends TStatusWrapper {

    @SerializedName("list_type_redeems")
    ArrayList<TRedeemStoreTypeItem> items;

    public ArrayList<TRedeemStoreTypeItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<TRedeemStoreTypeItem> items) {
        this.items = items;
    }
}
