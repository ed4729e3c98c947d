/*
 * Inflates the post-list ad layout into this view, reuses the thread-gallery rendering, and then
 * paints the ad cell's background white. The extra step runs only when the view is VISIBLE, while
 * the parent's render stops only on GONE, so an INVISIBLE view gets the gallery fields but keeps
 * its background.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import soldelia.ad.AdBroker.AdBrokerNative;
import soldelia.forum.app.R;

/**
 * Wrapping Native AdView object
 */
public class NWAdBrokerNativeAdView_CellPostList extends NWAdBrokerNativeAdView_CellThreadGallery {

    public NWAdBrokerNativeAdView_CellPostList(Context context, TAdParam adParam, AdBrokerNative _nativeAd) {
        super(context, adParam, _nativeAd);
    }

    @Override
    public View onCreateAdView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Because this view is passed as the root, the layout is attached to this view and inflate
        // returns this view, not the layout's own root.
        View NativeAdView       = inflater.inflate(R.layout.cell_adview_post_list, this);
        return NativeAdView;
    }

    @Override
    public void renderNativeAdCell(final AdBrokerNative nativeAd) {
        super.renderNativeAdCell(nativeAd);

        if ( getVisibility() != VISIBLE ) {
            return ;
        }

        // Change the background color
        View adBackground = getAdView().findViewById(R.id.cellAdviewAd);
        if ( adBackground != null ) {
            adBackground.setBackgroundColor(Color.WHITE);
        }
    }
}
