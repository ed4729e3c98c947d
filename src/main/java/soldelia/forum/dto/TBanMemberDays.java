package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Ban lengths offered to the member groups in groupIds; days are the choices in days ("0" =
 * forever).
 */
public class TBanMemberDays implements Serializable {

    @SerializedName("group_ids")
    private ArrayList<String> groupIds;
    private ArrayList<String> days;

    public ArrayList<String> getGroupIds() {
        return groupIds;
    }

    public ArrayList<String> getDays() {
        return days;
    }
}
