/*
 * Keeps a per-user list of recently visited forums, with pinned entries kept at the front. One
 * shared instance builds its preference key from the user profile when it is created, so destroy
 * must be called before a later instance can pick up another profile. Reads reload the list from
 * preferences. addFid, update and clearAll replace the list and write it back wrapped in
 * TWrapperHistory. addFid, and update when asked, then post a sticky refresh message to EventBus.
 */
package soldelia.forum.util;

import android.content.Context;
import androidx.annotation.NonNull;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import soldelia.forum.app.LeftForumTreeFragment;
import soldelia.forum.dto.TVisitedForum;

import org.jetbrains.annotations.NotNull;

public class VisitedFidsHistoryManager {
    private static final String TAG = "VisitedFidsHistoryManager";
    private static VisitedFidsHistoryManager instance = null;
    Context appContext;
    String   prefKey;
    ArrayList<TVisitedForum> items;
    /**
     * Caps the whole list built by addFid, not just the pinned entries. The new fid and unpinned
     * entries are added only while fewer than this many entries are present.
     */
    private final int maxPinnedItems = 3;

    private VisitedFidsHistoryManager(@NonNull Context context) {
        if (context == null) throw new IllegalStateException("init data cannot be null.");
        appContext = context.getApplicationContext();
        // Get user profile.
        MemberManager.getInstance(context);
        // For example, profile p1 gives the key visitedFidsHistory-v2-p1, so each profile keeps
        // its own history.
        prefKey = String.format("visitedFidsHistory-v2-%s", MemberManager.getUserProfile(context));
        items = new ArrayList<TVisitedForum>();
        TUtil.log(TAG, String.format("init, mPrefVisitedFidsHistoryByUserProfile [%s]", prefKey));
    }

    public static synchronized VisitedFidsHistoryManager getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new VisitedFidsHistoryManager(context);
            TUtil.log(TAG, "created new instance!");
        }
        return instance;
    }

    /**
     * Reloads from preferences on every call. When nothing is stored, or the stored list is null,
     * the last in-memory list is returned.
     */
    public ArrayList<TVisitedForum> getItems() {
        TWrapperHistory wrapper = (TWrapperHistory) PrefUtil.getClass(appContext, prefKey, "PREF_KEY_RECENTLY_VISITED_HISTORY", TWrapperHistory.class);
        if (wrapper != null) {
            ArrayList<TVisitedForum> temp = wrapper.getHistoryItems();
            if (temp != null) {
                items = temp;
            }
        }

        return items;
    }

    public boolean addFid(@NotNull String fid, String forumName) {
        if (fid == null || fid.length() == 0) return false; // ignore null value.

        boolean ret = false;
        ArrayList<TVisitedForum> left_items = getItems();
        ArrayList<TVisitedForum> right_items = new ArrayList<>();
        ArrayList<String> pinnedFids = new ArrayList<>();

        // find all pinned and add to right list first
        boolean isPinnedFidContainNewFid = false;
        // Every pinned entry is kept, in order, without checking the cap.
        for (int i=0; i<left_items.size(); i++) {
            TVisitedForum f = left_items.get(i);
            if (f != null && f.isPinned()) {
                right_items.add(f);
                pinnedFids.add(f.getFid());

                if (f.getFid() != null && f.getFid().equalsIgnoreCase(fid)) {
                    isPinnedFidContainNewFid =true;
                }
            }
        }

        // Insert new fid to the front of history, unless it is already pinned.
        if (!isPinnedFidContainNewFid && right_items.size() < maxPinnedItems) {
            TVisitedForum mItem = new TVisitedForum(fid);
            mItem.setName(forumName);
            right_items.add(mItem);
        }

        // append non pinned items behind.
        for(int i=0; i<left_items.size() && right_items.size() < maxPinnedItems; i++){
            TVisitedForum f = left_items.get(i);
            if (f != null && f.getFid() != null
                    && !f.getFid().equalsIgnoreCase(fid)     // not equal current fid.
                    && !pinnedFids.contains(f.getFid()) ) {  // not contain in pinned list.
                right_items.add(f);
            }
        }

        items = right_items;

        ret = PrefUtil.setClass(appContext, prefKey, "PREF_KEY_RECENTLY_VISITED_HISTORY", new TWrapperHistory(items));
        // Posted even when the write failed.
        EventBus.getDefault().postSticky(new LeftForumTreeFragment.RefreshRecentlyVisitedFidsViewActionMsg(TAG)); // force update history from cache.
        return ret;
    }

    /**
     * The caller's list itself becomes the in-memory list.
     */
    public boolean update(ArrayList<TVisitedForum> items, boolean postEvent) {
        if (items == null) items = new ArrayList<TVisitedForum>(0);
        this.items = items;
        boolean ret = PrefUtil.setClass(appContext, prefKey, "PREF_KEY_RECENTLY_VISITED_HISTORY", new TWrapperHistory(items));
        if (postEvent) EventBus.getDefault().postSticky(new LeftForumTreeFragment.RefreshRecentlyVisitedFidsViewActionMsg(TAG));
        return ret;
    }

    public boolean clearAll() {
        // Unlike update, no refresh event is posted.
        items.clear();
        return PrefUtil.setClass(appContext, prefKey, "PREF_KEY_RECENTLY_VISITED_HISTORY", new TWrapperHistory(items));
    }

    public void setViewCollapsed(boolean isCollapsed) {
        PrefUtil.setBoolean(appContext, prefKey, "PREF_KEY_RECENTLY_VISITED_VIEW_COLLAPSED", isCollapsed);
    }

    public boolean isViewCollapsed() {
        return PrefUtil.getBoolean(appContext, prefKey, "PREF_KEY_RECENTLY_VISITED_VIEW_COLLAPSED", false);
    }

    public synchronized void destroy() {
        // Only drops the shared reference, so the next getInstance creates a new instance and
        // rereads the profile.
        instance = null;
        TUtil.logError(TAG, "destroy() done");
    }

    public static class TWrapperHistory {
        private ArrayList<TVisitedForum> history_items;

        public TWrapperHistory(ArrayList<TVisitedForum> items){
            history_items = items;
        }

        public ArrayList<TVisitedForum> getHistoryItems(){
            return history_items;
        }
        public void setHistoryItems(ArrayList<TVisitedForum> items){
            history_items = items;
        }
    }
}
