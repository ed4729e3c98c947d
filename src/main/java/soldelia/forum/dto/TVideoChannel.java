package soldelia.forum.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A video channel of the video page: its name and its video threads.
 */
public class TVideoChannel implements Serializable {

    private String name;
    private ArrayList<TVideoChannelListItem> list;

    public String getName() {
        return name;
    }

    public ArrayList<TVideoChannelListItem> getList() {
        return list;
    }
}
