/*
 * Fills the info-bar ad cell from native ad data: the title, a call-to-action button, the body
 * text in the pre-message view and the media view bound to the ad, then registers the ad for
 * interaction. onCreateAdView inflates and attaches the layout; renderNativeAdCell runs after the
 * base render and returns early if that render left this view GONE or there is no ad view.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrerio.ads.VponMediaView;
import com.evrerio.ads.VponNativeAd;

import soldelia.forum.app.R;
import soldelia.forum.util.TUtil;

/**
 * vPon Native Ad
 */
public class NWVponNativeAdView_CellInfoBar extends NWBaseVponNativeAdView {

    public NWVponNativeAdView_CellInfoBar(Context context, TAdParam adParam) {
        super(context, adParam);
    }

    @Override
    public View onCreateAdView() {
        final View wrapper = LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_info_bar, null);
        this.addView(wrapper);
        return wrapper;
    }

    @Override
    public void renderNativeAdCell(final VponNativeAd.NativeAdData nativeAdData) {
        super.renderNativeAdCell(nativeAdData);

        if (this.getVisibility() == View.GONE) return;
        if (getAdView() == null) return;

        if (nativeAdData.getTitle() != null) {
            TextView tvTitle = (TextView) getAdView().findViewById(R.id.tvSubject);
            String text = nativeAdData.getTitle();
            tvTitle.setText(text);
        }

        Button btnCallToAction = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
        if (btnCallToAction != null) {
            if (TUtil.isNotEmpty(nativeAdData.getCallToAction())) {
                // The color from the btnCtaVponNative resource is applied only when there is
                // call-to-action text; without text the button is collapsed instead.
                btnCallToAction.setBackgroundColor(getResources().getColor(R.color.btnCtaVponNative));
                btnCallToAction.setText(nativeAdData.getCallToAction());
                btnCallToAction.setVisibility(View.VISIBLE);
            } else {
                btnCallToAction.setVisibility(View.GONE);
            }
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing body leaves tvPreMessage with
        // the visibility the layout gave it.
        if (!TextUtils.isEmpty(nativeAdData.getBody())) {
            TextView tvPreMessage = (TextView) getAdView().findViewById(R.id.tvPreMessage);
            if (tvPreMessage != null) {
                tvPreMessage.setText(nativeAdData.getBody());
                tvPreMessage.setVisibility(View.VISIBLE);
            }
        }

        VponMediaView vponMediaView = (VponMediaView) getAdView().findViewById(R.id.vpon_ad_media_view);
        if (vponMediaView != null) {
            // The media view gets both the ad object and its data before it is made visible.
            vponMediaView.setNativeAd(nativeAd, nativeAdData);
            vponMediaView.setVisibility(View.VISIBLE);
        }

        // Called after all views are filled, with the nativeAd field read from the base class.
        this.registerViewForInteraction(this.nativeAd);
    }
}
