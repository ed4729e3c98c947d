/*
 * Status response that holds TMagicItemLog entries from the JSON key log_list, with real_total and
 * returned kept as strings. The list has no initializer, so it is null rather than empty when the
 * key is missing.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TMagicLogWrapper extends TStatusWrapper {
    @SerializedName("log_list") private ArrayList<TMagicItemLog> magicItemLogs;
    @SerializedName("real_total") private String realTotal;
    @SerializedName("returned") private String returned;

    public ArrayList<TMagicItemLog> getMagicItemLogs() {
        return magicItemLogs;
    }

    public String getRealTotal() {
        return realTotal;
    }

    public String getReturned() {
        return returned;
    }

    public void setMagicItemLogs(ArrayList<TMagicItemLog> magicItemLogs) {
        this.magicItemLogs = magicItemLogs;
    }

    public void setRealTotal(String realTotal) {
        this.realTotal = realTotal;
    }

    public void setReturned(String returned) {
        this.returned = returned;
    }
}
