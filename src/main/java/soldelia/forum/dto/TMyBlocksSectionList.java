/*
 * Holds the block_list array of my_blocks. The list is null when absent, and the getter returns
 * the list itself, so callers' edits change it.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "my_blocks" object: the list of blocked users.
 */
public class TMyBlocksSectionList implements Serializable {

    @SerializedName("block_list")
    private ArrayList<TMyBlocksSectionItem> blockList;

    public ArrayList<TMyBlocksSectionItem> getBlockList() {
        return blockList;
    }
}
