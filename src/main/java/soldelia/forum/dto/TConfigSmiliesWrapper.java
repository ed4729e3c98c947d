/*
 * Gson response model that holds a flat list of smilies from smilies_list and a list of named
 * groups from smilies_groups, beside the inherited status fields.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TConfigSmiliesWrapper extends TStatusWrapper {

    /**
     * Both lists start empty, so an absent key leaves an empty list rather than null.
     */
    @SerializedName(value = "smilies_list") private ArrayList<soldelia.forum.dto.TConfigSmilies> configSmiliesList = new ArrayList<soldelia.forum.dto.TConfigSmilies>();
    @SerializedName(value = "smilies_groups") private ArrayList<soldelia.forum.dto.TConfigSmiliesGroup> smiliesGroupsList = new ArrayList<soldelia.forum.dto.TConfigSmiliesGroup>();

    public ArrayList<soldelia.forum.dto.TConfigSmilies> getConfigSmiliesList() {
        return configSmiliesList;
    }

    public ArrayList<TConfigSmiliesGroup> getSmiliesGroupsList() {
        return smiliesGroupsList;
    }

    public void setConfigSmiliesList(ArrayList<soldelia.forum.dto.TConfigSmilies> configSmiliesList) {
        this.configSmiliesList = configSmiliesList;
    }

    public void setSmiliesGroupsList(ArrayList<TConfigSmiliesGroup> smiliesGroupsList) {
        this.smiliesGroupsList = smiliesGroupsList;
    }

    @Override
    public String toString() {
        // Prints only the groups; the flat smilies list is left out of the text.
        return "TConfigSmiliesWrapper{" +
            "smiliesGroupsList=" + smiliesGroupsList +
            '}';
    }
}
