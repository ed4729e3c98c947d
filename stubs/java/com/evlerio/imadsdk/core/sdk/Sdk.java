// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.core.sdk.Sdk (outside code, not served):
// the IMAdSdk implementation that ties the SDK's parts together.
package com.evlerio.imadsdk.core.sdk;

import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.core.task.AdFetcher;
import com.evlerio.imadsdk.internal.asset.MediaLoader;
import com.evlerio.imadsdk.internal.request.AdRequestHandler;
import com.evlerio.imadsdk.internal.tracking.AdTracker;
import com.evlerio.imadsdk.network.HttpService;

class Sdk implements IMAdSdk {
    private final AdExecutor executor;
    private final AdFetcher adLoader;
    private final MediaLoader mediaLoader;
    private final SdkState state;
    private final SdkConfiguration configuration;
    private final AdTracker adTracker = new AdTracker();

    Sdk(AdExecutor executor, AdFetcher adLoader, MediaLoader mediaLoader, HttpService httpService,
        AdRequestHandler requestHandler, SdkState state, SdkConfiguration configuration) {
        this.executor = executor;
        this.adLoader = adLoader;
        this.mediaLoader = mediaLoader;
        this.state = state;
        this.configuration = configuration;
    }

    @Override
    public SdkState getRateLimitController() {
        return state;
    }

    @Override
    public AdExecutor getAdExecutor() {
        return executor;
    }

    @Override
    public AdFetcher getAdLoader() {
        return adLoader;
    }

    @Override
    public SdkConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public AdTracker getAdTracking() {
        return adTracker;
    }

    @Override
    public MediaLoader getAssetManager() {
        return mediaLoader;
    }
}
