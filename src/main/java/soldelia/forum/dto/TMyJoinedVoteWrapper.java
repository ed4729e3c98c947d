/*
 * Reply that reads the my_join_polls object into a TMyThread.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TMyJoinedVoteWrapper extends TStatusWrapper {

    @SerializedName("my_join_polls")
    private TMyThread myJoinedVote;

    public TMyThread getMyJoinedVote() {
        return myJoinedVote;
    }
}
