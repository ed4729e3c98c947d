/*
 * Serializable record of one image: its full and thumbnail paths, a reaction_by_user string and a
 * list of TPostReactionElement. The only constructor takes all four values. toString prints them,
 * with the list rendered by ArrayList.toString.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so TPostReactionElement must also be serializable for the list to be written.
 */
public class TImageReaction implements Serializable
{
    @SerializedName("full_path")
    private String fullPath;

    @SerializedName("thumb_path")
    private String thumbPath;

    @SerializedName("reaction_by_user")
    private String reactionByUser;

    @SerializedName("reaction_list")
    private ArrayList<TPostReactionElement> reactionList;

    public String getReactionByUser() {
        return reactionByUser;
    }

    public void setReactionByUser(String reactionByUser) {
        this.reactionByUser = reactionByUser;
    }

    public ArrayList<TPostReactionElement> getReactionList() {
        return reactionList;
    }

    public void setReactionList(ArrayList<TPostReactionElement> reactionList) {
        this.reactionList = reactionList;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }


    /**
     * Stores the list reference as passed, so later changes by the caller appear here and through
     * getReactionList.
     */
    public TImageReaction(String fullPath, String thumbPath, String reactionByUser, ArrayList<TPostReactionElement> reactionList) {
        this.fullPath = fullPath;
        this.thumbPath = thumbPath;
        this.reactionByUser = reactionByUser;
        this.reactionList = reactionList;
    }

    /**
     * An empty list prints as [] and a null list as null.
     */
    @Override
    public String toString() {
        return "TImageReaction{" +
                "fullPath='" + fullPath + '\'' +
                ", thumbPath='" + thumbPath + '\'' +
                ", reactionByUser='" + reactionByUser + '\'' +
                ", reactionList=" + reactionList +
                '}';
    }
}
