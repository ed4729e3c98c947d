/*
 * Fills an image-viewer ad cell with a Facebook native ad's headline, call-to-action, cover media,
 * ad-options logo, advertiser icon and advertiser name. onCreateAdView inflates the layout and
 * attaches it as a child. renderNativeAdCell then finds views through getAdView(), so it needs
 * that view to exist first. Each interactive view goes into the inherited clickableViews list
 * before registerViewForInteraction is called at the end. The advertiser name is written only
 * after a layout pass, once the label's width can be worked out from the ad logo's window
 * position.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.util.TypedValue;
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

public class NWFbNativeAdView_CellImageViewer extends NWBaseFbNativeAdView {
    public NWFbNativeAdView_CellImageViewer (Context context, TAdParam p) {
        super(context, p);
    }

    /**
     * Writes the advertiser name only when it is non-empty; a null or empty name leaves the
     * label's current text in place.
     */
    private void showAdvertiser (NativeAd ad, TextView tvAdvertiser) {
        if (tvAdvertiser != null && TUtil.isNotEmpty(ad.getAdvertiserName())) {
            tvAdvertiser.setText(TUtil.Null2Str(ad.getAdvertiserName()));
        }
    }

    @Override
    public View onCreateAdView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the layout root's own layout params are not applied until
        // addView attaches it here.
        View v = inflater.inflate(R.layout.cell_adview_image_viewer, null);
        addView(v);
        return v;
    }

    @Override
    public void renderNativeAdCell(final NativeAd ad) {
        super.renderNativeAdCell(ad);
        // The base render runs first; if the cell is GONE after it, none of the ad's fields are
        // bound.
        if (getVisibility() == View.GONE) return;

        if (ad.getAdHeadline() != null) {
            TextView tvSubject = (TextView) getAdView().findViewById(R.id.tvSubject);
            tvSubject.setTextColor(getResources().getColor(R.color.text_grey));
            // Uses raw pixel units because getDimension already returns the dimen resource as a
            // pixel value.
            tvSubject.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.imageviewer_ad_title_size));
            tvSubject.setText(ad.getAdHeadline());
            clickableViews.add(tvSubject);
        }

        Button btnCta = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
        if (btnCta != null) {
            // An empty call-to-action hides the button rather than showing a blank one, and keeps
            // it out of the clickable set.
            if (TUtil.isNotEmpty(ad.getAdCallToAction())) {
                btnCta.setText(ad.getAdCallToAction());
                btnCta.setBackgroundColor(getResources().getColor(R.color.btnCtaFbNative));
                btnCta.setVisibility(View.VISIBLE);
                clickableViews.add(btnCta);
            } else {
                btnCta.setVisibility(View.GONE);
            }
        }

        final TextView tvAdvertiser = (TextView) getAdView().findViewById(R.id.tvUsername);
        if (tvAdvertiser != null) {
            clickableViews.add(tvAdvertiser);
        }

        final ImageView imgCover = (ImageView) getAdView().findViewById(R.id.imgCover);
        if (imgCover != null) {
            // On tablets the cover placeholder gets a fixed height of 350 dp converted to pixels,
            // set before it is handed to replaceView.
            if (DeviceUtil.isTablet(getContext())) {
                imgCover.getLayoutParams().height = Math.round(DeviceUtil.dp2px(getContext(), 350));
            }
            NWAd.replaceView(imgCover, mediaView);

            // Only a non-null mediaView is made clickable.
            if (mediaView != null) {
                clickableViews.add(mediaView);
            }
        }

        View viewAdLogo = getAdView().findViewById(R.id.imgAdLogo);
        viewAdLogo.setVisibility(VISIBLE);
        // The logo placeholder is made visible, then passed with a new AdOptionsView built for
        // this ad and this container.
        NWAd.replaceView(viewAdLogo, new AdOptionsView(getContext(), ad, this));

        final ImageView imgAvatar = (ImageView) getAdView().findViewById(R.id.imgAvatar);
        if (imgAvatar != null) {
            // A fresh MediaView is created for the icon on every render and stored in the
            // inherited adIconView field.
            adIconView = new MediaView(getContext());
            NWAd.replaceView(imgAvatar, adIconView);
        }

        // The cell layout's view-count and reply areas have no ad data, so both are hidden.
        getAdView().findViewById(R.id.wrapperViews).setVisibility(View.GONE);
        getAdView().findViewById(R.id.wrapperReply).setVisibility(View.GONE);

        final View wrapperAdLogo = getAdView().findViewById(R.id.wrapperAdLogo);
        if (wrapperAdLogo != null) {
            wrapperAdLogo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] tvLocation = new int[2];
                    int[] wrapperAdLogoLocation = new int[2];

                    tvAdvertiser.getLocationInWindow(tvLocation);
                    wrapperAdLogo.getLocationInWindow(wrapperAdLogoLocation);

                    // Before the logo wrapper is positioned its window x reads 0, so the listener
                    // returns and runs again on the next layout pass.
                    if (wrapperAdLogoLocation[0] <= 0) return;

                    // Removed once a real position is seen, so the label is sized and filled a
                    // single time.
                    wrapperAdLogo.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    int margin = Math.round(DeviceUtil.dp2px(getContext(), 25));

                    // let the advertiser label end a margin before the ad logo
                    int wrapperPostMsgWidth = wrapperAdLogoLocation[0] - margin - tvLocation[0];

                    // Example: logo at x=900, label at x=100 and 25 dp equal to 50 px give
                    // 900-50-100=750 px, set on the layout params and through setWidth.
                    tvAdvertiser.getLayoutParams().width = wrapperPostMsgWidth;
                    tvAdvertiser.setWidth(wrapperPostMsgWidth);
                    tvAdvertiser.setTextColor(getResources().getColor(R.color.text_grey));

                    showAdvertiser(ad, tvAdvertiser);
                }
            });
        }
        // Runs after every view is placed and clickableViews is filled; the layout listener above
        // may still be pending at this point.
        registerViewForInteraction(ad);
    }
}
