// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.internal.util.DeviceMetrics (outside code, not served):
// screen size and a short device description, the same as common.util.DeviceMetrics.
package com.evlerio.imadsdk.internal.util;

public final class DeviceMetrics extends com.evlerio.imadsdk.common.util.DeviceMetrics {
    private DeviceMetrics() {}
}
