// Stand-in for the Vpon ad SDK's com.evrerio.ads.VponMediaView (outside code, not served):
// the media area of a native ad. It shows no media.
package com.evrerio.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class VponMediaView extends FrameLayout {
    private VponNativeAd nativeAd;
    private VponNativeAd.NativeAdData nativeAdData;

    public VponMediaView(Context context) {
        super(context);
    }

    public VponMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VponMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNativeAd(VponNativeAd nativeAd, VponNativeAd.NativeAdData nativeAdData) {
        this.nativeAd = nativeAd;
        this.nativeAdData = nativeAdData;
    }

    /** Click on the media's own view (SDK hook); nothing to open. */
    public static void a(VponMediaView mediaView, View clickedView) {}

    /** Click on the media's call-to-action (SDK hook); nothing to open. */
    public static void b(VponMediaView mediaView, View clickedView) {}
}
