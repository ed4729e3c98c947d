/*
 * Renders an AdMob native ad as a cell in the topic ranking list. The base class drives the
 * sequence: onCreateAdView supplies the inflated cell layout, and renderNativeAdCell calls the
 * base render before anything else. If the cell is not hidden, decoAd fills the layout from the
 * NativeAd. It builds a fresh NativeAdView, registers each filled child as an asset view, moves
 * the whole layout inside that wrapper and adds the wrapper to this view. Afterwards the rank
 * column is collapsed, since an ad has no ranking number.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import soldelia.forum.app.R;
import soldelia.forum.ui.simple_webview.HtmlUtils;

public class NWAdmobNativeAdView_CellRankTopic
extends NWBaseAdmobNativeAdView {
    public NWAdmobNativeAdView_CellRankTopic(Context context, TAdParam adParam) {
        super(context, adParam);
    }

    /** Methods **************************************************************/

    @Override
    public View onCreateAdView() {
        // Inflate the view from xml.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_rank_topic, null);

        // Hide the wrapper.
        View wrapperView = layout.findViewById(R.id.wrapperViews);
        // The wrapperViews block is optional in the layout, so a missing id is simply skipped.
        if (wrapperView != null) {
            wrapperView.setVisibility(View.GONE);
        }

        return layout;
    }

    @Override
    public void renderNativeAdCell(NativeAd nativeAd) {
        super.renderNativeAdCell(nativeAd); // Mandatory

        // Error handling.
        if (getVisibility() == View.GONE) {
            // Stops when the view is GONE after the base render, so a hidden cell gets no assets,
            // no wrapper and keeps its rank column.
            return;
        }

        // Update the ad assets.
        decoAd(nativeAd);

        // Hide the ranking number.
        View rankLayout = getAdView().findViewById(R.id.wrapperRank);
        // A width of 0 collapses the rank column instead of leaving a blank gap where the number
        // would be.
        rankLayout.getLayoutParams().width = 0;
    }

    /**
     * 美化廣告
     */
    private void decoAd(NativeAd ad) {
        // modify the layout_width to MATCH_PARENT
        NativeAdView adViewWrapper = new NativeAdView(getContext());
        // MATCH_PARENT width makes the wrapper span the whole cell, while its height follows the
        // content.
        adViewWrapper.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );

        // View Invisible Swatter...
        updateBgColor(adViewWrapper);

        // headline
        if (ad.getHeadline() != null) {
            // The headline view is registered only when the ad has a headline; otherwise tvSubject
            // keeps its inflated text and is not an asset.
            TextView textView = (TextView)getAdView().findViewById(R.id.tvSubject);
            textView.setText(HtmlUtils.fromHtml(getContext(), ad.getHeadline()));
            adViewWrapper.setHeadlineView(textView);
        }

        // Facebook CTA Button.
        Button btnCxt = (Button)getAdView().findViewById(R.id.btnFbCallToAction);
        if (btnCxt != null) {
            // With no call to action the button is hidden and never registered with the wrapper.
            if (ad.getCallToAction() != null) {
                btnCxt.setText(HtmlUtils.fromHtml(getContext(), ad.getCallToAction()));
                btnCxt.setBackgroundColor(getResources().getColor(R.color.btnCtaAdmobNative));
                btnCxt.setVisibility(View.VISIBLE);

                adViewWrapper.setCallToActionView(btnCxt);
            } else {
                btnCxt.setVisibility(View.GONE);
            }
        }

        // Ad Sponsor Label.
        super.updateSponsorLabel();

        // Avatar.
        ImageView imgAvatar = (ImageView)getAdView().findViewById(R.id.imgAvatar);
        if (imgAvatar != null) {
            if (ad.getIcon() != null) {
                // The icon is fetched by its URI through NWAd, and only then registered as the
                // icon asset.
                NWAd.downloadAndDisplayImage(
                        ad.getIcon().getUri().toString(),
                        imgAvatar, -1                    // int defaultResource
                );

                adViewWrapper.setIconView(imgAvatar);
            } else {
                // INVISIBLE alone would keep the avatar's space in the row; the zero width removes
                // that space.
                imgAvatar.setVisibility(View.INVISIBLE);
                imgAvatar.getLayoutParams().width = 0;
            }
        }

        // Cover.
        if ((ad.getImages() != null) && (ad.getImages().size() > 0)) {
            ImageView imgCover = (ImageView)getAdView().findViewById(R.id.imgCover);

            // Only the first image of the list is used as the cover, with empty_image as its
            // fallback drawable.
            NWAd.downloadAndDisplayImage(
                    ad.getImages().get(0).getUri().toString(),
                    imgCover, 
                    R.drawable.empty_image    // int defaultResource
            );

            adViewWrapper.setImageView(imgCover);
        }

        // advertiser 
        TextView tvAdvertiser = (TextView)getAdView().findViewById(R.id.tvUsername);
        // Advertiser and store both write into the same tvUsername view. When an ad has both, the
        // store text, set second, is what shows, and the view is registered under both roles.
        if ((tvAdvertiser != null) && (ad.getAdvertiser() != null)) {
            showAdvertiser(ad.getAdvertiser(), btnCxt, tvAdvertiser);
            adViewWrapper.setAdvertiserView(tvAdvertiser);
        }
        // Store 
        if ((tvAdvertiser != null) && (ad.getStore() != null)) {
            showAdvertiser(ad.getStore(), btnCxt, tvAdvertiser);
            adViewWrapper.setStoreView(tvAdvertiser);
        }

        /** Add the layout into the new wrapper **/
        adViewWrapper.addView(getAdView());
        // Mark the ad view.
        adViewWrapper.setBodyView(getAdView());
        // The whole layout was just registered as the body view. setNativeAd comes last, after
        // every asset view is registered and the layout is attached, so the wrapper binds to the
        // complete tree.
        adViewWrapper.setNativeAd(ad);

        // The wrapper, not the inflated layout, becomes the direct child of this view.
        addView(adViewWrapper);
    }

    /**
     * Paints cellAdviewAd and rootCellRankTopics with bg_ad. The wrapper is painted too, but only
     * when cellAdviewAd exists. Each lookup is null-checked because either id may be absent from
     * the layout.
     */
    private void updateBgColor(View adViewWrapper) {
        // View Invisible Swatter...
        View adBgEffectSwatterView = getAdView().findViewById(R.id.cellAdviewAd);
        if (adBgEffectSwatterView != null) {
            adBgEffectSwatterView.setBackgroundColor(getResources().getColor(R.color.bg_ad));
            adViewWrapper.setBackgroundColor(getResources().getColor(R.color.bg_ad));
        }

        View rootView = getAdView().findViewById(R.id.rootCellRankTopics);
        if (rootView != null) {
            rootView.setBackgroundColor(getResources().getColor(R.color.bg_ad));
        }
    }
}
