/*
 * Gson wrapper for the members ranked by followers, read from "list_follow_rank_member"; null when
 * absent.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TTopFollowersMemberWrapper extends TStatusWrapper {

    @SerializedName("list_follow_rank_member")
    private ArrayList<TFollowSectionItem> listTopFollowersMember;

    public ArrayList<TFollowSectionItem> getListTopFollowersMember() {
        return listTopFollowersMember;
    }
}
