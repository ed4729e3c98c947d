/*
 * Wraps a parsed native ad so the host app can build its own view from the ad's text and image
 * fields. Getters return null when no ad data is held. The image getters wrap URLs in Image
 * objects, which downloadAndDisplayImage loads into an ImageView through Picasso.
 * registerViewForInteraction adds the app's finished view to the broker container and reports the
 * render.
 */
package soldelia.ad.AdBroker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import soldelia.ad.AdBroker.dto.TNativeAd;

public class AdBrokerNative {

    public enum MediaCacheFlag {
        NONE,
        IMAGE,
        ALL,
    }

    /**
     * Defaults to IMAGE, which takes the same branch as ALL: a plain Picasso load with default
     * caching.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        downloadAndDisplayImage(image, imageView, MediaCacheFlag.IMAGE);
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView, MediaCacheFlag flag) {
        // A missing image, URL or target view does nothing.
        if (image == null || image.getUrl() == null || imageView == null) {
            return;
        }

        RequestCreator requestCreator = Picasso.with(imageView.getContext()).load(image.getUrl());
        // Only NONE changes caching: it skips both the memory and the network cache, for reads as
        // well as writes.
        if (flag == MediaCacheFlag.NONE) {
            // Disabling memory & cache
            requestCreator
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE,NetworkPolicy.NO_STORE)
                    .into(imageView);
        } else {
            requestCreator.into(imageView);
        }
    }

    /**
     * A non-static inner class, so an Image can only be created through an AdBrokerNative
     * instance, as the image getters do.
     */
    public class Image {
        String url;

        public Image(String imageUrl) {
            url = imageUrl;
        }

        public String getUrl() {
            return url;
        }
    }
    private TNativeAd mNativeAd;
    private View mAdView;
    private ViewGroup mAdContainer;

    private AdBroker.OnBannerAdListener mOnBannerAdListener;

    public AdBrokerNative(TNativeAd nativeObj, ViewGroup mAdContainer) {
        mNativeAd = nativeObj;
        this.mAdContainer = mAdContainer;
    }

    public String getAdBody() {
        if (mNativeAd == null ) return null;
        return mNativeAd.getBody();
    }

    public String getAdCallToAction() {
        if (mNativeAd == null ) return null;
        return mNativeAd.getCta();
    }

    public String getAdCallToActionColor() {
        if (mNativeAd == null ) return null;
        return mNativeAd.getCtaColor();
    }

    /**
     * Returns an Image even when the URL is null; downloadAndDisplayImage then skips it.
     */
    public Image getAdCoverImage() {
        if (mNativeAd == null ) return null;
        return new AdBrokerNative.Image(mNativeAd.getCoverImageUrl());
    }

    public Image getAdIcon() {
        if (mNativeAd == null ) return null;
        return new AdBrokerNative.Image(mNativeAd.getIconUrl());
    }

    public String getAdTitle() {
        if (mNativeAd == null ) return null;
        return mNativeAd.getTitle();
    }

    public String getAdvertiser() {
        if (mNativeAd == null ) return null;
        return mNativeAd.getAdvertiser();
    }


    /**
     * The container passed to the constructor must be non-null. A null view is ignored and
     * onAdRendered is not fired.
     */
    public void registerViewForInteraction(View adView) {
        if (adView == null) {
            return;
        }

        mAdView = adView;
        mAdContainer.addView(mAdView);

        // Callback
        if (mOnBannerAdListener != null) {
            mOnBannerAdListener.onAdRendered(AdBroker.AdType.NATIVE);
        }
    }

    public void setOnBannerAdListener(AdBroker.OnBannerAdListener onBannerAdListener) {
        mOnBannerAdListener = onBannerAdListener;
    }
}
