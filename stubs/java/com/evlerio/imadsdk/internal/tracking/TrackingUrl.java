// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.internal.tracking.TrackingUrl (outside code, not served):
// the tracking URLs of one ad event.
package com.evlerio.imadsdk.internal.tracking;

public interface TrackingUrl {
    String[] getUrls();
}
