// Stand-in for Meta Audience Network's NativeAd. Loading always reports "no fill", so the ad texts stay null and
// registering views does nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private boolean destroyed;
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() { return placementId; }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    @Override
    public void loadAd() {
        NoFill.report(this, listener);
    }

    public void loadAd(NativeLoadAdConfig config) {
        if (config != null) listener = config.listener;
        loadAd();
    }

    public boolean isAdLoaded() { return false; }

    @Override
    public boolean isAdInvalidated() { return destroyed; }

    public String getAdHeadline() { return null; }

    public String getAdBodyText() { return null; }

    public String getAdCallToAction() { return null; }

    public String getAdvertiserName() { return null; }

    public boolean hasCallToAction() { return false; }

    /** Cover image of the ad; no ad is loaded here, so there is none. */
    public Image getAdCoverImage() { return null; }

    /** Shows an ad image in the view; with no ad image there is nothing to show. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) { }

    /** An ad image: its URL and size. */
    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        public Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() { return url; }

        public int getWidth() { return width; }

        public int getHeight() { return height; }
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView) { }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView,
                                           List<View> clickableViews) { }

    public void unregisterView() { }

    @Override
    public void destroy() {
        destroyed = true;
        listener = null;
    }

    public static final class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static final class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        NativeAdLoadConfigBuilder() { }

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
