/*
 * Holds a post's reactions as decoded by Gson: the reaction_by_user string and the reaction_list
 * entries.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TPostReaction implements Serializable {

    @SerializedName("reaction_by_user")
    private String reactionByUser;
    @SerializedName("reaction_list")
    private ArrayList<TPostReactionElement> reactionList;

    /**
     * This class has no no-arg constructor, so Gson creates instances without running this
     * constructor; decoded fields come only from the JSON and stay null when their keys are
     * absent.
     */
    public TPostReaction(String reactionByUser, ArrayList<TPostReactionElement> reactionList) {
        this.reactionByUser = reactionByUser;
        this.reactionList = reactionList;
    }

    public String getReactionByUser() {
        return reactionByUser;
    }

    public ArrayList<TPostReactionElement> getReactionList() {
        return reactionList;
    }

    public void setReactionByUser(String reactionByUser) {
        this.reactionByUser = reactionByUser;
    }

    public void setReactionList(ArrayList<TPostReactionElement> reactionList) {
        this.reactionList = reactionList;
    }

    /**
     * Renders the list through ArrayList.toString, which calls each element's toString; a null
     * list prints as null.
     */
    @Override
    public String toString() {
        return "TPostReaction{" +
                "reactionByUser='" + reactionByUser + '\'' +
                ", reactionList=" + reactionList +
                '}';
    }
}
