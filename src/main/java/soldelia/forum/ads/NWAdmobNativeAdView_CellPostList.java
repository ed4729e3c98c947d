/*
 * Reuses the thread-gallery ad rendering with the post-list layout. When the result is still
 * VISIBLE, it overwrites tvUsername with the store name if the ad has one.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

import soldelia.forum.app.R;
import soldelia.forum.ui.simple_webview.HtmlUtils;

public class NWAdmobNativeAdView_CellPostList extends NWAdmobNativeAdView_CellThreadGallery {

    public NWAdmobNativeAdView_CellPostList(Context context, TAdParam adParam) {
        super(context, adParam);
    }

    @Override
    public View onCreateAdView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_post_list, null);
    }

    @Override
    public void renderNativeAdCell(NativeAd nativeAd) {
        super.renderNativeAdCell(nativeAd);
        // Stops on both GONE and INVISIBLE, unlike the GONE-only checks in the other cells.
        if(getVisibility() != View.VISIBLE) return;

        decoAd(nativeAd);
    }

    private void decoAd(NativeAd ad){
        TextView tvUsername = (TextView) getAdView().findViewById(R.id.tvUsername);
        // A null store, or a layout without tvUsername, leaves whatever the parent render put
        // there.
        if (tvUsername != null && ad.getStore() != null)
            tvUsername.setText(HtmlUtils.fromHtml(getContext(), ad.getStore()));
    }
}
