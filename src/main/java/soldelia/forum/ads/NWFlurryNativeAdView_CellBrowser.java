/*
 * Flurry native ad cell for the in-app browser page. It inflates its layout straight into this
 * view. After the base render it fills the headline, the summary, the call-to-action, a cover
 * image, the branding logo and the avatar, and hides the view-count and reply areas. A one-shot
 * layout listener then sizes the source name so it ends 25dp before the call-to-action button, and
 * sets its text.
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

import com.flurry.android.ads.FlurryAdNative;

import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

public class NWFlurryNativeAdView_CellBrowser extends NWBaseFlurryNativeAdView {

    public NWFlurryNativeAdView_CellBrowser(Context context, TAdParam adParam) {
        super(context, adParam);
    }

    @Override
    final View inflateAdView() {
        // With this as root, inflate attaches the layout to this view and returns this view
        // itself, not the layout's own root.
        View adView = LayoutInflater.from(getContext()).inflate(R.layout.cell_flurry_adview_browser, this);
        return adView;
    }

    @Override
    public void renderNativeAdCell(final FlurryAdNative nativeAd) {
        super.renderNativeAdCell(nativeAd);


        // Only GONE stops the render, so an INVISIBLE cell is still filled in.
        if(getVisibility() == GONE) return;

        if(nativeAd.getAsset("headline") != null) {
            TextView tvSubject = (TextView) getAdView().findViewById(R.id.tvSubject);
            tvSubject.setText(nativeAd.getAsset("headline").getValue());
        }

        if(nativeAd.getAsset("summary") != null) {
            TextView tvPreMessage = (TextView) getAdView().findViewById(R.id.tvPreMessage);
            if(tvPreMessage != null) {
                // The summary shows only on a tablet in portrait. On a phone, or a tablet in
                // landscape, the line is hidden.
                if(DeviceUtil.isTablet(getContext()) &&
                   DeviceUtil.getOrientation(getContext()) ==  Configuration.ORIENTATION_PORTRAIT) {
                    tvPreMessage.setText(nativeAd.getAsset("summary").getValue());
                }
                else {
                    tvPreMessage.setVisibility(View.GONE);
                }
            }
        }

        /* Call-to-action Button */
        final Button btnCTA = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
        decoCTA(nativeAd, btnCTA);

        /* Source Name */
        final TextView tvUsername = (TextView) getAdView().findViewById(R.id.tvUsername);

        /* Cover Image */
        ImageView imgCover = (ImageView) getAdView().findViewById(R.id.imgCover);
        // The cover is tried as high-quality, then original, then standard image. With none of
        // them the image turns INVISIBLE and keeps its space.
        if(nativeAd.getAsset("secHqImage") != null) {
            nativeAd.getAsset("secHqImage").loadAssetIntoView(imgCover);
        }
        else if(nativeAd.getAsset("secOrigImg") != null) {
            nativeAd.getAsset("secOrigImg").loadAssetIntoView(imgCover);
        }
        else if(nativeAd.getAsset("secImage") != null) {
            nativeAd.getAsset("secImage").loadAssetIntoView(imgCover);
        }
        else {
            imgCover.setVisibility(View.INVISIBLE);
        }

        /*Logo Icon*/
        ImageView logoIcon = (ImageView) getAdView().findViewById(R.id.imgAdLogo);
        View logoWrapper = getAdView().findViewById(R.id.wrapperAdLogo);

        // The logo is made visible before the choice. If neither branding asset exists, the whole
        // wrapper is hidden instead.
        logoIcon.setVisibility(VISIBLE);
        if(nativeAd.getAsset("secHqBrandingLogo") != null) {
            nativeAd.getAsset("secHqBrandingLogo").loadAssetIntoView(logoIcon);
        }
        else if(nativeAd.getAsset("secBrandingLogo") != null) {
            nativeAd.getAsset("secBrandingLogo").loadAssetIntoView(logoIcon);
        }
        else {
            logoWrapper.setVisibility(View.GONE);
        }

        /* Avatar */
        ImageView imgAvatar = (ImageView) getAdView().findViewById(R.id.imgAvatar);
        if(imgAvatar != null) {
            // Uses the standard image asset, the same one the cover falls back to last.
            if(nativeAd.getAsset("secImage") != null) {
                nativeAd.getAsset("secImage").loadAssetIntoView(imgAvatar);
            }
            else {
                imgAvatar.setVisibility(View.INVISIBLE);
            }
        }

        /* Correct Width for Source Name */
        btnCTA.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout()
                {
                    int [] locUsername = new int[2];
                    int []locCTA = new int[2];

                    tvUsername.getLocationInWindow(locUsername);
                    btnCTA.getLocationInWindow(locCTA);
                    // Before layout the CTA x is 0, so the listener keeps waiting until a real
                    // position arrives. A GONE button never gets one, so it is not waited for.
                    if(locCTA[0] <= 0 && btnCTA.getVisibility() != GONE) return;

                    // Removed once the button is positioned or GONE, so the width is set only once.
                    btnCTA.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // Example: name at x=40, button at x=500 and 25dp = 50px on a 2x screen give a
                    // width of 500 - 50 - 40 = 410.
                    int dividerWidth = Math.round(DeviceUtil.dp2px(getContext(), 25));
                    int usernameWidth = locCTA[0] - dividerWidth - locUsername[0];
                    // Without a CTA button the width is left as it is.
                    if(btnCTA.getVisibility() != GONE) {
                        tvUsername.getLayoutParams().width = usernameWidth;
                        tvUsername.setWidth(usernameWidth);
                    }
                    // The text is set only when a source asset exists with non-empty text.
                    // Otherwise the layout's text stays.
                    if(tvUsername != null && nativeAd.getAsset("source") != null && TUtil.isNotEmpty(nativeAd.getAsset("source").getValue())) {
                        tvUsername.setText(nativeAd.getAsset("source").getValue());
                    }

                }
            }
        );

        View wrapperOthers = getAdView().findViewById(R.id.wrapperViews);
        // The view-count and reply wrappers are hidden for every ad rendered in this cell.
        wrapperOthers.setVisibility(View.GONE);
        View wrapperReply = getAdView().findViewById(R.id.wrapperReply);
        wrapperReply.setVisibility(View.GONE);

    }
}
