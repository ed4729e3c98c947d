package soldelia.forum.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The hot threads of one forum group on the home page; page 0 comes without a group.
 */
public class THomeGidHotTopics implements Serializable {

    private TForumGroup group;
    private ArrayList<TLiveTopic> threads;

    public TForumGroup getGroup() {
        return group;
    }

    public ArrayList<TLiveTopic> getThreads() {
        return threads;
    }

    public void setThreads(ArrayList<TLiveTopic> threads) {
        this.threads = threads;
    }
}
