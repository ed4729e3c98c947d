/*
 * Carries the list_gifts array of TNonOpenGift on top of TStatusWrapper; the field has package
 * access and stays null when absent.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TGiftWrapper extends TStatusWrapper {
    @SerializedName("list_gifts")
    ArrayList<TNonOpenGift> gifts;

    public ArrayList<TNonOpenGift> getGifts() {
        return gifts;
    }

    public void setGifts(ArrayList<TNonOpenGift> gifts) {
        this.gifts = gifts;
    }
}
