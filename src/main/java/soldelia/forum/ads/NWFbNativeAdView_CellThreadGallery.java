/*
 * Fills a thread-gallery ad cell with a Facebook native ad's headline, call-to-action, body text,
 * cover media, ad-options logo, icon and advertiser name. A non-empty body text is shown only on a
 * tablet in portrait. The cell's view-count and reply areas are hidden. The advertiser name is
 * written from a one-time layout listener, after the label is sized to stop before the
 * call-to-action button. Only the button is added to clickableViews here before the ad is
 * registered.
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

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;

import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

public class NWFbNativeAdView_CellThreadGallery extends NWBaseFbNativeAdView {
    public NWFbNativeAdView_CellThreadGallery(Context context, TAdParam p) {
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
        View v = inflater.inflate(R.layout.cell_adview_thread_gallery, null);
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
            // The headline is shown but not added to the clickable set.
            tvSubject.setText(ad.getAdHeadline());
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

        if (ad.getAdBodyText() != null && TUtil.isNotEmpty(ad.getAdBodyText())) {
            TextView tvPreMessage = (TextView) getAdView().findViewById(R.id.tvPreMessage);
            if (tvPreMessage != null) {
                // Phones and landscape tablets hide the body label; a null or empty body leaves it
                // as the layout defines it.
                if (DeviceUtil.isTablet(getContext()) && DeviceUtil.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                    tvPreMessage.setText(ad.getAdBodyText());
                } else {
                    tvPreMessage.setVisibility(GONE);
                }
            }
        }

        final TextView tvAdvertiser = (TextView) getAdView().findViewById(R.id.tvUsername);

        ImageView imgCover = (ImageView) getAdView().findViewById(R.id.imgCover);
        if (imgCover != null) {
            // The cover is handed over but not added to clickableViews in this cell.
            NWAd.replaceView(imgCover, mediaView);
        }

        View viewAdLogo = getAdView().findViewById(R.id.imgAdLogo);
        viewAdLogo.setVisibility(VISIBLE);
        NWAd.replaceView(viewAdLogo, new AdOptionsView(getContext(), ad, this));

        final ImageView imgAvatar = (ImageView) getAdView().findViewById(R.id.imgAvatar);
        if (imgAvatar != null) {
            // Passes the inherited adIconView as it stands, without creating a new one.
            NWAd.replaceView(imgAvatar, adIconView);
        }

        // The view-count and reply areas have no ad data, so both are hidden.
        getAdView().findViewById(R.id.wrapperViews).setVisibility(View.GONE);
        getAdView().findViewById(R.id.wrapperReply).setVisibility(View.GONE);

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

                // Example: button at x=700, label at x=40 and 25 dp equal to 50 px give
                // 700-50-40=610 px.
                tvAdvertiser.getLayoutParams().width = tvAdvertiserNewWidth;
                tvAdvertiser.setWidth(tvAdvertiserNewWidth);

                showAdvertiser(ad, tvAdvertiser);
            }
        });
        // Runs after the views are placed; the layout listener may still be pending.
        registerViewForInteraction(ad);
    }
}
