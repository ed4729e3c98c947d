/*
 * Holds the ordered thread list used to step from one thread to its neighbours, plus a static LRU
 * cache of thread lists keyed by parcel id that all instances share. update writes each thread's
 * list position into its bank index before storing the list. getPosition accepts a tid only when
 * it sits at exactly the given bankIndex, and the next and previous lookups all build on that
 * position. The feature checks pass the application context to FeatureManager.
 */
package soldelia.forum.dto;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.lifecycle.ViewModel;

import java.util.List;

import soldelia.forum.util.AppUtil;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;

public class ThreadsBankViewModel extends ViewModel {
    public static final String SWIPE_NEXT = "next";
    public static final String SWIPE_PREVIOUS = "previous";
    private static final String TAG = "ThreadsBankViewModel";

    private static final int NUM_CACHE = 10;
    /**
     * LruCache counts entries here, so at most 10 lists are kept and the least recently used is
     * evicted first.
     */
    private static LruCache<String, List<? extends TThread>> sExtraThreadsCache = new LruCache<String, List<? extends TThread>>(NUM_CACHE) {
        @Override
        public void entryRemoved(boolean evicted, String key, List<? extends TThread> oldValue, List<? extends TThread> newValue) {
            if (oldValue != null) {
                super.entryRemoved(evicted, key, oldValue, newValue);
            }
            // Logs every removal, whether eviction, explicit remove or replacement by a new put
            // under the same key.
            TUtil.logError(getTag(), "sExtraThreadsCache data entryRemoved ---> " + key + ", remain size: " + size());
        }
    };

    public static void addExtra(@NonNull String parcelId, @NonNull List<? extends TThread> threads) {
        sExtraThreadsCache.put(parcelId, threads);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns null for a null id or for a list that was evicted or never added.
     */
    public static List<? extends TThread> getExtra(@NonNull String parcelId) {
        if (parcelId == null) {
            return null;
        }
        return sExtraThreadsCache.get(parcelId);
    }

    public static boolean isFeatureOn(Context context) {
        return context != null && FeatureManager.shouldFeatureOn(context.getApplicationContext(), "postlist_swipe");
    }

    public static boolean isFeatureSettingOn(Context context) {
        boolean result = context != null && FeatureManager.shouldFeatureOn(context.getApplicationContext(), "postlist_swipe_setting_on");
        CommonHelpers.logConcatBoolean("isFeatureSettingOn: ", result, TAG);
        return result;
    }

    public static void removeExtra(@NonNull String parcelId) {
        if (parcelId == null) {
            return;
        }
        sExtraThreadsCache.remove(parcelId);
    }

    private List<? extends TThread> threads;

    public int getCount() {
        return this.threads != null ? this.threads.size() : 0;
    }

    /**
     * Returns null when there is no next thread; with threads [A, B, C], tid B at bankIndex 1 has
     * position 1, so C at index 2 is returned.
     */
    public TThread getNextThread(@NonNull String tid, int bankIndex) {
        int index = -1;
        TThread thread = null;
        String threadName = null;

        if (hasNext(tid, bankIndex)) {
            index = getPosition(tid, bankIndex) +1;
            thread = threads.get(index);
            threadName = thread.getTid();
        }

        TUtil.log(TAG, "getNextThread(" + tid + ") bankIndex[" + bankIndex + "] #" + index + " >>> " + threadName + " [" + (thread != null ? thread.getSubject() : null) + "]");
        return thread;
    }

    /**
     * Both the tid and the index must match, so only index bankIndex can succeed; a tid found
     * elsewhere gives -1, and the tid comparison is case-sensitive.
     */
    public int getPosition(@NonNull String tid, int bankIndex) {
        if (this.threads != null) {
            for (int i = 0; i < this.threads.size(); ++i) {
                TThread thread = this.threads.get(i);
                if (tid.equals(thread.getTid()) && bankIndex == i) {
                    return i;
                }
            }
        }
        return -1;
    }

    public TThread getPreviousThread(@NonNull String tid, int bankIndex) {
        int index = -1;
        TThread thread = null;
        String threadName = null;

        if (hasPrevious(tid, bankIndex)) {
            index = getPosition(tid, bankIndex) -1;
            thread = this.threads.get(index);
            threadName = thread.getTid();
        }

        TUtil.log(TAG, "getPreviousThread(" + tid + ") bankIndex[" + bankIndex + "] #" + index + " >>> " + threadName + " [" + (thread != null ? thread.getSubject() : null) + "]");
        return thread;
    }

    public boolean hasNext(@NonNull String tid, int bankIndex) {
        int index = getPosition(tid, bankIndex);
        // With 3 threads, position 2 gives 3 < 3, so false; an unknown tid gives -1 and false.
        return index >= 0 && (index+1) < getCount();
    }

    public boolean hasPrevious(@NonNull String tid, int bankIndex) {
        int index = getPosition(tid, bankIndex);
        // An unknown tid gives -1 - 1 = -2 and position 0 gives -1, so both return false.
        return (index-1) >= 0;
    }

    public boolean isPostListSwipeActionReady() {
        return this.threads != null && this.threads.size() > 0;
    }

    /**
     * Bank indexes are written into the given thread objects, and the list is stored without
     * copying; a list that AppUtil.isValidList rejects is stored as is, and a null list leaves the
     * count at 0.
     */
    public void update(List<? extends TThread> newThreads) {
        if (AppUtil.isValidList(newThreads)) {
            for (int i = 0; i < newThreads.size(); ++i) {
                TThread thread = newThreads.get(i);
                thread.setBankIndex(i);
            }
        }

        this.threads = newThreads;
        LogStringHelpers.logIntMessage("update() threads size: ", getCount(), TAG);
    }
}
