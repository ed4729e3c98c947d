/*
 * Renders a Facebook native ad into the browser list cell by reusing the post cell's views. The
 * headline goes in as the subject and a call-to-action button is added. Body text appears only on
 * tablets in portrait. The media view replaces the cover image, an AdOptionsView replaces the logo
 * and an ad icon replaces the avatar. The view and reply wrappers are hidden. The advertiser name
 * is set only after layout, once its width can be fitted to the space before the ad logo. The
 * views are registered for interaction last.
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
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

public class NWFbNativeAdView_CellBrowser extends NWBaseFbNativeAdView {
    public NWFbNativeAdView_CellBrowser(Context context, TAdParam adParam) {
        super(context, adParam);
    }

    /**
     * Leaves the text unchanged when the advertiser name is empty.
     */
    private void showAdvertiser(NativeAd nativeAd, TextView tvAdvertiser) {
        if (tvAdvertiser != null && TUtil.isNotEmpty(nativeAd.getAdvertiserName())) {
            tvAdvertiser.setText(TUtil.Null2Str(nativeAd.getAdvertiserName()));
        }
    }

    @Override
    public View onCreateAdView() {
        // Inflated without a parent, added as a child and returned to the base class as the ad
        // layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_browser, null);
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

        // Header
        if (nativeAd.getAdHeadline() != null) {
            TextView tvSubject = (TextView) getAdView().findViewById(R.id.tvSubject);
            tvSubject.setText(nativeAd.getAdHeadline());
        }

        // Call to Action
        Button btnCallToAction = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
        if (btnCallToAction != null) {
            // The button joins clickableViews only when the ad has call-to-action text; otherwise
            // it is hidden.
            if (TUtil.isNotEmpty(nativeAd.getAdCallToAction())) {
                btnCallToAction.setText(nativeAd.getAdCallToAction());
                btnCallToAction.setBackgroundColor(getResources().getColor(R.color.btnCtaFbNative));
                btnCallToAction.setVisibility(VISIBLE);
                clickableViews.add(btnCallToAction);
            }

            else {
                btnCallToAction.setVisibility(GONE);
            }
        }

        // Pre-Message
        if (nativeAd.getAdBodyText() != null) {
            TextView tvPreMessage = (TextView) getAdView().findViewById(R.id.tvPreMessage);

            if (tvPreMessage != null) {
                // Body text is shown only on tablets in portrait and hidden elsewhere; when the ad
                // has no body text, the view keeps its layout default.
                if (DeviceUtil.isTablet(getContext()) && DeviceUtil.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                    tvPreMessage.setText(nativeAd.getAdBodyText());
                }

                else {
                    tvPreMessage.setVisibility(GONE);
                }
            }
        }

        // Advertiser
        final TextView tvAdvertiser = (TextView) getAdView().findViewById(R.id.tvUsername);

        // Cover
        ImageView imgCover = (ImageView) getAdView().findViewById(R.id.imgCover);
        if (imgCover != null) {
            // The base class's mediaView takes the cover image's place in the layout.
            NWAd.replaceView(imgCover, this.mediaView);
        }

        // Ad logo
        View imgAdLogo = getAdView().findViewById(R.id.imgAdLogo);
        imgAdLogo.setVisibility(VISIBLE);
        NWAd.replaceView(imgAdLogo, new AdOptionsView(getContext(), nativeAd, this));

        // Ad icon in place of the avatar
        View imgAvatar = getAdView().findViewById(R.id.imgAvatar);
        if (imgAvatar != null) {
            // Each render creates a new MediaView for the icon and keeps it in adIconView.
            this.adIconView = new MediaView(getContext());
            NWAd.replaceView(imgAvatar, this.adIconView);
        }

        // Hide views
        getAdView().findViewById(R.id.wrapperViews).setVisibility(GONE);
        getAdView().findViewById(R.id.wrapperReply).setVisibility(GONE);

        // Fit the advertiser name to the space left of the ad logo
        final View wrapperAdLogo = getAdView().findViewById(R.id.wrapperAdLogo);
        if (wrapperAdLogo != null) {
            // Positions are only known after layout, so the advertiser name is sized in a global
            // layout callback.
            wrapperAdLogo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] location1 = new int[2];
                    int[] location2 = new int[2];
                    tvAdvertiser.getLocationInWindow(location1);
                    wrapperAdLogo.getLocationInWindow(location2);

                    // The logo has no position yet (x at or below 0), so the listener stays
                    // registered for the next layout pass.
                    if (location2[0] <= 0) {
                        return;
                    }

                    else {
                        // Removed on the first pass that has a real position, so the width is
                        // applied only once.
                        wrapperAdLogo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    int rightMargin = Math.round(DeviceUtil.dp2px(getContext(), 25));
                    // Width runs from the name's left edge to rightMargin before the logo. For
                    // example, if dp2px of 25 gives 75, a name at x=100 and a logo at x=700 give
                    // 525.
                    int tvWidth = location2[0] - rightMargin - location1[0];

                    tvAdvertiser.getLayoutParams().width = tvWidth;
                    tvAdvertiser.setWidth(tvWidth);

                    showAdvertiser(nativeAd, tvAdvertiser);
                }
            });
        }

        // Runs after the views are replaced and clickableViews is filled.
        registerViewForInteraction(nativeAd);
    }
}
