/*
 * Collects thread IDs to report as exposed and starts ThreadExposureJobService to send them. The
 * pending list, context and cached interval are static, so the single instance and the service
 * share one list. init empties the list, merges the IDs saved in DataStoreManager, and starts the
 * service. savePendingListToPref writes the list back and clears it. None of this runs unless the
 * "exposure" feature is on and the interval is positive.
 */
package soldelia.forum.util;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Objects;

import soldelia.forum.util.datastore.DataStoreManager;

public class ThreadExposureHelper {

    /**
     * Size of each sent batch and of the window used when checking for duplicates.
     */
    public static final int MaxTidsPerLog = 15;

    private static ArrayList<String> mLocalTidList = new ArrayList<>();
    private static ThreadExposureHelper mThreadExposureHelper;
    private boolean serviceStopped = true;
    private static Context ctx;
    private static String intervalStr = null;
    public static ThreadExposureHelper getInstance(Context context) {
        // A null context keeps the last one stored, so later calls may pass null.
        if(context != null) {
            ThreadExposureHelper.ctx = context;
        }
        if(mThreadExposureHelper == null) {
            mThreadExposureHelper = new ThreadExposureHelper();
        }
        return mThreadExposureHelper;
    }

    /**
     * 取系統後台設定之 exposure report service 發送時間間隔 (毫秒)
     */
    public static int getTimeInterval() {
        if (intervalStr == null) {
            // Read from config once and cached in the static field; "30" gives 30000 ms, and text
            // that can't be parsed gives 0, which turns the feature off.
            intervalStr = ConfigSettingManager.getValueByKey(ctx, "exposure_report_interval");
        }
        return NumberUtil.parseInt(intervalStr, 0) * 1000;
    }

    private boolean isTidAbleToAdd(String tid) {
        if(!AppUtil.isValidStr(tid)) {
            return false;
        }
        if (mLocalTidList != null && !mLocalTidList.isEmpty()) {
            int firstIndex = 0;
            // Only the newest MaxTidsPerLog - 1 entries are checked: with 20 entries firstIndex is
            // 20 - 14 = 6, so indices 6 to 19 are scanned and an older duplicate can be added
            // again.
            if (mLocalTidList.size() >= MaxTidsPerLog) {
                firstIndex = mLocalTidList.size() - (MaxTidsPerLog - 1);
            }
            for(int i=firstIndex; i<mLocalTidList.size(); i++) {
                if(tid.equals(mLocalTidList.get(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean shouldFeatureOn() {
        return FeatureManager.shouldFeatureOn(ctx, "exposure")
        && getTimeInterval() > 0;
    }

    public void addTidToPendingList(String tid) {
        if(!isTidAbleToAdd(tid)){
            return;
        }
        mLocalTidList.add(tid);
        // serviceStopped starts true, and the service sets it false while draining, so a new ID
        // only starts the service when no drain loop is marked running.
        if(serviceStopped) {
            startLog();
        }
    }

    public synchronized ArrayList<String> getLocalTidList() {
        return mLocalTidList;
    }

    public synchronized void getTidListFromPref() {
        if(ctx == null) {
            return;
        }
        if(!shouldFeatureOn()
        ) {
            return;
        }
        ArrayList<String> list = DataStoreManager.getThreadExposure();
        Objects.toString(list);
        if(list != null && !list.isEmpty()) {
            if (AppUtil.isValidList(getLocalTidList())) {
                // Saved IDs come first, then those already in memory, and the merged list replaces
                // the in-memory one.
                list.addAll(getLocalTidList());
            }
            setLocalTidList(list);
        }
        // Called even when nothing was loaded; startLog starts the service only if the feature is
        // on.
        startLog();

    }

    public ThreadExposureHelper init() {
        setLocalTidList(new ArrayList<String>());
        this.getTidListFromPref();
        return mThreadExposureHelper;
    }

    public synchronized void savePendingListToPref() {
        if(ctx == null) {
            return;
        }
        if(!shouldFeatureOn()) {
            return;
        }
        Objects.toString(getLocalTidList());
        DataStoreManager.setThreadExposure(getLocalTidList());
        if(mLocalTidList != null) {
            // Emptied after saving so the same IDs aren't sent from memory as well; init reloads
            // them.
            mLocalTidList.clear();
        }
    }

    public synchronized void setLocalTidList(ArrayList<String> localTidList) {
        ThreadExposureHelper.mLocalTidList = localTidList;
    }

    public void setServiceStopped(boolean serviceStopped) {
        this.serviceStopped = serviceStopped;
    }

    public void startLog() {
        if(!shouldFeatureOn()
        ) {
            return;
        }
        Intent intent = new Intent(ctx, ThreadExposureJobService.class);
        // IntentService handles each start on its own worker thread, one intent after another.
        ctx.startService(intent);
    }

    public void testLog() {
        // Replaces the pending list with the 70 IDs "0" to "69", which the service would send as
        // four batches of 15 and one of 10.
        ArrayList<String> l = new ArrayList<>();
        for(int i=0;i<70;i++) {
            l.add(i+"");
        }
        this.setLocalTidList(l);
    }
}
