package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of viewthread_progress/get_progress: the member's saved reading positions.
 */
public class TReadingProgressWrapper extends TStatusWrapper {

    private ArrayList<TReadingProgress> progress;

    public ArrayList<TReadingProgress> getProgress() {
        return progress;
    }

    /**
     * A saved reading position: thread, post, floor, and the platform that saved it last
     * ("android", "ios", "web").
     */
    public static class TReadingProgress implements Serializable {

        private String tid;
        private String pid;
        @SerializedName("floor_index")
        private String floorIndex;
        @SerializedName("last_platform")
        private String lastPlatform;

        public String getFloorIndex() {
            return floorIndex;
        }

        public String getLastPlatform() {
            return lastPlatform;
        }

        public String getPid() {
            return pid;
        }

        public String getTid() {
            return tid;
        }
    }
}
