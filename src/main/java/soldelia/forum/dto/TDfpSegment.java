package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One DFP segment entry: an id and its segment ids.
 */
public class TDfpSegment implements Serializable {

    private String id;
    @SerializedName("segment_ids")
    private ArrayList<String> segmentIds;

    public String getId() {
        return id;
    }

    public ArrayList<String> getSegmentIds() {
        return segmentIds;
    }
}
