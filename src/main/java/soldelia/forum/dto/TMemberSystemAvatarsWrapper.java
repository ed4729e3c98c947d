/*
 * Gson-mapped response that adds the "avatar_list" array of system avatars to the inherited status
 * fields.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TMemberSystemAvatarsWrapper extends TStatusWrapper {
    @SerializedName("avatar_list")
    private ArrayList<TMemberSystemAvatar> avatarList;

    public TMemberSystemAvatarsWrapper() {
        super();
        // Gson calls this no-arg constructor, so a response that omits avatar_list yields an empty
        // list rather than null.
        avatarList = new ArrayList<>();
    }

    public ArrayList<TMemberSystemAvatar> getAvatarList() {
        return avatarList;
    }

    public void setAvatarList(ArrayList<TMemberSystemAvatar> avatarList) {
        this.avatarList = avatarList;
    }
}
