// Stand-in for Huawei Mobile Services' instance id (com.huawei.hms.aaid.HmsInstanceId), which is
// not served. No token can be had here: getToken fails.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    private HmsInstanceId() {}

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws Exception {
        throw new Exception("Huawei push service is not available");
    }
}
