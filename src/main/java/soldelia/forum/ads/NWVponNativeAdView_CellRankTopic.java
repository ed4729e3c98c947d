/*
 * Fills the rank-topic ad cell: title, call-to-action button, avatar icon and a media view that
 * replaces the thread cover, while the views wrapper, rank wrapper and ad logo are hidden. The
 * advertiser text is set from a global layout listener on the call-to-action button; when the
 * button is GONE the text is set at once, otherwise the listener waits for the button's window
 * position and limits the text width to the space left of it. The listener reaches the private
 * showAdvertiser through the static relayAdvertiser.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerio.ads.VponMediaView;
import com.evrerio.ads.VponNativeAd;

import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

public class NWVponNativeAdView_CellRankTopic extends NWBaseVponNativeAdView {

    public NWVponNativeAdView_CellRankTopic(Context context, TAdParam adParam) {
        super(context, adParam);
    }

    @Override
    public View onCreateAdView() {
        final View wrapper = LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_rank_topic, null);
        this.addView(wrapper);

        // Hide the wrapperViews
        View wrapperViews = wrapper.findViewById(R.id.wrapperViews);
        if (wrapperViews != null) wrapperViews.setVisibility(View.GONE);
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
                btnCallToAction.setText(nativeAdData.getCallToAction());
                btnCallToAction.setVisibility(View.VISIBLE);
            } else {
                btnCallToAction.setVisibility(View.GONE);
            }
        }

        // Final so the layout listener below can read it.
        final TextView tvAdvertiser = (TextView) getAdView().findViewById(R.id.tvUsername);
        ImageView imgAvatar = (ImageView) getAdView().findViewById(R.id.imgAvatar);
        if ( imgAvatar != null) {
            if (nativeAdData.getIcon() != null && TUtil.isNotEmpty(nativeAdData.getIcon().getUrl())) {
                NWAd.downloadAndDisplayImage(nativeAdData.getIcon().getUrl(), imgAvatar, -1);
            } else {
                imgAvatar.setVisibility(View.INVISIBLE);
                TUtil.recycleImageView(imgAvatar);
            }
        }

        VponMediaView vponMediaView = (VponMediaView) getAdView().findViewById(R.id.vpon_ad_media_view);
        if (vponMediaView != null) {
            vponMediaView.setNativeAd(nativeAd, nativeAdData);
            vponMediaView.setVisibility(View.VISIBLE);
            // With a media view present, the thread cover container is hidden so only the media
            // shows.
            FrameLayout threadCover = (FrameLayout) getAdView().findViewById(R.id.threadCoverContainer);
            if (threadCover != null) {
                threadCover.setVisibility(View.GONE);
            }
        }

        // Final copy of the button for use inside the anonymous listener.
        final Button finalBtnCallToAction = btnCallToAction;
        btnCallToAction.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // With no call-to-action button there is no width to fit, so only set the text
                if (finalBtnCallToAction.getVisibility() == View.GONE) {
                    // Only GONE takes this path; an INVISIBLE button still has a position and gets
                    // the width fitting below.
                    finalBtnCallToAction.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    relayAdvertiser(NWVponNativeAdView_CellRankTopic.this, nativeAdData, tvAdvertiser);
                    return;
                }
                int[] advertiserCoord = new int[2];
                int[] adCTACoord = new int[2];
                tvAdvertiser.getLocationInWindow(advertiserCoord);
                finalBtnCallToAction.getLocationInWindow(adCTACoord);

                // Wait until the call-to-action button has been placed
                if (adCTACoord[0] <= 0) return;
                // Removed only after the button has a placed position, so the width is fitted once
                // with real coordinates.
                finalBtnCallToAction.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int offset = Math.round(DeviceUtil.dp2px(getContext(), 25));
                // Example: with the button at x = 800, the advertiser at x = 120 and 25 dp
                // converting to 50 px, maxWidth = 800 - 50 - 120 = 630 px.
                int maxWidth = adCTACoord[0] - offset - advertiserCoord[0];
                tvAdvertiser.getLayoutParams().width = maxWidth;
                tvAdvertiser.setWidth(maxWidth);
                relayAdvertiser(NWVponNativeAdView_CellRankTopic.this, nativeAdData, tvAdvertiser);
            }
        });

        // Collapse the wrapperRank
        getAdView().findViewById(R.id.wrapperRank).getLayoutParams().width = 0;

        // Hide the AdLogo
        View imgAdLogo = getAdView().findViewById(R.id.imgAdLogo);
        if (imgAdLogo != null) imgAdLogo.setVisibility(View.GONE);

        // Runs before the layout listener fires, so the advertiser text is filled after the ad is
        // registered.
        this.registerViewForInteraction(this.nativeAd);
    }

    /**
     * Static bridge called from the layout listener with the outer cell; it forwards to the
     * private showAdvertiser.
     */
    public static void relayAdvertiser(NWVponNativeAdView_CellRankTopic wrapper, VponNativeAd.NativeAdData nativeAdData, TextView tvAdvertiser) {
        wrapper.showAdvertiser(nativeAdData, tvAdvertiser);
    }

    private void showAdvertiser(VponNativeAd.NativeAdData nativeAdData, TextView tvAdvertiser) {
        if (tvAdvertiser == null) return;
        // Missing or empty social content leaves the advertiser text as the layout had it.
        if (TUtil.isNotEmpty(nativeAdData.getSocialContent())) {
            tvAdvertiser.setText(nativeAdData.getSocialContent());
        }
    }
}
