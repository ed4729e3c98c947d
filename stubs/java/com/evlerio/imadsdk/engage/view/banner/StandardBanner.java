// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.banner.StandardBanner (outside code, not served):
// a fixed-size banner laid out at the top centre of its container.
package com.evlerio.imadsdk.engage.view.banner;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evlerio.imadsdk.engage.view.AdCallback;
import com.evlerio.imadsdk.engage.view.AdWebView2;
import com.evlerio.imadsdk.engage.view.EngageAdView;
import com.evlerio.imadsdk.engage.view.script.BannerSizeScript;

public class StandardBanner extends SizedBannerLayout {
    protected int width;
    protected int height;
    protected int containerWidth;
    protected int containerHeight;
    protected int topMargin;
    protected AdCallback callback;

    public StandardBanner(boolean hasPreview, int width, int height, int topOffset, AdCallback callback,
                          Resources resources) {
        super(hasPreview);
        this.width = width;
        this.height = height;
        this.containerWidth = width;
        this.containerHeight = height;
        this.topMargin = topOffset;
        this.callback = callback;
        loadDimensions(resources);
    }

    /** Subclasses read their size from resources; a standard banner keeps the given size. */
    public void loadDimensions(Resources resources) {
    }

    public BannerSizeScript createEvent() {
        return new BannerSizeScript(this.ad, width, height);
    }

    @Override
    public void bindViews(EngageAdView adView, FrameLayout container, AdWebView2 adWebView, View iconView,
                          View handleView, FrameLayout previewLayout) {
        super.bindViews(adView, container, adWebView, iconView, handleView, previewLayout);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        adView.setLayoutParams(lp);
        adWebView.runScript(createEvent());
    }
}
