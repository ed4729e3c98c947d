/*
 * Gson wrapper for tag candidates, read from "user_list"; null when absent.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TUserNameTagWrapper extends TStatusWrapper {

    @SerializedName("user_list")
    private ArrayList<TUserNameTag> userList;

    public ArrayList<TUserNameTag> getUserList() {
        return userList;
    }
}
