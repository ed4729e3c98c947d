/*
 * Reply listing the video page's channels, read from "list_video_channel_threads" besides the
 * status it inherits.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TVideoChannelWrapper extends TStatusWrapper {

    @SerializedName("list_video_channel_threads")
    private ArrayList<TVideoChannel> listVideoChannelThread;

    public ArrayList<TVideoChannel> getListVideoChannelThread() {
        return listVideoChannelThread;
    }
}
