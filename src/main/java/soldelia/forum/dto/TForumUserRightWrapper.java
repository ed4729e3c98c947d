/*
 * Carries a forum_list array of TUserRightGroup and a pm entry read as TUserRightForum, on top of
 * the fields of TStatusWrapper.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TForumUserRightWrapper extends TStatusWrapper {
    /**
     * Starts as an empty list, so it is not null when the object is built with the no-arg
     * constructor and the key is absent.
     */
    @SerializedName("forum_list")
    private ArrayList<TUserRightGroup> forumList = new ArrayList<>();
    @SerializedName("pm")
    private TUserRightForum userRightPM;

    public ArrayList<TUserRightGroup> getForumList() {
        return forumList;
    }

    public TUserRightForum getUserRightPM() {
        return userRightPM;
    }

    public void setForumList(ArrayList<TUserRightGroup> forumList) {
        this.forumList = forumList;
    }

    public void setUserRightPM(TUserRightForum userRightPM) {
        this.userRightPM = userRightPM;
    }

    @Override
    public String toString() {
        return "TForumUserRightWrapper{" +
                "forumList=" + forumList +
                '}';
    }
}
