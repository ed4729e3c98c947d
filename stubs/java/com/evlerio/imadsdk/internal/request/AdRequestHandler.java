// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.internal.request.AdRequestHandler (outside code, not served):
// the SDK's request helper; it sends nothing here.
package com.evlerio.imadsdk.internal.request;

import com.evlerio.imadsdk.network.HttpService;

import java.util.concurrent.ExecutorService;

public class AdRequestHandler {
    private final String advertisingId;

    public AdRequestHandler(HttpService httpService, ExecutorService executor, String advertisingId) {
        this.advertisingId = advertisingId;
    }
}
