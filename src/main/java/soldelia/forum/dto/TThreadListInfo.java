package soldelia.forum.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A local list of threads (the guest's reading history).
 */
public class TThreadListInfo implements Serializable {

    private ArrayList<TThread> threads;

    public ArrayList<TThread> getThreads() {
        return threads;
    }

    public void setThreads(ArrayList<TThread> threads) {
        this.threads = threads;
    }
}
