/*
 * Manages the visited-thread history as one TVisitedThreadsWrapper kept in DataStoreManager. Each
 * call loads the whole wrapper, edits it and writes it back, and no copy is held between calls.
 * The list is ordered with the most recent thread first.
 */
package soldelia.forum.util;

import java.util.ArrayList;

import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TVisitedThreadsWrapper;
import soldelia.forum.util.datastore.DataStoreManager;

public class VisitedThreadManager {

    public static void addVisitedThread(TThread visitedThread) {
        TVisitedThreadsWrapper tThreadVisitedWrapper = getVisitedThreadsWrapper();
        if (tThreadVisitedWrapper == null)
            tThreadVisitedWrapper = new TVisitedThreadsWrapper();

        // Removing before inserting at index 0 moves a revisited thread to the front instead of
        // listing it a second time.
        tThreadVisitedWrapper.removeVisitedThread(visitedThread);
        tThreadVisitedWrapper.addVisitedThreads(0, visitedThread);
        DataStoreManager.setTidsVisited(tThreadVisitedWrapper);
    }

    /**
     * Never returns null: a missing wrapper, or a wrapper whose list is missing, gives a new empty
     * list.
     */
    public static ArrayList<TThread> getVisitedThreads() {
        TVisitedThreadsWrapper visitedThreadsWrapper = getVisitedThreadsWrapper();
        if (visitedThreadsWrapper != null && visitedThreadsWrapper.getVisitedThreads() != null)
            return visitedThreadsWrapper.getVisitedThreads();
        else
            return new ArrayList<>();
    }

    public static TVisitedThreadsWrapper getVisitedThreadsWrapper() {
        return DataStoreManager.getTidsVisited();
    }

    public static void removeAllHistory() {
        // Storing null wipes the history, and later reads fall back to an empty list or a new
        // wrapper.
        DataStoreManager.setTidsVisited(null);
    }

    public static void removeVisitedThread(TThread visitedThread) {
        TVisitedThreadsWrapper visitedThreadsWrapper = getVisitedThreadsWrapper();
        if (visitedThreadsWrapper != null) {
            visitedThreadsWrapper.removeVisitedThread(visitedThread);
            DataStoreManager.setTidsVisited(visitedThreadsWrapper);
        }
    }

    public static void updateExistingVisitedThread(String existingTid, TThread newThread) {
        TVisitedThreadsWrapper visitedThreadsWrapper = getVisitedThreadsWrapper();
        if (visitedThreadsWrapper != null) {
            boolean result = visitedThreadsWrapper.updateExistingVisitedThread(existingTid, newThread);
            // The history is written back only when the wrapper reports that it updated an entry
            // matching existingTid. Otherwise the store is left untouched.
            if(result)
                DataStoreManager.setTidsVisited(visitedThreadsWrapper);
        }
    }
}
