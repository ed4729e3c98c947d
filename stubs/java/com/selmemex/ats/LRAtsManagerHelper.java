// Stand-in for the ad-identity SDK's internal helper (com.selmemex.ats, minified members a/b), which is not served. Preference
// changes and completion results are ignored.
package com.selmemex.ats;

import android.content.SharedPreferences;

public final class LRAtsManagerHelper {
    private LRAtsManagerHelper() {}

    /** Preference change seen by the SDK; nothing to do without the SDK. */
    public static void a(SharedPreferences sharedPreferences, String key) {
    }

    /** Initialisation result; nothing to do without the SDK. */
    public static void b(boolean success, LRError error) {
    }
}
