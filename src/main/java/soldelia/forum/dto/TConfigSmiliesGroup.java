/*
 * Serializable smilies group read by Gson, holding a name, a tab value and a list of
 * TConfigSmilies. Equality and the hash code rest on groupName alone. Two groups with the same
 * name therefore count as one in sets or as map keys, even when their lists or tabs differ.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TConfigSmiliesGroup implements Serializable {

    /**
     * Starts as an empty list, so a group built by the no-argument constructor, or parsed without
     * group_list, does not begin with a null list.
     */
    @SerializedName(value = "group_list") private ArrayList<soldelia.forum.dto.TConfigSmilies> groupList = new ArrayList<soldelia.forum.dto.TConfigSmilies>();
    @SerializedName(value = "group_name") private String groupName;
    @SerializedName(value = "group_tab") private String groupTab;

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false instead of throwing.
        if (!(obj instanceof soldelia.forum.dto.TConfigSmiliesGroup)) {
            return false;
        }
        soldelia.forum.dto.TConfigSmiliesGroup tObj = (soldelia.forum.dto.TConfigSmiliesGroup) obj;
        // This is a null-aware comparison: two groups with null names are equal, and a null name
        // never equals a non-null one.
        if (tObj.getGroupName() == null ? this.getGroupName() == null : tObj.getGroupName().equals(this.getGroupName())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0 and any other name uses its own hash, which keeps hashCode
        // consistent with the name-only equals.
        return groupName == null ? 0 : groupName.hashCode();
    }

    public ArrayList<soldelia.forum.dto.TConfigSmilies> getGroupList() {
        return groupList;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupTab() {
        return groupTab;
    }

    public void setGroupList(ArrayList<soldelia.forum.dto.TConfigSmilies> groupList) {
        this.groupList = groupList;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupTab(String groupTab) {
        this.groupTab = groupTab;
    }

    @Override
    public String toString() {
        return "TConfigSmiliesGroup{" +
            "groupName='" + groupName + '\'' +
            ", groupTab='" + groupTab + '\'' +
            ", groupList=" + groupList +
            '}';
    }
}
