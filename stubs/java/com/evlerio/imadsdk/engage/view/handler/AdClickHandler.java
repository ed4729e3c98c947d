// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.handler.AdClickHandler (outside code, not served):
// a URI handler whose command also changes the ad's layout.
package com.evlerio.imadsdk.engage.view.handler;

import com.evlerio.imadsdk.engage.view.AdWebViewClient;
import com.evlerio.imadsdk.engage.view.banner.AdReaction;

public interface AdClickHandler extends AdWebViewClient.UriHandler {
    AdReaction getReaction();
}
