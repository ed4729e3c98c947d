/*
 * Reply that reads the my_polls object into a TMyThread.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TMyVoteWrapper extends TStatusWrapper {

    @SerializedName("my_polls")
    private TMyThread mydVote;

    public TMyThread getMydVote() {
        return mydVote;
    }
}
