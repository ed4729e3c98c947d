// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.AdCallback (outside code, not served):
// joins the publisher's event and console callbacks for one engage ad.
package com.evlerio.imadsdk.engage.view;

import com.evlerio.imadsdk.engage.IMAdEngage;
import com.evlerio.imadsdk.engage.ad.EngageAd;

public class AdCallback {
    private final IMAdEngage.AdEventCallback eventCallback;
    private final IMAdEngage.ConsoleLogCallback consoleLogCallback;
    private EngageAd ad;

    public AdCallback(IMAdEngage.AdEventCallback eventCallback, IMAdEngage.ConsoleLogCallback consoleLogCallback) {
        this.eventCallback = eventCallback;
        this.consoleLogCallback = consoleLogCallback;
    }

    public void setAd(EngageAd ad) {
        this.ad = ad;
    }

    public void onExpanded() {
        if (eventCallback != null) eventCallback.adDidExpand(ad);
    }

    public void onCollapsed() {
        if (eventCallback != null) eventCallback.adDidCloseExpanded(ad);
    }

    public void onStateChanged() {
        if (eventCallback != null) eventCallback.adActionWillBegin(ad);
    }

    public void onOpenStarted() {
        if (eventCallback != null) eventCallback.adDidBeginPreview(ad);
    }

    public void onCollapseEnded() {
        if (eventCallback != null) eventCallback.adDidCancelExpand(ad);
    }

    public void onClosed() {
        if (eventCallback != null) eventCallback.adActionDidEnd(ad);
    }

    public void onUnloaded() {
        if (eventCallback != null) eventCallback.adDidUnload(ad);
    }

    public void onClicked() {
        if (eventCallback != null) eventCallback.adWasClicked(ad);
    }

    public void onConsoleMessage(String message) {
        if (consoleLogCallback != null) consoleLogCallback.onConsoleMessage(message);
    }
}
