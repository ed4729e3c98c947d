// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.core.ad.AdUnit (outside code, not served):
// a loaded ad handed to AdLoadCallback.adReady.
package com.evlerio.imadsdk.core.ad;

public interface AdUnit {
    String getZoneId();

    void destroy();
}
