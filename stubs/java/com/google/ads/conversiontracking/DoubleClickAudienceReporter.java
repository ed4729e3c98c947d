// Stand-in for Google's DoubleClick conversion-tracking DoubleClickAudienceReporter. Reports nothing: no
// tracking is sent from this build.
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.Map;

public final class DoubleClickAudienceReporter {
    private DoubleClickAudienceReporter() { }

    public static void reportActivity(Context context, String adUnitPath, Map<String, String> customParameters) { }
}
