// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.core.sdk.SdkState (outside code, not served):
// per-zone request counting, used as the SDK's rate-limit controller. Zones are never limited here.
package com.evlerio.imadsdk.core.sdk;

import java.util.HashMap;
import java.util.Map;

public class SdkState {
    private final Map<String, Integer> requests = new HashMap<>();

    public synchronized boolean isRateLimited(String zoneId) {
        return false;
    }

    public boolean isLimited(String zoneId) {
        return isRateLimited(zoneId);
    }

    public synchronized void registerRequest(String zoneId) {
        Integer n = requests.get(zoneId);
        requests.put(zoneId, n == null ? 1 : n + 1);
    }

    public void recordRequest(String zoneId) {
        registerRequest(zoneId);
    }
}
