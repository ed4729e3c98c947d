/*
 * Keeps the process-wide list of homepage tabs, loaded from ConfigHomepageTabsManager when the
 * single instance is built, and answers queries on it: count, titles, the tab to open first, and a
 * tab's index by type and fid. getInstance creates the instance lazily under the class lock.
 * destroy only drops the static reference, so the next getInstance builds a new instance and
 * reloads the tabs.
 */
package soldelia.forum.util;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import soldelia.forum.dto.THomepageTab;

public class HomeTabManager {

    private static final String TAG = HomeTabManager.class.getSimpleName();

    public static final String TYPE_LATEST_THREADS = "latest_threads";
    public static final String TYPE_LATEST_FEED = "latest_feeds";
    public static final String TYPE_THEMATIC_THREADS = "thematic_threads";
    public static final String TYPE_LIVE = "hottopic";
    public static final String TYPE_RANK = "hotrank";
    public static final String TYPE_RANK_FOLLOWER = "hotrankfollower";
    public static final String TYPE_FID = "fid";
    /* for explore */
    public static final String TYPE_EXPLORE = "explore";

    /**
     * TYPE_VIDEO and TYPE_UWANTS_TV hold the same string, so a tab of that type equals either one.
     */
    public static final String TYPE_VIDEO = "videochannel";

    public static final String TYPE_PERSONAL = "custom";
    public static final String TYPE_GROUP_HOTTOPIC = "group_hottopic";
    public static final String TYPE_UWANTS_NEWS = "news";
    public static final String TYPE_UWANTS_TV = "videochannel";

    protected ArrayList<THomepageTab> homeTabs = new ArrayList<THomepageTab>();
    protected Context mContext = null;

    private static HomeTabManager sHomeTabManager = null;

    public static synchronized HomeTabManager getInstance(@NonNull Context context) {
        if (sHomeTabManager == null) {
            sHomeTabManager = new HomeTabManager(context);
        }
        return sHomeTabManager;
    }

    /**
     * Only the application context is kept, so the long-lived singleton does not hold an activity.
     */
    private HomeTabManager(@NonNull Context context) {
        mContext = context.getApplicationContext();
        loadHomeTabs();
    }

    /**
     * Callers still holding the old instance keep using it; only later getInstance calls get a
     * fresh one.
     */
    public void destroy() {
        synchronized (HomeTabManager.class) {
            sHomeTabManager = null;
        }
        TUtil.logError(TAG, "destroy() done");
    }

    public int getCount() {
        if (homeTabs != null) {
            return homeTabs.size();
        }
        return 0;
    }

    /**
     * Picks the first tab with the largest positive priority, else 0. Empty or unparsable
     * priorities count as 0 and never win, since a tab must strictly beat maxPriority, which
     * starts at 0. Example: "", "3", "x", "5", "5" gives index 3.
     */
    public int getDefaultItemPosition() {
        int defaultPosition = 0;

        if (homeTabs != null) {
            int maxPriority = 0;

            for (int i = 0, n = homeTabs.size(); i < n; i++) {
                String priorityStr = homeTabs.get(i).getPriority();
                int priority = 0;
                if (priorityStr == null || priorityStr.length() <= 0) {
                    continue;
                }

                try {
                    priority = Integer.parseInt(priorityStr);
                } catch (NumberFormatException e) {
                    TUtil.printException(e);
                }

                if (priority > maxPriority) {
                    defaultPosition = i;
                    maxPriority = priority;
                }
            }
        }
        return defaultPosition;
    }

    public ArrayList<String> getHomeTabTitles() {
        ArrayList<String> homeTabTitles = new ArrayList<>();
        if (homeTabs != null) {
            for (int i = 0, n = homeTabs.size(); i < n; i++) {
                homeTabTitles.add(homeTabs.get(i).getName());
            }
        }
        return homeTabTitles;
    }

    /**
     * Returns the field itself, so changes made by callers show in later queries.
     */
    public ArrayList<THomepageTab> getHomeTabs() {
        return homeTabs;
    }

    public int getTabIndexByType(@NonNull String type) {
        return getTabIndexByType(type, "");
    }

    /**
     * Run by the constructor; calling it again swaps in whatever list the config manager returns
     * then.
     */
    public void loadHomeTabs() {
        homeTabs = ConfigHomepageTabsManager.getHomepageTabs();
    }

    /**
     * Returns the first index whose type and fid both equal the arguments ignoring case, or -1
     * when none match or the list, type or fid is null.
     */
    public int getTabIndexByType(@NonNull String type, String fid) {
        if (homeTabs != null && type != null && fid != null) {
            for (int i = 0, n = homeTabs.size(); i < n; i++) {
                THomepageTab tab = homeTabs.get(i);
                if (tab != null && tab.getType() != null
                        && tab.getType().equalsIgnoreCase(type)
                        && tab.getFid().equalsIgnoreCase(fid)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
