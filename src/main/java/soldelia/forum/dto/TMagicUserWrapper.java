/*
 * Status response for a user's magic items: the TMagicItem list under magic_list, plus max_weight,
 * total_weight, real_total and returned, all kept as strings. Nothing here compares the total
 * weight against the maximum, so callers that need numbers must parse the strings themselves. The
 * list has no initializer, so it is null when the key is absent.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TMagicUserWrapper extends TStatusWrapper {
    @SerializedName("magic_list") private ArrayList<TMagicItem> magicList;
    @SerializedName("max_weight") private String maxWeight;
    @SerializedName("real_total") private String realTotal;
    @SerializedName("returned") private String returned;
    @SerializedName("total_weight") private String totalWeight;

    public ArrayList<TMagicItem> getMagicList() {
        return magicList;
    }

    public String getMaxWeight() {
        return maxWeight;
    }

    public String getRealTotal() {
        return realTotal;
    }

    public String getReturned() {
        return returned;
    }

    public String getTotalWeight() {
        return totalWeight;
    }

    public void setMagicList(ArrayList<TMagicItem> magicList) {
        this.magicList = magicList;
    }

    public void setMaxWeight(String maxWeight) {
        this.maxWeight = maxWeight;
    }

    public void setRealTotal(String realTotal) {
        this.realTotal = realTotal;
    }

    public void setReturned(String returned) {
        this.returned = returned;
    }

    public void setTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
    }
}
