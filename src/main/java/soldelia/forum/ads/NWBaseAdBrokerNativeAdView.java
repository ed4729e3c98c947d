/*
 * Base RelativeLayout for showing an AdBroker native ad inside a layout that a subclass builds in
 * onCreateAdView. The constructor creates that layout and hides it. show or showNow then renders
 * it: the layout is made visible, registered for interaction, the listener is told the ad opened,
 * and the ad container's background is cleared. replaceView swaps one view for another after
 * layout, keeping the measured size. updateCtaColor tints a call-to-action view from the ad's
 * color string.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import soldelia.ad.AdBroker.AdBrokerNative;
import soldelia.forum.app.R;
import soldelia.forum.util.TUtil;

public abstract class NWBaseAdBrokerNativeAdView extends RelativeLayout {
    protected final int MIN_MARGIN_CTA_ADVISTER = 25;
    private TAdParam adParam;
    private AdBrokerNative nativeAd;
    private View adLayout;
    private NWAdListener nwAdListener;
    private String adUnit;

    public NWBaseAdBrokerNativeAdView(Context context, TAdParam adParam, AdBrokerNative nativeAd) {
        super(context);
        this.adParam = adParam;
        this.nativeAd = nativeAd;
        // onCreateAdView runs inside the superclass constructor, so subclass field initializers
        // have not run yet when it is called.
        adLayout = onCreateAdView();
        if (adLayout!=null) {
            adLayout.setVisibility(View.GONE);
        }
    }

    public View getAdView() {
        return adLayout;
    }

    public abstract View onCreateAdView();


    /**
     * The ad unit is handed to the listener before rendering, so it is set even when the cell ends
     * up hidden.
     */
    public void renderNativeAdCell(AdBrokerNative adBrokerNative) {
        if (nwAdListener!=null) {
            nwAdListener.setAdUnit(adUnit);
        }

        if(adBrokerNative!=null && isBasicDataExist(adBrokerNative)){
            this.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.VISIBLE);
            // Registration happens after the layout is visible so that clicks on it are attributed
            // to this ad.
            adBrokerNative.registerViewForInteraction(adLayout);

            if (nwAdListener!=null) {
                nwAdListener.onNWAdOpened(null);
            }

            if ( adParam!=null && adParam.getAdContainer()!=null )
                adParam.getAdContainer().setBackgroundColor(getResources().getColor(android.R.color.transparent));
        } else {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * Works only if srcView is attached when called. It waits for the next global layout so the
     * width and height are measured. The listener is removed first, so the swap runs once. For
     * example, a 300x250 source at index 2 gives a destination added at index 2 with 300x250
     * pixels, then the source is removed. The params object passed is the source's own
     * LayoutParams, changed in place.
     */
    public void replaceView(final View srcView, final View dstView) {
        if (srcView!=null && dstView!=null && srcView.getParent()!=null) {
            ViewTreeObserver vto = srcView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    srcView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    ViewGroup vgSrcParent = (ViewGroup) srcView.getParent();
                    if (vgSrcParent!=null) {
                        int specWidth = srcView.getWidth();
                        int specHeight = srcView.getHeight();
                        ViewGroup.LayoutParams params = srcView.getLayoutParams();
                        params.width    = specWidth;
                        params.height   = specHeight;
                        int srcIdx      = vgSrcParent.indexOfChild(srcView);
                        vgSrcParent.addView(dstView, srcIdx, params);
                        vgSrcParent.removeView(srcView);
                    }
                }
            });
        }
    }

    private boolean isBasicDataExist(AdBrokerNative adBrokerNative) {
        return true;
    }

    public void setNwAdListener(NWAdListener nwAdListener) {
        this.nwAdListener = nwAdListener;
    }

    public void show() {
        renderNativeAdCell(this.nativeAd);
    }

    public void showNow(AdBrokerNative adBrokerNative) {
        renderNativeAdCell(adBrokerNative);
    }

    /**
     * A color without a leading hash gets one, so "FF5722" becomes "#FF5722". A string
     * Color.parseColor rejects falls back to the btnCtaAdBrokerNative resource, the same color
     * used when the ad gives none.
     */
    public void updateCtaColor(AdBrokerNative adBrokerNative, View ctaBtn) {
        if (TUtil.isNotEmpty(adBrokerNative.getAdCallToActionColor())) {
            int color   = 0;
            String sHexColor    = adBrokerNative.getAdCallToActionColor();
            if ( !sHexColor.startsWith("#") ) {
                sHexColor = "#" + sHexColor;
            }
            try {
                color       = Color.parseColor(sHexColor);
            } catch (IllegalArgumentException e) {
                color       = getResources().getColor(R.color.btnCtaAdBrokerNative);
            }
            ctaBtn.setBackgroundColor(color);
        } else {
            ctaBtn.setBackgroundColor(getResources().getColor(R.color.btnCtaAdBrokerNative));
        }
    }
}
