/*
 * Checks tooltips against their daily cap and sends tracking events for them. The shown count
 * lives in memory per instance and starts at zero, so a new instance from newInstance starts
 * counting afresh. updateTooltipDailyCap raises that one count whatever the tooltip type, and
 * isTooltipDailyCapReached compares it with a tooltip's own cap.
 */
package soldelia.forum.util;

import android.content.Context;
import android.os.Bundle;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.dto.TTooltip;

public class PostListTooltipEventManager {
    private static final String TAG = PostListTooltipEventManager.class.getSimpleName();
    private Context context;
    private Integer todayCap = 0;

    private PostListTooltipEventManager(Context context) {
        this.context = context;
    }

    public static PostListTooltipEventManager newInstance(Context context) {
        return new PostListTooltipEventManager(context);
    }

    public class Type {
        public static final String TOOLTIP_THREAD_AUTHOR_HIDE_POST = "hide_post";
    }

    /**
     * Sends nothing when the context is null or any of the three strings fails AppUtil.isValidStr;
     * otherwise the values go to ABTestManager's generic tracking in a Bundle.
     */
    public void generalLog_GenericTrack(String TID, String FID, String description) {
        if (context == null || !AppUtil.isValidStr(TID) || !AppUtil.isValidStr(FID) || !AppUtil.isValidStr(description)) {
            return;
        }

        Bundle bArgs = new Bundle();
        bArgs.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(description));
        bArgs.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(TID));
        bArgs.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(FID));
        ABTestManager.getInstance(context).generalLog_GenericTracking(bArgs);
    }

    /**
     * A null tooltip, or one without a type, counts as having reached its cap.
     */
    public boolean isTooltipDailyCapReached(TTooltip tooltip) {
        boolean isTooltipDailyCapReached = true;
        if (tooltip == null || tooltip.getType() == null) {
            return isTooltipDailyCapReached;
        }

        int dailyCap = NumberUtil.parseInt(tooltip.getDailyCap(), 0);
        // The cap is reached unless the count is from zero up to one less than the cap. For
        // example, a cap of "3" allows counts 0, 1 and 2, and reports reached at 3. A cap that
        // parses to 0 is reached at every count.
        isTooltipDailyCapReached = !(todayCap >= 0 && todayCap < dailyCap);
        String message = "isTooltipDailyCapReached(" + tooltip.getType() +
                ")[dailaycap: " + dailyCap + ", todaycap: "+ todayCap + "]: " + isTooltipDailyCapReached;
        if (isTooltipDailyCapReached) {
            TUtil.logError(TAG, message);
        } else {
            TUtil.log(TAG, message);
        }
        return isTooltipDailyCapReached;
    }

    /**
     * The type argument is not consulted, so every tooltip type adds to the same count.
     */
    public void updateTooltipDailyCap(String type) {
        todayCap = todayCap + 1;
    }
}
