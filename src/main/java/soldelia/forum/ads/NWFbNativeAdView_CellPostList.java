/*
 * Facebook native ad cell for post lists. It reuses the thread-gallery cell's rendering, then
 * supplies its own post-list layout and adjusts the background, the body preview and the cover
 * image.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

import soldelia.forum.app.R;

public class NWFbNativeAdView_CellPostList extends NWFbNativeAdView_CellThreadGallery {
    public
    NWFbNativeAdView_CellPostList(Context context, TAdParam adParam) {
        super(context, adParam);
    }

    @Override
    public final View onCreateAdView() {
        // Inflated without a parent and then added, so the layout_ attributes on the layout's root
        // element are not applied during inflation.
        View adView  = LayoutInflater.from(getContext()).inflate(R.layout.cell_flurry_adview_post_list, null);
        addView(adView);
        return adView;
    }

    @Override
    public
    void renderNativeAdCell(NativeAd adNative) {
        super.renderNativeAdCell(adNative);

        // Stops unless the cell is VISIBLE after the parent's render, so both INVISIBLE and GONE
        // cells skip the adjustments below.
        if(getVisibility() != View.VISIBLE) return;

        View root = getAdView().findViewById(soldelia.ad.R.id.root);
        // Falls back to the tablet gallery root id when the ad library's root id is not in this
        // layout.
        if(root == null) root = getAdView().findViewById(R.id.root_cell_thread_gallery_tablet);
        if(root != null) root.setBackgroundColor(getResources().getColor(R.color.bgFlurryAd));

        TextView tvPreMessage = (TextView) getAdView().findViewById(R.id.tvPreMessage);
        // The preview line is hidden only when the ad provides body text. Otherwise it keeps
        // whatever the parent render left.
        if(tvPreMessage != null && adNative.getAdBodyText() != null) tvPreMessage.setVisibility(GONE);

        ImageView imgCover = (ImageView) getAdView().findViewById(R.id.imgCover);
        NativeAd.downloadAndDisplayImage(adNative.getAdCoverImage(), imgCover);
    }
}
