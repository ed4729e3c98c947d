/*
 * Reply that nests the block list object under the my_blocks key.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TMyBlocksWrapper extends TStatusWrapper {

    @SerializedName("my_blocks")
    private TMyBlocksSectionList myBlocks;

    public TMyBlocksSectionList getMyBlocks() {
        return myBlocks;
    }
}
