/*
 * Decides whether bookmark suggestions are shown on the thread list or thread view pages; for now
 * isFeatureOn always returns true and isShowingSuggestion returns false in every case.
 */
package soldelia.forum.util;

import android.content.Context;

import androidx.annotation.NonNull;

public class RecommendBookmarkManager {
    private static final String TAG = RecommendBookmarkManager.class.getSimpleName();

    public enum ViewPage {
        THREAD_LIST, // 主題列表
        VIEW_THREAD, // 主題內容
    };

    Context context = null;

    private RecommendBookmarkManager(@NonNull Context context) {
        // Keeps the application context, so the manager never holds on to the caller's Activity.
        this.context = context.getApplicationContext();
    }

    public static RecommendBookmarkManager newInstance(@NonNull Context context) {
        return new RecommendBookmarkManager(context);
    }

    public static boolean isFeatureOn(@NonNull Context context) {
        return true;
    }

    /**
     * Returns false on both paths: the disabled-feature branch returns early, and shouldShow is
     * never changed afterwards.
     */
    public boolean isShowingSuggestion(@NonNull String userId, ViewPage viewPage) {
        boolean shouldShow = false;

        if (context == null || !isFeatureOn(context)) {
            TUtil.logError(TAG, "This feature is disabled.");
            return false;
        }

        return shouldShow;
    }
}
