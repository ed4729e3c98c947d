// Stand-in for the ad-identity SDK's configuration (com.selmemex.ats.model), which is not served. It holds the app id only.
package com.selmemex.ats.model;

public class LRAtsConfiguration {
    private final String appId;

    public LRAtsConfiguration(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
