/*
 * Renders one Vpon native ad into a gallery-style thread cell. onCreateAdView inflates the gallery
 * layout and attaches it, then renderNativeAdCell fills that layout from the ad data. If the cover
 * image check fails, the whole cell is hidden instead of being filled. The advertiser label must
 * stop short of the call-to-action button, so its width is set only after a layout pass shows
 * where both views sit in the window. Its text is then written through updateAdvertiser, and the
 * ad is registered for interaction last.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.content.res.Configuration;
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

/**
 * Vpon Native Ad view
 *
 */
public class NWVponNativeAdView_CellThreadGallery extends NWBaseVponNativeAdView {

    public NWVponNativeAdView_CellThreadGallery(Context context, TAdParam adParam) {
        super(context, adParam);
    }

    @Override
    public View onCreateAdView() {
        // Inflating with a null root ignores the layout root's own layout_ attributes; addView
        // then gives it this container's default layout parameters.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_thread_gallery, null);
        addView(v);

        return v;
    }

    /**
     * Sets the text only when the view exists and the social content is non-empty; otherwise the
     * label keeps whatever text the layout already holds.
     */
    private void showAdvertiser(final VponNativeAd.NativeAdData nativeAdData, final TextView tvAdvertiser) {
        if (tvAdvertiser != null && TUtil.isNotEmpty(nativeAdData.getSocialContent())) {
            tvAdvertiser.setText(nativeAdData.getSocialContent());
        }
    }

    @Override
    public void renderNativeAdCell(final VponNativeAd.NativeAdData nativeAdData) {
        // The base render runs first; the early return below then skips all binding when the cell
        // is hidden or has no inflated ad view.
        super.renderNativeAdCell(nativeAdData);

        if (getVisibility() == GONE || getAdView() == null) {
            return;
        }

        // Without a usable cover image the whole cell is removed from layout rather than shown
        // half-filled, and the ad is never registered for interaction.
        if (!isImageDataExist(nativeAdData.getCoverImage())) {
            setVisibility(GONE);
            return;
        }

        if (nativeAdData.getTitle() != null) {
            TextView tvSubject = (TextView) getAdView().findViewById(R.id.tvSubject);
            tvSubject.setText(nativeAdData.getTitle());
        }

        final Button btnCTA = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
        if (btnCTA != null) {
            // The background colour is applied before the text check, so it is set even when the
            // button ends up GONE.
            btnCTA.setBackgroundColor(getResources().getColor(R.color.btnCtaVponNative));

            if (TUtil.isNotEmpty(nativeAdData.getCallToAction())) {
                btnCTA.setText(nativeAdData.getCallToAction());
                btnCTA.setVisibility(View.VISIBLE);
            } else {
                btnCTA.setVisibility(View.GONE);
            }
        }

        // The body is shown only on a tablet held in portrait; on phones or in landscape the
        // preview view is hidden. A null or empty body leaves the view as the layout defines it.
        if (nativeAdData.getBody() != null && TUtil.isNotEmpty(nativeAdData.getBody())) {
            TextView tvPreMessage = (TextView) getAdView().findViewById(R.id.tvPreMessage);
            if (tvPreMessage != null) {
                if (DeviceUtil.isTablet(getContext()) && DeviceUtil.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                    tvPreMessage.setText(nativeAdData.getBody());
                } else {
                    tvPreMessage.setVisibility(View.GONE);
                }
            }
        }

        final TextView tvAdvertiser = (TextView) getAdView().findViewById(R.id.tvUsername);

        VponMediaView vponMediaView = (VponMediaView) getAdView().findViewById(R.id.vpon_ad_media_view);
        // When the media view exists it takes over the cover area: the ad is bound to it and the
        // plain cover container is hidden so that only one of them shows.
        if (vponMediaView != null) {
            vponMediaView.setNativeAd(nativeAd, nativeAdData);
            vponMediaView.setVisibility(View.VISIBLE);

            FrameLayout flCoverContainer = (FrameLayout) getAdView().findViewById(R.id.threadCoverContainer);
            if (flCoverContainer != null) {
                flCoverContainer.setVisibility(View.GONE);
            }
        }

        ImageView imgAvatar = (ImageView) getAdView().findViewById(R.id.imgAvatar);
        if (imgAvatar != null) {
            // With an icon URL the image is fetched and shown through
            // NWAd.downloadAndDisplayImage; without one the avatar becomes INVISIBLE, which keeps
            // its space in the row, and its image is recycled.
            if (nativeAdData.getIcon() != null && TUtil.isNotEmpty(nativeAdData.getIcon().getUrl())) {
                NWAd.downloadAndDisplayImage(nativeAdData.getIcon().getUrl(), imgAvatar, -1);
            } else {
                imgAvatar.setVisibility(View.INVISIBLE);
                TUtil.recycleImageView(imgAvatar);
            }
        }

        getAdView().findViewById(R.id.wrapperViews).setVisibility(View.GONE);

        getAdView().findViewById(R.id.wrapperReply).setVisibility(View.GONE);

        View imgAdLogo = getAdView().findViewById(R.id.imgAdLogo);
        if (imgAdLogo != null) {
            imgAdLogo.setVisibility(View.GONE);
        }

        // Window positions are only known after layout, so the advertiser width is computed in a
        // global layout callback. Each call of renderNativeAdCell adds a new listener.
        btnCTA.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] tvAdvertiserLocation = new int[2];
                int[] btnCtaLocation = new int[2];

                tvAdvertiser.getLocationInWindow(tvAdvertiserLocation);
                btnCTA.getLocationInWindow(btnCtaLocation);

                // Until a shown button has a positive x in the window, the listener stays registered
                // and runs again on the next layout pass.
                if (btnCtaLocation[0] <= 0 && btnCTA.getVisibility() != View.GONE) {
                    return;
                }

                btnCTA.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // With the button gone there is nothing to avoid, so the label keeps its layout
                // width and only its text is set.
                if (btnCTA.getVisibility() == View.GONE) {
                    updateAdvertiser(NWVponNativeAdView_CellThreadGallery.this, nativeAdData, tvAdvertiser);
                    return;
                }

                // Worked example: button at x=600, label at x=100, and 25 dp converting to 50 px
                // at density 2 gives 600 - 50 - 100 = 450 px. Setting both the layout params width
                // and TextView.setWidth fixes the label at exactly that width.
                int btnCtaRightMargin = Math.round(DeviceUtil.dp2px(getContext(), 25));
                int advertiserMaxWidth = btnCtaLocation[0] - btnCtaRightMargin - tvAdvertiserLocation[0];
                tvAdvertiser.getLayoutParams().width = advertiserMaxWidth;
                tvAdvertiser.setWidth(advertiserMaxWidth);

                updateAdvertiser(NWVponNativeAdView_CellThreadGallery.this, nativeAdData, tvAdvertiser);
            }
        });

        // nativeAd is the ad held by the base class; registering last means interaction is bound
        // only after every view has been filled.
        registerViewForInteraction(nativeAd);
    }

    /**
     * Static bridge called from the anonymous layout listener; it only forwards to the private
     * showAdvertiser of the given cell.
     */
    public static void updateAdvertiser(final NWVponNativeAdView_CellThreadGallery view, final VponNativeAd.NativeAdData nativeAdData, final TextView tvAdvertiser) {
        view.showAdvertiser(nativeAdData, tvAdvertiser);
    }

}
