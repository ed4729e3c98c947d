package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A TV video thread of the video list; id is the video id and isLive is "1" while it is live.
 */
public class TUwantsTvThread extends TThread {

    private String id;
    @SerializedName("is_live")
    private String isLive;

    public String getId() {
        return id;
    }

    public String getIsLive() {
        return isLive;
    }
}
