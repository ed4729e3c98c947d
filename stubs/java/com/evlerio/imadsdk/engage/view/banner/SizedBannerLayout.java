// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.banner.SizedBannerLayout (outside code, not served):
// the base of the banner layouts: it keeps the views of the engage ad view it is applied to.
package com.evlerio.imadsdk.engage.view.banner;

import android.view.View;
import android.widget.FrameLayout;

import com.evlerio.imadsdk.engage.view.AdWebView2;
import com.evlerio.imadsdk.engage.view.EngageAdView;

public abstract class SizedBannerLayout implements AdReaction {
    /** Passed to the scripts: false for a banner (the scripts post to the ad's iframe). */
    protected boolean ad = false;
    protected final boolean hasPreview;
    protected EngageAdView adView;
    protected FrameLayout container;
    protected AdWebView2 adWebView;
    protected View iconView;
    protected View handleView;
    protected FrameLayout previewLayout;
    private boolean interacted;

    public SizedBannerLayout(boolean hasPreview) {
        this.hasPreview = hasPreview;
    }

    @Override
    public void apply(EngageAdView adView, FrameLayout container, AdWebView2 adWebView, View iconView,
                      View handleView, FrameLayout previewLayout) {
        bindViews(adView, container, adWebView, iconView, handleView, previewLayout);
    }

    public void bindViews(EngageAdView adView, FrameLayout container, AdWebView2 adWebView, View iconView,
                          View handleView, FrameLayout previewLayout) {
        this.adView = adView;
        this.container = container;
        this.adWebView = adWebView;
        this.iconView = iconView;
        this.handleView = handleView;
        this.previewLayout = previewLayout;
    }

    /** Marks that the user interacted with the banner (the SDK's interaction tracking; nothing is sent). */
    protected void notifyInteraction() {
        interacted = true;
    }

    public boolean hasInteracted() {
        return interacted;
    }
}
