/*
 * On every log call, replaces the stored ABTestManager instance and application context with ones
 * taken from the given context, without any locking.
 */
package soldelia.forum.ab_test;

import android.content.Context;
import android.os.Bundle;

public class LogAB_Uwants
{
    private static Context mContext;
    private static ABTestManager mABTestManager;

    public static void log(Context context, String identifier, Bundle params) {
        mABTestManager = ABTestManager.getInstance(context.getApplicationContext());
        mContext = context.getApplicationContext();
    }
}
