// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.handler.AdListener2 (outside code, not served):
// told when the engage ad page has loaded or unloaded.
package com.evlerio.imadsdk.engage.view.handler;

public interface AdListener2 {
    void onAdLoaded();

    void onAdUnloaded();
}
