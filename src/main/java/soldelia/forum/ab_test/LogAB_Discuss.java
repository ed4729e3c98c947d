/*
 * Stores the application context and fetches the ABTestManager instance only on the first call.
 * The method is synchronized, so concurrent first callers end up sharing one manager.
 */
package soldelia.forum.ab_test;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

public class LogAB_Discuss
{
    private static Context mContext;
    private static ABTestManager mABTestManager;

    public static synchronized void log(@NonNull Context context, @NonNull String identifier, Bundle params) {
        mContext = context.getApplicationContext();
        if (mABTestManager == null) {
            mABTestManager = ABTestManager.getInstance(context.getApplicationContext());
        }
    }
}
