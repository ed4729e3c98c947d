/*
 * Forms a tree, since each forum nests its sub forums as more TUserRightForum objects. Reaching
 * every forum means walking subforums recursively.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * User rights of a forum and its sub forums.
 */
public class TUserRightForum implements Serializable {

    private String fid;
    @SerializedName("min_user_right")
    private TUserRightMin minUserRight;
    /**
     * Null when the reply has no "subforums" key.
     */
    private ArrayList<TUserRightForum> subforums;

    public String getFid() {
        return fid;
    }

    public TUserRightMin getMinUserRight() {
        return minUserRight;
    }

    public ArrayList<TUserRightForum> getSubforums() {
        return subforums;
    }
}
