// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.internal.tracking.AdTracker (outside code, not served):
// fires tracking URLs. Nothing is sent here.
package com.evlerio.imadsdk.internal.tracking;

public class AdTracker {
    public void track(TrackingUrl trackingUrl) {
        // Tracking is not sent.
    }
}
