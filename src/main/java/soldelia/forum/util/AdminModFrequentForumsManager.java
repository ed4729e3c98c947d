/*
 * Keeps two stored forum lists used for moderator actions: a most-recent-first history capped at
 * ten entries, and a frequent-forums list fetched from the server. A single process-wide instance,
 * built from the application context, holds the in-memory history; getHistoryItems refreshes it
 * from DataStoreManager, and addHistoryItem merges into it and writes it back. sync sends a
 * request through TPhoneService. Its success listener stores the response through
 * saveModFrequentForums, and both the success and failure paths report through
 * Callbacks.onSyncFinished.
 */
package soldelia.forum.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import soldelia.forum.app.R;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TForumItemWrapper;
import soldelia.forum.dto.TModFrequentForumsWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.datastore.DataStoreManager;

import unnamed.LogStringHelpers;

public class AdminModFrequentForumsManager {
    private static AdminModFrequentForumsManager sManager;

    private static final String TAG = AdminModFrequentForumsManager.class.getSimpleName();

    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * activity alive.
     */
    Context mContext;
    /**
     * In-memory history. addHistoryItem replaces it with a new list, while clearAllHistory empties
     * it in place.
     */
    ArrayList<TForum> mHistoryArr;
    private final int MAX_HISTORY_ITEMS = 10;

