/*
 * Fills an info-bar ad cell with a Facebook native ad's headline, call-to-action, body text, cover
 * media and ad-options control. onCreateAdView inflates and attaches the layout.
 * renderNativeAdCell then binds the ad's fields into it, adding each interactive view to
 * clickableViews before registering the ad for interaction. No layout pass is waited on here, so
 * all text is set directly during the render.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;

import soldelia.forum.app.R;
import soldelia.forum.util.TUtil;

public class NWFbNativeAdView_CellInfoBar extends NWBaseFbNativeAdView {
    public NWFbNativeAdView_CellInfoBar(Context context, TAdParam p) {
        super(context, p);
    }

    @Override
    public View onCreateAdView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, then attached to this container as its child.
        View v = inflater.inflate(R.layout.cell_adview_info_bar, null);
        addView(v);
        return v;
    }

    @Override
    public void renderNativeAdCell(final NativeAd ad) {
        super.renderNativeAdCell(ad);
        // If the cell is GONE after the base render, nothing is bound.
        if (getVisibility() == View.GONE) return;

        if (ad.getAdHeadline() != null) {
            TextView tvSubject = (TextView) getAdView().findViewById(R.id.tvSubject);
            tvSubject.setText(ad.getAdHeadline());
            clickableViews.add(tvSubject);
        }

        Button btnCta = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
        if (btnCta != null) {
            // An empty call-to-action hides the button and leaves it out of the clickable set.
            if (TUtil.isNotEmpty(ad.getAdCallToAction())) {
                btnCta.setText(ad.getAdCallToAction());
                btnCta.setBackgroundColor(getResources().getColor(R.color.btnCtaFbNative));
                btnCta.setVisibility(View.VISIBLE);
                clickableViews.add(btnCta);
            } else {
                btnCta.setVisibility(View.GONE);
            }
        }

        TextView tvPreMessage = (TextView) getAdView().findViewById(R.id.tvPreMessage);
        String preMessage = ad.getAdBodyText();
        // A null or empty body leaves the preview label's visibility as the layout defines it;
        // otherwise the label is shown and made clickable.
        if (!TextUtils.isEmpty(preMessage)) {
            tvPreMessage.setText(preMessage);
            tvPreMessage.setVisibility(View.VISIBLE);
            clickableViews.add(tvPreMessage);
        }

        final ImageView imgCover = (ImageView) getAdView().findViewById(R.id.imgCover);
        if (imgCover != null) {
            NWAd.replaceView(imgCover, mediaView);

            if (mediaView != null) {
                clickableViews.add(mediaView);
            }
        }

        ViewGroup wrapperAdChoice = (ViewGroup) getAdView().findViewById(R.id.wrapperAdChoice);
        // Inserted at index 0, so the options control comes before any children the wrapper
        // already holds.
        wrapperAdChoice.addView(new AdOptionsView(getContext(), ad, this), 0);

        // Called last, after clickableViews has been filled.
        registerViewForInteraction(ad);
    }
}
