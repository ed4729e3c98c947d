/*
 * Fills a ranking-list topic cell with a Facebook native ad's headline, call-to-action, ad-options
 * logo, icon, cover media and advertiser name. onCreateAdView inflates the layout and hides its
 * view-count area. renderNativeAdCell binds the ad, adds headline, button, icon and cover to
 * clickableViews and sets the rank column's width to zero. The advertiser name is written from a
 * one-time layout listener, after the label is sized to end before the call-to-action button.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

public class NWFbNativeAdView_CellRankTopic extends NWBaseFbNativeAdView {
    public NWFbNativeAdView_CellRankTopic (Context context, TAdParam p) {
        super(context, p);
    }

    /**
     * A null or empty advertiser name leaves the label unchanged.
     */
    private void showAdvertiser (NativeAd ad, TextView tvAdvertiser) {
        if (tvAdvertiser != null && TUtil.isNotEmpty(ad.getAdvertiserName())) {
            tvAdvertiser.setText(ad.getAdvertiserName());
        }
    }

    @Override
    public View onCreateAdView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.cell_adview_rank_topic, null);
        addView(v);

        // The view-count area is hidden once, when the view is built.
        View viewWrapper = v.findViewById(R.id.wrapperViews);
        if (viewWrapper != null) viewWrapper.setVisibility(View.GONE);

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

        // Looked up here and captured by the layout listener below.
        final TextView tvAdvertiser = (TextView) getAdView().findViewById(R.id.tvUsername);

        View viewAdLogo = getAdView().findViewById(R.id.imgAdLogo);
        viewAdLogo.setVisibility(VISIBLE);
        NWAd.replaceView(viewAdLogo, new AdOptionsView(getContext(), ad, this));

        final ImageView imgAvatar = (ImageView) getAdView().findViewById(R.id.imgAvatar);
        if (imgAvatar != null) {
            // A new MediaView is made on each render and stored in the inherited adIconView;
            // having just been created, it is always added to the clickable list.
            adIconView = new MediaView(getContext());
            NWAd.replaceView(imgAvatar, adIconView);
            if (adIconView != null) {
                clickableViews.add(adIconView);
            }
        }

        final ImageView imgCover = (ImageView) getAdView().findViewById(R.id.imgCover);
        if (imgCover != null) {
            NWAd.replaceView(imgCover, mediaView);
            if (mediaView != null) {
                clickableViews.add(mediaView);
            }
        }

        btnCta.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] tvLocationTmp = new int[2];
                int[] btnLocationTmp = new int[2];

                tvAdvertiser.getLocationInWindow(tvLocationTmp);
                btnCta.getLocationInWindow(btnLocationTmp);

                // Waits until the button has a positive window x, since it reads 0 before layout.
                if (btnLocationTmp[0] <= 0) return;

                btnCta.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int margin = Math.round(DeviceUtil.dp2px(getContext(), 25));

                // let the advertiser label end a margin before the call-to-action button
                int tvAdvertiserNewWidth = btnLocationTmp[0] - margin - tvLocationTmp[0];

                // Example: button at x=1000, label at x=150 and 25 dp equal to 50 px give
                // 1000-50-150=800 px.
                tvAdvertiser.getLayoutParams().width = tvAdvertiserNewWidth;
                tvAdvertiser.setWidth(tvAdvertiserNewWidth);

                showAdvertiser(ad, tvAdvertiser);
            }
        });

        View wrapperRank = getAdView().findViewById(R.id.wrapperRank);
        // The 0 is a pixel width, not MATCH_PARENT or WRAP_CONTENT, which are negative constants.
        wrapperRank.getLayoutParams().width = 0;

        // Called last, after clickableViews has been filled.
        registerViewForInteraction(ad);
    }
}