    private AdminModFrequentForumsManager(@NonNull Context context) {
        // A null context throws IllegalStateException, so no instance is created.
        if (context == null)
            throw new IllegalStateException("PostListSearchHistoryManager init data cannot be null.");

        mContext = context.getApplicationContext();
        mHistoryArr = new ArrayList<>();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Once the instance
     * exists, later calls ignore their context argument.
     */
    public synchronized static AdminModFrequentForumsManager getInstance(@NonNull Context context) {
        if (sManager == null) {
            sManager = new AdminModFrequentForumsManager(context);
            TUtil.log(TAG, "created new instance!");
        }

        return sManager;
    }


    /**
     * Moves the item to the front and drops any older entry with the same fid, compared
     * case-insensitively. For example, history [A, B, C] plus B gives [B, A, C]. An item that is
     * null, or whose fid AppUtil.isValidStr rejects, leaves everything unchanged.
     */
    public void addHistoryItem(TForum item) {
        if (item != null && AppUtil.isValidStr(item.getFid())) {
            String forumId = item.getFid();
            ArrayList<TForum> existArr = getHistoryItems();
            ArrayList<TForum> newArr = new ArrayList<TForum>();
            newArr.add(item); // search Item

            // cannot exceed max history items
            for (int i = 0; i < existArr.size(); i++) {
                // The new item already fills one slot, so at most nine older entries are kept.
                // With ten stored entries and a new fid, the last (oldest) entry is dropped.
                if (newArr.size() < MAX_HISTORY_ITEMS) {
                    TForum forum = existArr.get(i);
                    if (!forum.getFid().equalsIgnoreCase(forumId))
                        newArr.add(forum);
                } else
                    break;
            }

            // The merged list becomes the in-memory copy and is also persisted, so later reads
            // from storage match it.
            mHistoryArr = newArr;
            TUtil.log(TAG, "addHistoryItem new size: " + newArr.size());
            TForumItemWrapper wrapper = new TForumItemWrapper(mHistoryArr);
            DataStoreManager.setAdminMoveThreadFidHistory(wrapper);
        }
    }


    public void clearAllHistory() {
        if (mHistoryArr == null)
            return;

        // Clears in place, so a caller still holding the list returned by getHistoryItems sees it
        // empty. The empty list is then persisted.
        mHistoryArr.clear();
        TForumItemWrapper wrapper = new TForumItemWrapper(mHistoryArr);
        DataStoreManager.setAdminMoveThreadFidHistory(wrapper);
    }


    /**
     * Only drops the static reference; stored history is kept. The next getInstance call builds a
     * new instance.
     */
    public void destroy() {
        synchronized (AdminModFrequentForumsManager.class) {
            sManager = null;
        }
        TUtil.logError(TAG, "destroy() done");
    }


    /**
     * A stored list, when present, replaces the in-memory one; otherwise the in-memory list is
     * returned. The caller gets the live reference, not a copy.
     */
    public ArrayList<TForum> getHistoryItems() {
        TForumItemWrapper storedHistoryItem = DataStoreManager.getAdminMoveThreadFidHistory();
        if (storedHistoryItem != null) {
            ArrayList<TForum> forums = storedHistoryItem.getForumItems();
            if (forums != null)
                mHistoryArr = forums;
        }

        LogStringHelpers.logWithInt("getHistoryItems size: ", mHistoryArr != null ? mHistoryArr.size() : -1, TAG);
        return mHistoryArr;
    }


    /**
     * Returns null when nothing is stored, so callers must handle null as well as an empty list.
     */
    public ArrayList<TForum> getModFrequentForums() {
        TForumItemWrapper wrapper = DataStoreManager.getAdminMoveThreadFidFrequent();
        ArrayList<TForum> forums = null;

        if (wrapper != null)
            forums = wrapper.getForumItems();

        LogStringHelpers.logWithInt("getModFrequentForums() size: ", forums != null ? forums.size() : -1, TAG);
        return forums;
    }


    public void saveModFrequentForums(TModFrequentForumsWrapper wrapper) {
        if (wrapper == null || wrapper.getModFrequentForums() == null)
            return;

        ArrayList<TForum> forums = wrapper.getModFrequentForums();

        // Stores a new list holding the response's forums, not the response's own list object.
        ArrayList<TForum> accumuForum = new ArrayList<>(forums);
        TForumItemWrapper forumItemWrapper = new TForumItemWrapper(accumuForum);

        DataStoreManager.setAdminMoveThreadFidFrequent(forumItemWrapper);
    }


    /**
     * Returns the request that TPhoneService creates, or null when there is no context.
     */
    public Request<?> sync(Callbacks callbacks) {
        TUtil.log(TAG, "sync() w/ Callbacks");
        if (mContext == null)
            return null;

        Response.Listener<TModFrequentForumsWrapper> listener = new Response.Listener<TModFrequentForumsWrapper>() {
            @Override
            public void onResponse(TModFrequentForumsWrapper wrapper) {
                // A missing wrapper or missing forum list counts as a failure. Nothing is saved,
                // and the callback receives a VolleyError carrying the no-data string resource.
                if (wrapper == null || wrapper.getModFrequentForums() == null) {
                    TUtil.logError(TAG, "sync(): Invalid response");
                    if (callbacks != null)
                        callbacks.onSyncFinished(false, wrapper, new VolleyError(mContext.getString(R.string.xd_general_noData)));

                    return;
                }

                TUtil.log(TAG, "sync() response: " + GsonHelper.getGson().toJson(wrapper));
                saveModFrequentForums(wrapper);

                if (callbacks != null)
                    callbacks.onSyncFinished(true, wrapper, null);
            }
        };

        // Network failures go to CustomErrorListener, which also reports to the same callbacks.
        CustomErrorListener eListener = new CustomErrorListener(mContext, callbacks);
        return TPhoneService.newInstance(TAG)
                .getAdminModFrequentForumsList(listener, eListener);
    }


    /**
     * Runs the ToastErrorListener handling first, then logs the message and payload of an
     * NWServiceStatusError, then reports failure with a null wrapper.
     */
    public static class CustomErrorListener extends ToastErrorListener {
        Callbacks callbacks;

        public CustomErrorListener(Context context, Callbacks delegate) {
            super(context);
            this.callbacks = delegate;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            if (error instanceof NWServiceStatusError) {
                TUtil.logError(TAG, VolleyErrorHelper.getMessage(error, getContext()));
                Object o = ((NWServiceStatusError) error).getObject();
                if (o != null)
                    TUtil.logError(TAG, "onErrorResponse: " + GsonHelper.getGson().toJson(o));
            }

            if (callbacks != null)
                callbacks.onSyncFinished(false, null, error);
        }
    }


    /**
     * On success the error is null. On failure the wrapper is null, or it is the invalid response.
     */
    public interface Callbacks {
        void onSyncFinished(boolean isSuccess, TModFrequentForumsWrapper wrapper, VolleyError error);
    }
}
