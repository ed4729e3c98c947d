// Stand-in for the Pelvarix ad SDK's native ad (com.pelvarix.ads), which is not served. No native
// ad is ever received, so its fields are empty.
package com.pelvarix.ads;

public class PelvarixNativeAd implements PelvarixAd {
    public String getAdBody() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public Image getAdCoverImage() {
        return new Image(null);
    }

    public Image getAdIcon() {
        return new Image(null);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
