/*
 * Renders an AdMob native ad into the extended-reading cell with a reduced set of assets:
 * headline, media and call to action, plus the sponsor label refreshed by the base class.
 * renderNativeAdCell first runs the base render and decorates only if that leaves the view not
 * GONE. decoAd then registers each filled view with a new NativeAdView, nests the inflated cell
 * inside it and adds that wrapper as this view's child.
 */
package soldelia.forum.ads;

import android.content.Context;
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

public class NWAdmobNativeAdView_CellExtendedReading extends NWBaseAdmobNativeAdView {

    public NWAdmobNativeAdView_CellExtendedReading(Context context, TAdParam adParam) {
        super(context, adParam);
    }

    @Override
    public View onCreateAdView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_extended_reading, null);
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
            // Only the right padding changes, to the rounded value DeviceUtil.dp2px returns for
            // 15; left, top and bottom keep the layout's values.
            tvSubject.setPadding(tvSubject.getPaddingLeft(), tvSubject.getPaddingTop(), Math.round(DeviceUtil.dp2px(getContext(), 15)), tvSubject.getPaddingBottom());
            adView.setHeadlineView(tvSubject);
        }

        ImageView imgCover = (ImageView) getAdView().findViewById(R.id.imgCover);
        // A fresh MediaView is needed because the SDK renders media only into the MediaView
        // registered on the ad view, not into imgCover.
        MediaView mediaView = new MediaView(getAdView().getContext());
        adView.setMediaView(mediaView);
        NWAd.replaceView(imgCover, mediaView);

        Button btnCallAction = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
        if (btnCallAction != null) {
            if (ad.getCallToAction() != null) {
                btnCallAction.setText(HtmlUtils.fromHtml(getContext(), ad.getCallToAction()));
                btnCallAction.setBackgroundColor(getResources().getColor(R.color.btnCtaAdmobNative));
                btnCallAction.setVisibility(View.VISIBLE);
                adView.setCallToActionView(btnCallAction);
            } else {
                // A missing call to action hides the button as GONE, so it takes no layout space.
                btnCallAction.setVisibility(View.GONE);
            }
        }

        // From parent
        updateSponsorLabel();

        // The cell must be inside adView before setNativeAd, so that every registered asset view
        // is a descendant of the view the SDK binds to.
        adView.addView(getAdView());
        adView.setBodyView(getAdView());
        adView.setNativeAd(ad);

        addView(adView);
    }
}
