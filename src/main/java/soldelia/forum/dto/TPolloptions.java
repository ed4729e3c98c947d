package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One option of a poll: its id, text (value / polloption) and votes, with the percentage of all
 * votes.
 */
public class TPolloptions implements Serializable {

    private String id;
    private String value;
    @SerializedName("polloption")
    private String pollOptionValue;
    private String votes;
    private String percent;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getPollOptionValue() {
        return pollOptionValue;
    }

    public String getVotes() {
        return votes;
    }

    public String getPercent() {
        return percent;
    }
}
