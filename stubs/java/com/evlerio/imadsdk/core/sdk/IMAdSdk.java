// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.core.sdk.IMAdSdk (outside code, not served):
// the SDK instance built by IMAdSdkBuilder.
package com.evlerio.imadsdk.core.sdk;

import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.core.task.AdFetcher;
import com.evlerio.imadsdk.internal.asset.MediaLoader;
import com.evlerio.imadsdk.internal.tracking.AdTracker;

public interface IMAdSdk {
    SdkState getRateLimitController();

    AdExecutor getAdExecutor();

    AdFetcher getAdLoader();

    SdkConfiguration getConfiguration();

    AdTracker getAdTracking();

    MediaLoader getAssetManager();
}
