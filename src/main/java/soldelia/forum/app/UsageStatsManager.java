/*
 * Process-wide store of app usage sessions, kept per user id. The single instance loads TAppUsages
 * once: from DataStoreManager when it is initialised, otherwise from PrefUtil, then from the
 * app-usage-list preference key, and finally as an empty object. addUsage appends a session for
 * the logged-in uid and saves. sendToServer reports that uid's total seconds, then clears its
 * sessions and saves.
 */
package soldelia.forum.app;

import android.content.Context;

import soldelia.forum.dto.AppUsage;
import soldelia.forum.dto.TAppUsages;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.util.PrefUtil;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.util.datastore.DataStorePrefKey;
import soldelia.forum.util.user.UserManager;

final class UsageStatsManager {
    private UsageStatsManager(Context context) {
        if (DataStoreManager.getInited()) {
            appUsages = DataStoreManager.getAppUsages();
        } else {
            appUsages = (TAppUsages) PrefUtil.getClass(context,
                    DataStorePrefKey.AppUsages.getValue(),
                    TAppUsages.class);
        }
        if (appUsages == null) {
            appUsages = (TAppUsages) PrefUtil.getClass(context,
                    "app-usage-list",
                    TAppUsages.class);
        }
        if (appUsages == null) {
            appUsages = new TAppUsages();
        }
    }

    private TAppUsages appUsages;
    private static UsageStatsManager instance;

    /**
     * Synchronized so that concurrent first calls build only one instance; the context is used
     * only on that first call.
     */
    public static synchronized UsageStatsManager getInstance(Context context) {
        if (instance == null) {
            instance = new UsageStatsManager(context);
        }
        return instance;
    }

    /**
     * Always saves to DataStoreManager, even when the data was loaded from preferences. A null
     * context skips the save but keeps the change in memory.
     */
    private void saveAppUsageDataList(Context context) {
        if (context == null) return;
        DataStoreManager.setAppUsages(appUsages);
    }

    /**
     * Records one foreground session (from last to now, in ms) of the logged-in member.
     */
    public void addUsage(Context context, long last, long now) {
        if (!UserManager.isLoggedIn()) return;
        // The duration is computed from now and last before the session is stored under the
        // current uid.
        AppUsage usage = new AppUsage(now, last, -1);
        usage.calculateDuration();
        appUsages.getUsages(UserManager.getUid()).add(usage);
        saveAppUsageDataList(context);
    }

    public void sendToServer(Context context) {
        if (!UserManager.isLoggedIn()) {
            return;
        }
        String l_uid = UserManager.getUid();
        int totalSeconds = appUsages.totalSeconds(l_uid);

        // Nothing is sent when the total is zero or negative, and the stored sessions are kept.
        if (totalSeconds <= 0)
            return;

        TPhoneService service = TPhoneService.newInstance("UsageStatsManager");

        service.useAppTime(String.valueOf(totalSeconds));
        // The uid's sessions are cleared right after useAppTime is issued, without waiting for a
        // reply.
        appUsages.clear(l_uid);
        saveAppUsageDataList(context);
    }
}
