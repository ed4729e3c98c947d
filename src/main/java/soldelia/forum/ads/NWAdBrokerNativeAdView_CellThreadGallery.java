/*
 * Renders a native ad into a thread-gallery cell and also serves as the base of the post-list
 * cell. renderNativeAdCell fills in the subject, call-to-action button, body text, cover image,
 * and avatar, and then hides the view-count, reply and ad-logo blocks. The advertiser name is set
 * last, from a global-layout listener on the button: the listener narrows the name field to stop
 * 25 dp short of the button, or writes the name at the field's own width when the button is GONE.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import soldelia.ad.AdBroker.AdBrokerNative;
import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

/**
 * Wrapping Native AdView object
 */
public class NWAdBrokerNativeAdView_CellThreadGallery extends NWBaseAdBrokerNativeAdView {

    public NWAdBrokerNativeAdView_CellThreadGallery(Context context, TAdParam adParam, AdBrokerNative _nativeAd) {
        super(context, adParam, _nativeAd);
    }

    /**
     * A static bridge that lets the anonymous layout listener call the private showAdvertiser of
     * the enclosing instance.
     */
    public static void showAdvertiserFromGallery(NWAdBrokerNativeAdView_CellThreadGallery parent, AdBrokerNative nativeAd, TextView tvAdvertiser) {
        parent.showAdvertiser(nativeAd, tvAdvertiser);
    }

    /**
     * Only a non-empty advertiser replaces the text, so a null or empty value keeps whatever the
     * layout already shows.
     */
    private void showAdvertiser(final AdBrokerNative nativeAd, final TextView tvAdvertiser) {
        if ( tvAdvertiser != null ) {
            if (TUtil.isNotEmpty(nativeAd.getAdvertiser())) {
                tvAdvertiser.setText(TUtil.Null2Str(nativeAd.getAdvertiser()));
            }
        }
    }

    @Override
    public View onCreateAdView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this view as the root attaches the layout to it, and the returned view is this
        // view itself.
        View NativeAdView       = inflater.inflate(R.layout.cell_adview_thread_gallery, this);
        return NativeAdView;
    }

    @Override
    public void renderNativeAdCell(final AdBrokerNative nativeAd) {
        super.renderNativeAdCell(nativeAd);
        // A GONE state set by the parent render ends the method here, before any field is filled
        // and before the layout listener is added.
        if ( getVisibility() == GONE ) {
            return ;
        }

        // Thread subject
        if ( nativeAd.getAdTitle() != null ) {
            TextView tvSubject = (TextView) getAdView().findViewById(R.id.tvSubject);
            tvSubject.setText(nativeAd.getAdTitle());
        }

        Button btnFbCallToAction = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
        if ( btnFbCallToAction != null ) {
            // A missing or empty call-to-action hides the button, which sends the layout listener
            // down its early-exit branch.
            if ( TUtil.isNotEmpty(nativeAd.getAdCallToAction()) ) {
                updateCtaColor(nativeAd, btnFbCallToAction);
                btnFbCallToAction.setText(nativeAd.getAdCallToAction());
                btnFbCallToAction.setVisibility(VISIBLE);
            } else {
                btnFbCallToAction.setVisibility(GONE);
            }
        }

        // Body text, shown only on tablets in portrait
        if ( nativeAd.getAdBody() != null ) {
            TextView tvPreMessage   = (TextView) getAdView().findViewById(R.id.tvPreMessage);
            if ( tvPreMessage != null ) {
                // Phones and landscape tablets hide the field instead of clearing it, and a null
                // body leaves the field untouched in every case.
                if ( DeviceUtil.isTablet(getContext()) ) {
                    if ( DeviceUtil.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT ) {
                        tvPreMessage.setText(nativeAd.getAdBody());
                    } else {
                        tvPreMessage.setVisibility(GONE);
                    }
                } else {
                    tvPreMessage.setVisibility(GONE);
                }
            }
        }

        // Advertiser (By whom)
        final TextView tvAdvertiser = (TextView) getAdView().findViewById(R.id.tvUsername);
        // Main Thumb
        ImageView imgCover  = (ImageView) getAdView().findViewById(R.id.imgCover);
        // coverUrl is null when the ad has no cover image, and the call is made anyway, with the
        // empty_image drawable passed alongside the URL.
        String coverUrl = nativeAd.getAdCoverImage() != null ? nativeAd.getAdCoverImage().getUrl() : null;
        NWAd.downloadAndDisplayImage(coverUrl, imgCover, R.drawable.empty_image);
        // Avatar
        ImageView imgAvatar  = (ImageView) getAdView().findViewById(R.id.imgAvatar);
        if ( imgAvatar != null ) {
            // Without an icon URL the avatar becomes INVISIBLE, keeping its layout space so the
            // advertiser name does not shift left.
            if ( nativeAd.getAdIcon() != null && TUtil.isNotEmpty(nativeAd.getAdIcon().getUrl()) ) {
                AdBrokerNative.downloadAndDisplayImage(nativeAd.getAdIcon(), imgAvatar);
            } else {
                imgAvatar.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Some customization action...
         */
        getAdView().findViewById(R.id.wrapperViews).setVisibility(GONE);
        // These blocks are hidden on every render that gets past the GONE check, so the layout
        // never shows them for an ad.
        getAdView().findViewById(R.id.wrapperReply).setVisibility(GONE);
        getAdView().findViewById(R.id.imgAdLogo).setVisibility(GONE);

        // Auto reduce the size of tvAdvertiser to make the cta don't be covered
        btnFbCallToAction.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // When the button is GONE nothing can overlap the name, so the listener
                // unregisters and writes the advertiser straight away.
                if ( btnFbCallToAction.getVisibility() == GONE ) {
                    btnFbCallToAction.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    showAdvertiserFromGallery(NWAdBrokerNativeAdView_CellThreadGallery.this, nativeAd, tvAdvertiser);
                    return ;
                }
                int[] arrAdvertiserLocation = new int[2];
                int[] arrCtaLocation = new int[2];
                tvAdvertiser.getLocationInWindow(arrAdvertiserLocation);
                btnFbCallToAction.getLocationInWindow(arrCtaLocation);
                // Until the button has a positive x in the window, it is treated as not yet
                // positioned, and the listener waits for a later layout pass.
                if ( arrCtaLocation[0] <= 0 ) {
                    return ;
                }
                btnFbCallToAction.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int offset = 25; // dp
                int realOffset = Math.round(DeviceUtil.dp2px(getContext(), offset));
                // Example: with the button at x=720, the name at x=160 and a 25 dp gap of 40 px,
                // the field width is 720 - 40 - 160 = 520 px.
                int reachedAdvertiserWidth = arrCtaLocation[0] - realOffset - arrAdvertiserLocation[0];
                tvAdvertiser.getLayoutParams().width = reachedAdvertiserWidth;
                tvAdvertiser.setWidth(reachedAdvertiserWidth);
                showAdvertiserFromGallery(NWAdBrokerNativeAdView_CellThreadGallery.this, nativeAd, tvAdvertiser);
            }
        });
    }
}
