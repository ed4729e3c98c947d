/*
 * Holds a poll in two uses: as parsed from a reply, and as built for a new thread, where setters
 * fill the settings and the joined option text.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A thread's poll. Flags and numbers are text ("1"/"0"). polloptionsStr is local: the options of a
 * new poll joined for the newthread request; it is not part of the reply.
 */
public class TPoll implements Serializable {

    @SerializedName("poll_title")
    private String pollTitle;
    private String enabled;
    private String multiple;
    private String maxchoices;
    private String visiblepoll;
    private String expiration;
    /**
     * polloptions is filled only by parsing. A locally built poll has none, since no setter
     * exists.
     */
    private ArrayList<TPolloptions> polloptions;
    /**
     * transient keeps polloptionsStr out of Gson and Java serialization. It is therefore lost when
     * a TPoll is serialized, and it comes back null from a reply.
     */
    private transient String polloptionsStr;
    /**
     * voted has only a getter and comes only from a reply, so a locally built poll leaves it null.
     */
    private String voted;

    public String getEnabled() {
        return enabled;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getMaxchoices() {
        return maxchoices;
    }

    public String getMultiple() {
        return multiple;
    }

    public String getPollTitle() {
        return pollTitle;
    }

    public ArrayList<TPolloptions> getPolloptions() {
        return polloptions;
    }

    public String getPolloptionsStr() {
        return polloptionsStr;
    }

    public String getVisiblepoll() {
        return visiblepoll;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setMaxchoices(String maxchoices) {
        this.maxchoices = maxchoices;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public void setPolloptionsStr(String polloptionsStr) {
        this.polloptionsStr = polloptionsStr;
    }

    public void setVisiblepoll(String visiblepoll) {
        this.visiblepoll = visiblepoll;
    }

    public String getVoted() {
        return voted;
    }
}
