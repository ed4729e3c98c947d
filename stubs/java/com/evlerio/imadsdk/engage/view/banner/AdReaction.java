// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.banner.AdReaction (outside code, not served):
// a layout change an ad click asks for, applied to the engage ad view's parts.
package com.evlerio.imadsdk.engage.view.banner;

import android.view.View;
import android.widget.FrameLayout;

import com.evlerio.imadsdk.engage.view.AdWebView2;
import com.evlerio.imadsdk.engage.view.EngageAdView;

public interface AdReaction {
    void apply(EngageAdView adView, FrameLayout container, AdWebView2 adWebView, View iconView,
               View handleView, FrameLayout previewLayout);
}
