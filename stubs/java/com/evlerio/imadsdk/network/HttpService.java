// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.network.HttpService (outside code, not served):
// an HTTP GET service.
package com.evlerio.imadsdk.network;

import java.util.Map;
import java.util.concurrent.Future;

public interface HttpService {
    Future<HttpResponse> get(String url);

    Future<HttpResponse> post(String url, Map<String, String> headers, String data);
}
