/*
 * Adds to the TStatusWrapper fields an info URL and the parsed mission list, read from the
 * "info_url" and "mission_list" keys; both stay null when their key is missing.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TMissionListWrapper extends TStatusWrapper{

    @SerializedName("info_url")
    private String infoUrl;

    @SerializedName("mission_list")
    private ArrayList<TMission> missionList;

    public String getInfoUrl() {
        return infoUrl;
    }

    public ArrayList<TMission> getMissionList() {
        return missionList;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getMissionList.
     */
    public void setMissionList(ArrayList<TMission> missionList) {
        this.missionList = missionList;
    }
}
