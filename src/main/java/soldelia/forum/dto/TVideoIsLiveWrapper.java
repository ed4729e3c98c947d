/*
 * Reads a video's is_live flag into a string held next to the status fields from TStatusWrapper.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TVideoIsLiveWrapper extends TStatusWrapper {

    @SerializedName("is_live")
    private String isLive;

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }
}
