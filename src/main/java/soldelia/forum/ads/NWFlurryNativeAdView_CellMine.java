/*
 * Flurry native ad cell for "my" pages. It inflates its layout into this view and hides the time
 * line. After the base render it sets the ad background, hides the divider, and fills a two-line
 * headline, the call-to-action, the branding logo and the Gid image. A one-shot layout listener
 * then sizes the forum name to end 25dp before the button and shows the source in a single line.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.ads.FlurryAdNative;

import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;

public class NWFlurryNativeAdView_CellMine extends NWBaseFlurryNativeAdView {
    public
    NWFlurryNativeAdView_CellMine(Context context, TAdParam adParam) {
        super(context, adParam);
    }

    @Override
    final View inflateAdView() {
        View adView = LayoutInflater.from(getContext()).inflate(R.layout.cell_flurry_adview_mine, this);
        // The time line is hidden once at inflation, and no render step shows it again.
        View tvTime = adView.findViewById(R.id.tvTime);
        if(tvTime != null) tvTime.setVisibility(GONE);

        return adView;
    }

    @Override
    public
    void renderNativeAdCell(final FlurryAdNative nativeAd) {
        super.renderNativeAdCell(nativeAd);

        // Only GONE stops the render, so an INVISIBLE cell is still filled in.
        if(getVisibility() == GONE) return;

        View root = getAdView().findViewById(soldelia.ad.R.id.root);
        if(root != null) root.setBackgroundColor(getResources().getColor(R.color.bgFlurryAd));

        View cellDivider = getAdView().findViewById(R.id.cellDivider);
        if(cellDivider != null) cellDivider.setVisibility(GONE);

        if(getAdView() != null && nativeAd.getAsset("headline") != null) {
            TextView tvSubject = (TextView) getAdView().findViewById(R.id.tvSubject);
            String title = nativeAd.getAsset("headline").getValue();

            // The headline is capped at two lines, with an ellipsis at the end when cut.
            tvSubject.setMaxLines(2);
            tvSubject.setEllipsize(TextUtils.TruncateAt.END);
            tvSubject.setText(title);
        }

        /* Call-to-action Button */
        final Button btnCTA = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
        decoCTA(nativeAd, btnCTA);

        /* Forum Name */
        final TextView tvForumName = (TextView) getAdView().findViewById(R.id.tvForumName);

        /*Logo Icon */
        if(getAdView() != null) {
            ImageView imgLogo = (ImageView) getAdView().findViewById(R.id.imgAdLogo);
            imgLogo.setVisibility(VISIBLE);
            if (nativeAd.getAsset("secHqBrandingLogo") != null) {
                nativeAd.getAsset("secHqBrandingLogo").loadAssetIntoView(imgLogo);
            } else if (nativeAd.getAsset("secBrandingLogo") != null) {
                nativeAd.getAsset("secBrandingLogo").loadAssetIntoView(imgLogo);
            } else {

                // Without either branding asset, the logo wrapper is hidden if the layout has one.
                View wrapperAdLogo = getAdView().findViewById(R.id.wrapperAdLogo);
                if(wrapperAdLogo != null) wrapperAdLogo.setVisibility(View.GONE);
            }
        }

        /* Gid */
        ImageView imgGid = (ImageView) getAdView().findViewById(R.id.imgGid);
        if(imgGid != null) {
            // The priority is reversed from the browser cell: standard, then original, then
            // high-quality. With none of them the image is left unchanged.
            if(nativeAd.getAsset("secImage") != null) {
                nativeAd.getAsset("secImage").loadAssetIntoView(imgGid);
            }
            else if(nativeAd.getAsset("secOrigImg") != null) {
                nativeAd.getAsset("secOrigImg").loadAssetIntoView(imgGid);
            }
            else if(nativeAd.getAsset("secHqImage") != null) {
                nativeAd.getAsset("secHqImage").loadAssetIntoView(imgGid);
            }
        }

        // The listener is attached only when the layout has a button. Otherwise the forum name's
        // width and text are never set here.
        if(btnCTA != null) {
            btnCTA.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int[] locForumName = new int[2];
                        int[] locCTA = new int[2];

                        tvForumName.getLocationInWindow(locForumName);
                        btnCTA.getLocationInWindow(locCTA);
                        // Before layout the CTA x is 0, so the listener keeps waiting until a real
                        // position arrives. A GONE button never gets one, so it is not waited for.
                        if (locCTA[0] <= 0 && btnCTA.getVisibility() != GONE) return;

                        // Removed once the button has a position or is GONE, so the sizing and
                        // text are applied a single time.
                        btnCTA.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        int dividerWidth = Math.round(DeviceUtil.dp2px(getContext(), 25));
                        // Example: forum name at x=30, button at x=600 and 25dp = 75px on a 3x
                        // screen give a width of 600 - 75 - 30 = 495.
                        int forumNameWidth = locCTA[0] - dividerWidth - locForumName[0];
                        // Without a CTA button the width is left as it is.
                        if (btnCTA.getVisibility() != GONE) {
                            tvForumName.getLayoutParams().width = forumNameWidth;
                            tvForumName.setWidth(forumNameWidth);
                        }
                        if (tvForumName != null && nativeAd.getAsset("source") != null) {
                            String source = nativeAd.getAsset("source").getValue();
                            // An empty source leaves the layout's text. A non-empty one is shown
                            // on a single line, ellipsized at the end.
                            if (source.length() > 0) {
                                tvForumName.setSingleLine();
                                tvForumName.setEllipsize(TextUtils.TruncateAt.END);
                                tvForumName.setText(source);
                            }
                        }

                    }
                }
            );
        }

    }
}
