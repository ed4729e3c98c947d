/*
 * Fits an AdMob native ad into the image-viewer cell and restyles the shared cell views in grey
 * for that screen. After the base render, decoAd fills headline, media, icon, call to action and
 * advertiser or store, registering each with a new NativeAdView that wraps the inflated cell and
 * becomes this view's child. renderNativeAdCell then hides the wrapperViews and wrapperReply
 * groups. Nothing is decorated when the base render leaves the view GONE.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import soldelia.forum.app.R;
import soldelia.forum.ui.simple_webview.HtmlUtils;

public class NWAdmobNativeAdView_CellImageViewer extends NWBaseAdmobNativeAdView {

    public NWAdmobNativeAdView_CellImageViewer(Context context, TAdParam adParam) {
        super(context, adParam);
    }

    @Override
    public View onCreateAdView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_image_viewer, null);
    }

    @Override
    public void renderNativeAdCell(NativeAd nativeAd) {
        super.renderNativeAdCell(nativeAd);

        if (getVisibility() == View.GONE) return;

        decoAd(nativeAd);
        // Hidden after decoAd, on views now nested in the NativeAdView; neither lookup is
        // null-checked, so both ids must exist in the image-viewer layout.
        getAdView().findViewById(R.id.wrapperViews).setVisibility(View.GONE);
        getAdView().findViewById(R.id.wrapperReply).setVisibility(View.GONE);
    }

    private void decoAd(NativeAd ad) {
        NativeAdView adView = new NativeAdView(getContext());
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (ad.getHeadline() != null) {
            TextView tvSubject = (TextView) getAdView().findViewById(R.id.tvSubject);
            tvSubject.setTextColor(getResources().getColor(R.color.text_grey));
            // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
            // avoid scaling it by density a second time.
            tvSubject.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.imageviewer_ad_title_size));
            tvSubject.setText(HtmlUtils.fromHtml(getContext(), ad.getHeadline()));
            adView.setHeadlineView(tvSubject);
        }


        ImageView imgCover = (ImageView) getAdView().findViewById(R.id.imgCover);
        MediaView mediaView = new MediaView(getAdView().getContext());
        adView.setMediaView(mediaView);
        NWAd.replaceView(imgCover, mediaView);

        // Ad icon
        ImageView imgAvatar = (ImageView) getAdView().findViewById(R.id.imgAvatar);
        if (imgAvatar != null) {
            if (ad.getIcon() != null) {
                // The icon is loaded from its URI through NWAd.downloadAndDisplayImage, not taken
                // from the ad's drawable.
                NWAd.downloadAndDisplayImage(ad.getIcon().getUri().toString(), imgAvatar, -1);
                adView.setIconView(imgAvatar);
            } else {
                // A missing icon leaves the avatar INVISIBLE with zero width, so it keeps its
                // place in the layout but takes no space.
                imgAvatar.setVisibility(View.INVISIBLE);
                imgAvatar.getLayoutParams().width = 0;
            }
        }

        Button btnCallAction = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
        if (btnCallAction != null) {
            if (ad.getCallToAction() != null) {
                btnCallAction.setText(HtmlUtils.fromHtml(getContext(), ad.getCallToAction()));
                btnCallAction.setBackgroundColor(getResources().getColor(R.color.btnCtaAdmobNative));
                btnCallAction.setVisibility(View.VISIBLE);
                adView.setCallToActionView(btnCallAction);
            } else {
                btnCallAction.setVisibility(View.GONE);
            }
        }

        // From parent
        updateSponsorLabel();

        // Advertiser logo
        ViewGroup wrapperAdLogo = (ViewGroup) getAdView().findViewById(R.id.wrapperAdLogo);
        // The logo wrapper has no null check, so this layout must contain wrapperAdLogo; its
        // background turns grey whether or not an advertiser or store follows.
        wrapperAdLogo.setBackgroundColor(getResources().getColor(R.color.text_grey));
        TextView tvUsername = (TextView) getAdView().findViewById(R.id.tvUsername);
        if (tvUsername != null && ad.getAdvertiser() != null) {
            // Both branches set the colour before showAdvertiser. When an advertiser and a store
            // both exist, the store branch runs last, so its text remains and tvUsername is
            // registered for both roles.
            tvUsername.setTextColor(getResources().getColor(R.color.text_grey));
            showAdvertiser(ad.getAdvertiser(), wrapperAdLogo, tvUsername);
            adView.setAdvertiserView(tvUsername);
        }

        if (tvUsername != null && ad.getStore() != null) {
            tvUsername.setTextColor(getResources().getColor(R.color.text_grey));
            showAdvertiser(ad.getStore(), wrapperAdLogo, tvUsername);
            adView.setStoreView(tvUsername);
        }

        // Nesting the cell under adView before setNativeAd keeps every registered asset inside the
        // view the SDK binds to.
        adView.addView(getAdView());
        adView.setBodyView(getAdView());
        adView.setNativeAd(ad);

        addView(adView);
    }
}
