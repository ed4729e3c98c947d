package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "dfp_segment_ids" of ad_config: segment ids per forum (fid) and per forum group (gid).
 */
public class TDfpSegmentIds implements Serializable {

    @SerializedName("fid")
    private ArrayList<TDfpSegment> fidSegments;
    @SerializedName("gid")
    private ArrayList<TDfpSegment> gidSegments;

    public ArrayList<TDfpSegment> getFidSegments() {
        return fidSegments;
    }

    public ArrayList<TDfpSegment> getGidSegments() {
        return gidSegments;
    }
}
