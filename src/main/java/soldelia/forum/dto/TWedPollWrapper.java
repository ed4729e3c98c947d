/*
 * Maps the list_wedpoll_topic JSON value to a single TWedPoll held alongside the inherited status
 * fields.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TWedPollWrapper extends TStatusWrapper {

    @SerializedName("list_wedpoll_topic")
    private TWedPoll wedPoll;

    public TWedPoll getWedPoll() {
        return wedPoll;
    }

    public void setWedPoll(TWedPoll wedPoll) {
        this.wedPoll = wedPoll;
    }
}
