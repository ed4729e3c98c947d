/*
 * Keeps a single process-wide list of post search queries, newest first and free of
 * case-insensitive duplicates, capped at fifty entries. Every read and write goes through
 * DataStoreManager, and the in-memory list is just the copy from the latest read or write.
 */
package soldelia.forum.util;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import soldelia.forum.util.datastore.DataStoreManager;

public class PostListSearchHistoryManager {
    private static final String TAG = PostListSearchHistoryManager.class.getSimpleName();
    Context context;
    private static PostListSearchHistoryManager sManager;

    /**
     * The cap counts the new query too, so at most 49 older entries survive each add.
     */
    private final int MAX_HISTORY_ITEMS = 50;
    ArrayList<String> mHistoryArr;

    /**
     * Only the application context is kept, so the singleton does not hold on to an activity.
     */
    private PostListSearchHistoryManager (@NonNull Context context) {
        if (context == null) {
            throw new IllegalStateException("PostListSearchHistoryManager init data cannot be null.");
        }

        this.context = context.getApplicationContext();
        mHistoryArr = new ArrayList<String>();
    }

    public synchronized static PostListSearchHistoryManager getInstance(@NonNull Context context) {
        if(sManager == null) {
            sManager = new PostListSearchHistoryManager(context);
            TUtil.log(TAG, "created new instance!");
        }
        return sManager;
    }

    /**
     * Null or empty queries are rejected. Otherwise the query goes first and older entries follow
     * in their stored order, skipping case-insensitive matches. For example, stored [a, B, c] plus
     * "b" gives [b, a, c].
     */
    public boolean addHistory(String searchStr) {
        if (searchStr == null || searchStr.length() == 0) {
            return false;
        }

        ArrayList<String> mStoreArr = getHistoryItems();
        ArrayList<String> sortArr = new ArrayList<>();
        sortArr.add(searchStr);

        for (int i = 0; i < mStoreArr.size() && sortArr.size() < MAX_HISTORY_ITEMS; i++) {
            String item = mStoreArr.get(i);
            if (!item.equalsIgnoreCase(searchStr)) {
                sortArr.add(item);
            }
        }

        mHistoryArr = sortArr;
        DataStoreManager.setPostSearchHistory(mHistoryArr);
        return true;
    }

    /**
     * Empties the cached list and writes that empty list to the store.
     */
    public boolean clearAllHistory() {
        mHistoryArr.clear();
        DataStoreManager.setPostSearchHistory(mHistoryArr);
        return true;
    }

    /**
     * Only drops the singleton reference; stored history stays, and the next getInstance builds a
     * fresh manager.
     */
    public void destroy() {
        synchronized (PostListSearchHistoryManager.class) {
            sManager = null;
        }
        TUtil.logError(TAG,"destroy() done");
    }

    public ArrayList<String> getHistoryItems() {
        // Each call replaces the cached list with the stored one, so edits made elsewhere to the
        // store show up here.
        mHistoryArr = DataStoreManager.getPostSearchHistory();
        return mHistoryArr;
    }
}
