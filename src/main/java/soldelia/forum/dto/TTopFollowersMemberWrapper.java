package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TTopFollowersMemberWrapper extends TStatusWrapper {

    @SerializedName("list_follow_rank_member")
    private ArrayList<TMember> listTopFollowersMember;

    public ArrayList<TMember> getListTopFollowersMember() {
        return listTopFollowersMember;
    }
}
