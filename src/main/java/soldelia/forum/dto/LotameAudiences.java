package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LotameAudiences implements Serializable {
    /**
     * Starts as an empty list, so a missing "Audience" key yields no entries. An explicit JSON
     * null or the setter can still leave it null.
     */
    @SerializedName("Audience")
    private ArrayList<LotameAudience> audienceList = new ArrayList<>();

    public ArrayList<LotameAudience> getAudienceList() {
        return audienceList;
    }

    public void setAudienceList(ArrayList<LotameAudience> audienceList) {
        this.audienceList = audienceList;
    }
}
