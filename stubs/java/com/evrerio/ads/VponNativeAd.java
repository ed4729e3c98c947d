// Stand-in for the Vpon ad SDK's com.evrerio.ads.VponNativeAd (outside code, not served).
// No native ad is fetched: loadAd reports NO_FILL to the ad listener and never calls the loaded
// listener. NativeAdData is the plain data holder the SDK fills from an ad.
package com.evrerio.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class VponNativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAdData nativeAdData);
    }

    /** The assets of one native ad. */
    public static class NativeAdData {
        /** An image of a native ad: its URL and size. */
        public static class Image {
            private final String url;
            private final int width;
            private final int height;

            public Image(String url, int width, int height) {
                this.url = url;
                this.width = width;
                this.height = height;
            }

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }

        private String title;
        private String body;
        private String callToAction;
        private String socialContent;
        private String coverUrl;
        private Image icon;
        private Image coverImage;
        private double ratingValue;
        private double ratingScale;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getCallToAction() {
            return callToAction;
        }

        public void setCallToAction(String callToAction) {
            this.callToAction = callToAction;
        }

        public String getSocialContent() {
            return socialContent;
        }

        public void setSocialContent(String socialContent) {
            this.socialContent = socialContent;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public Image getIcon() {
            return icon;
        }

        public void setIcon(int width, int height, String url) {
            this.icon = new Image(url, width, height);
        }

        public Image getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(int width, int height, String url) {
            this.coverImage = new Image(url, width, height);
        }

        public double getRatingValue() {
            return ratingValue;
        }

        public double getRatingScale() {
            return ratingScale;
        }

        public void setRating(double value, double scale) {
            this.ratingValue = value;
            this.ratingScale = scale;
        }
    }

    /** Image download helper of the SDK; with no network use here it yields no image. */
    public static final class DownloadImagesTask {
        private DownloadImagesTask() {}

        public static Bitmap a(String url) {
            return null;
        }
    }

    private final String licenseKey;
    private VponAdListener adListener;
    private OnNativeAdLoadedListener nativeAdLoadedListener;

    public VponNativeAd(Context context, String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public VponNativeAd withNativeAdLoadedListener(OnNativeAdLoadedListener listener) {
        this.nativeAdLoadedListener = listener;
        return this;
    }

    public void setAdListener(VponAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The Vpon SDK requests an ad and passes its data to the loaded listener; this stub only
     * reports NO_FILL to the ad listener and never calls the loaded listener.
     */
    public void loadAd(VponAdRequest adRequest) {
        NoFill.report(adListener);
    }

    /**
     * Empty here, whereas the Vpon SDK ties the view to the ad for clicks and impressions.
     */
    public void registerViewForInteraction(View view) {}

    public void destroy() {
        adListener = null;
        nativeAdLoadedListener = null;
    }
}
