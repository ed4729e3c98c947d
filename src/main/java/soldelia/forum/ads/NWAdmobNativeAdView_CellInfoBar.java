/*
 * Lays out an AdMob native ad as a compact info-bar cell: headline, media, one line naming the
 * advertiser or store, a small rounded call-to-action button and a smaller sponsor label. After
 * the base render, and only if that leaves the view not GONE, decoAd fills these views. It
 * registers headline, media and button with a new NativeAdView, nests the cell inside it and adds
 * it as this view's child. The sponsor label is styled here directly; updateSponsorLabel is not
 * called.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import soldelia.forum.app.R;
import soldelia.forum.ui.simple_webview.HtmlUtils;
import soldelia.forum.util.DeviceUtil;

public class NWAdmobNativeAdView_CellInfoBar extends NWBaseAdmobNativeAdView {

    public NWAdmobNativeAdView_CellInfoBar(Context context, TAdParam adParam) {
        super(context, adParam);
    }

    @Override
    public View onCreateAdView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_info_bar, null);
    }

    @Override
    public void renderNativeAdCell(NativeAd nativeAd) {
        super.renderNativeAdCell(nativeAd);

        if (getVisibility() == View.GONE) return;

        decoAd(nativeAd);
    }

    private void decoAd(NativeAd ad) {
        NativeAdView adView = new NativeAdView(getContext());
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (ad.getHeadline() != null) {
            TextView tvSubject = (TextView) getAdView().findViewById(R.id.tvSubject);
            tvSubject.setText(HtmlUtils.fromHtml(getContext(), ad.getHeadline()));
            adView.setHeadlineView(tvSubject);
        }


        ImageView imgCover = (ImageView) getAdView().findViewById(R.id.imgCover);
        MediaView mediaView = new MediaView(getAdView().getContext());
        adView.setMediaView(mediaView);
        NWAd.replaceView(imgCover, mediaView);

        // Advertiser or store name
        TextView tvPreMessage = (TextView) getAdView().findViewById(R.id.tvPreMessage);
        if(tvPreMessage != null){
            Spanned ads = null;
            // The advertiser wins over the store: with both present, only the advertiser is shown,
            // and tvPreMessage is not registered as either asset view.
            if(ad.getAdvertiser() != null) ads = HtmlUtils.fromHtml(getContext(), ad.getAdvertiser());
            else if(ad.getStore() != null) ads = HtmlUtils.fromHtml(getContext(), ad.getStore());
            // When neither name exists, tvPreMessage keeps whatever text and visibility the layout
            // gave it.
            if(ads != null){
                tvPreMessage.setText(ads);
                tvPreMessage.setVisibility(View.VISIBLE);
            }
        }

        Button btnCallAction = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
        if (btnCallAction != null) {
            if (ad.getCallToAction() != null) {
                btnCallAction.setText(HtmlUtils.fromHtml(getContext(), ad.getCallToAction()));
                // The button gets a rounded drawable background and 12 dip text instead of the
                // flat colour the other cells use.
                btnCallAction.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_round_green_progress_small));
                btnCallAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                btnCallAction.setVisibility(View.VISIBLE);
                adView.setCallToActionView(btnCallAction);
            } else {
                btnCallAction.setVisibility(View.GONE);
            }
        }

        // Sponsor label
        TextView tvSponsoredLabel = (TextView) getAdView().findViewById(R.id.tvSponsorLabel);
        // tvSponsorLabel is fetched without a null check, so the info-bar layout must contain it.
        tvSponsoredLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

        int paddingHorizontal = DeviceUtil.dp2px(getContext(), 16);
        int paddingVertical = DeviceUtil.dp2px(getContext(), 1);
        // The horizontal padding is applied on the left only, with the right set to 0. For
        // instance, if dp2px returns 32 for 16 and 2 for 1, the padding is 32 left, 2 top, 0 right
        // and 2 bottom pixels.
        tvSponsoredLabel.setPadding(paddingHorizontal, paddingVertical, 0, paddingVertical);

        adView.addView(getAdView());
        adView.setBodyView(getAdView());
        adView.setNativeAd(ad);

        addView(adView);
    }
}
