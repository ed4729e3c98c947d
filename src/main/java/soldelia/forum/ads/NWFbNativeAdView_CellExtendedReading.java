/*
 * Renders a Facebook native ad into the extended-reading cell: the headline with extra right
 * padding, a call-to-action button, the media view in place of the cover and an AdOptionsView in
 * place of the logo. Unlike the browser cell, the headline and the media view also join
 * clickableViews before the views are registered for interaction.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;

import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

public class NWFbNativeAdView_CellExtendedReading extends NWBaseFbNativeAdView {
    public NWFbNativeAdView_CellExtendedReading(Context context, TAdParam adParam) {
        super(context, adParam);
    }

    @Override
    public View onCreateAdView() {
        // Inflated without a parent, added as a child and returned to the base class as the ad
        // layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_extended_reading, null);
        this.addView(view);
        return view;
    }

    @Override
    public void renderNativeAdCell(final NativeAd nativeAd) {
        // When the base render leaves this view GONE, the cell is not filled.
        super.renderNativeAdCell(nativeAd);

        if (getVisibility() == GONE) {
            return;
        }

        TUtil.log(NWAdManager.TAG, "Render Ad Cell (Extended Reading)");

        // Header
        if (nativeAd.getAdHeadline() != null) {
            TextView tvSubject = (TextView) getAdView().findViewById(R.id.tvSubject);

            if (tvSubject != null) {
                tvSubject.setText(nativeAd.getAdHeadline());
                // Only the right padding changes, to dp2px of 15; the other sides keep their
                // current values.
                tvSubject.setPadding(tvSubject.getPaddingLeft(), tvSubject.getPaddingTop(), Math.round(DeviceUtil.dp2px(getContext(), 15)), tvSubject.getPaddingBottom());
                clickableViews.add(tvSubject);
            }
        }

        // Call to Action
        Button btnCallToAction = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
        if (btnCallToAction != null) {
            if (TUtil.isNotEmpty(nativeAd.getAdCallToAction())) {
                btnCallToAction.setText(nativeAd.getAdCallToAction());
                btnCallToAction.setBackgroundColor(getResources().getColor(R.color.btnCtaFbNative));
                btnCallToAction.setVisibility(VISIBLE);
                // The button joins clickableViews only when the ad has call-to-action text;
                // otherwise it is hidden.
                clickableViews.add(btnCallToAction);
            }

            else {
                btnCallToAction.setVisibility(GONE);
            }
        }

        // Cover
        ImageView imgCover = (ImageView) getAdView().findViewById(R.id.imgCover);
        if (imgCover != null) {
            NWAd.replaceView(imgCover, this.mediaView);

            // replaceView receives mediaView either way, but mediaView is added to clickableViews
            // only when it is non-null.
            if (this.mediaView != null) {
                clickableViews.add(this.mediaView);
            }
        }

        // Ad logo
        View imgAdLogo = getAdView().findViewById(R.id.imgAdLogo);
        imgAdLogo.setVisibility(VISIBLE);
        NWAd.replaceView(imgAdLogo, new AdOptionsView(getContext(), nativeAd, this));

        // Runs after the layout swaps are done and clickableViews is filled.
        registerViewForInteraction(nativeAd);
    }
}
