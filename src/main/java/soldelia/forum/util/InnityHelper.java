package soldelia.forum.util;

import android.content.Context;

import com.evlerio.imadsdk.core.sdk.IMAdSdk;

/**
 * Holds the ad SDK of the engage/splash ad network. No publisher is configured in this build, so
 * no SDK instance is made and callers show no ad of that network.
 */
public class InnityHelper {

    public static final String PUBLISHER_ID = "";

    private static IMAdSdk sSdk;

    public static IMAdSdk getInstance(Context context) {
        if (sSdk == null && context != null && AppUtil.isValidStr(PUBLISHER_ID)) {
            sSdk = new com.evlerio.imadsdk.core.sdk.IMAdSdkBuilder(context.getApplicationContext()).build();
        }
        return sSdk;
    }
}
