/*
 * Fills an AdMob native ad into a forum-style browser cell. The base class inflates the cell
 * through onCreateAdView and runs its own render; decoAd then copies headline, media, icon, body,
 * call to action and advertiser or store into the inflated views. Each filled view is registered
 * with a fresh NativeAdView, which wraps the cell and becomes this view's child, so registration
 * must finish before the final addView. Assets whose value is null leave their views hidden or as
 * the layout set them.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.content.res.Configuration;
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
import soldelia.forum.util.DeviceUtil;

public class NWAdmobNativeAdView_CellBrowser extends NWBaseAdmobNativeAdView {

    public NWAdmobNativeAdView_CellBrowser(Context context, TAdParam adParam) {
        super(context, adParam);
    }

    @Override
    public View onCreateAdView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_browser, null);
    }

    @Override
    public void renderNativeAdCell(NativeAd nativeAd) {
        super.renderNativeAdCell(nativeAd);

        // When the base render leaves this view GONE, both decoration and the wrapper hiding are
        // skipped; any other visibility, INVISIBLE included, still proceeds.
        if (getVisibility() == View.GONE) return;

        decoAd(nativeAd);
        // Runs after decoAd, on views that now sit inside the NativeAdView; both lookups have no
        // null check, so the browser layout must contain these ids.
        getAdView().findViewById(R.id.wrapperViews).setVisibility(View.GONE);
        getAdView().findViewById(R.id.wrapperReply).setVisibility(View.GONE);
    }

    private void decoAd(NativeAd ad) {
        NativeAdView adView = new NativeAdView(getContext());
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Background color
        View view = getAdView().findViewById(R.id.root_cell_thread_gallery_tablet);
        // Tries the gallery-tablet root first and falls back to R.id.root; if neither id exists,
        // the cell and the ad view keep their layout backgrounds.
        if (view == null) view = getAdView().findViewById(R.id.root);
        if (view != null) {
            view.setBackgroundColor(getResources().getColor(R.color.bg_ad));
            adView.setBackgroundColor(getResources().getColor(R.color.bg_ad));
        }

        if (ad.getHeadline() != null) {
            TextView tvSubject = (TextView) getAdView().findViewById(R.id.tvSubject);
            tvSubject.setText(HtmlUtils.fromHtml(getContext(), ad.getHeadline()));
            adView.setHeadlineView(tvSubject);
        }


        ImageView imgCover = (ImageView) getAdView().findViewById(R.id.imgCover);
        // AdMob draws media only into a MediaView registered with the ad view, which is why a new
        // one is created rather than reusing imgCover.
        MediaView mediaView = new MediaView(getAdView().getContext());
        adView.setMediaView(mediaView);
        NWAd.replaceView(imgCover, mediaView);

        // Ad icon
        ImageView imgAvatar = (ImageView) getAdView().findViewById(R.id.imgAvatar);
        if (imgAvatar != null) {
            if (ad.getIcon() != null) {
                NWAd.downloadAndDisplayImage(ad.getIcon().getUri().toString(), imgAvatar, -1);
                adView.setIconView(imgAvatar);
            } else {
                // With no icon the avatar stays INVISIBLE and its layout width is set to 0, so it
                // takes no horizontal space while staying in the layout.
                imgAvatar.setVisibility(View.INVISIBLE);
                imgAvatar.getLayoutParams().width = 0;
            }
        }

        if (ad.getBody() != null) {
            TextView tvPreMessage = (TextView) getAdView().findViewById(R.id.tvPreMessage);
            // Orientation is read once, at render time, so rotating later changes nothing unless
            // the cell is rendered again; a non-tablet or a landscape device gets the body view
            // GONE.
            if (tvPreMessage != null) {
                // Body is only shown on tablets in portrait
                if (DeviceUtil.isTablet(getContext()) && DeviceUtil.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT)
                    tvPreMessage.setText(HtmlUtils.fromHtml(getContext(), ad.getBody()));
                else tvPreMessage.setVisibility(View.GONE);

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
        TextView tvUsername = (TextView) getAdView().findViewById(R.id.tvUsername);
        // If the ad has both an advertiser and a store, the store branch below runs second, so
        // tvUsername ends up showing the store and is registered as both the advertiser and the
        // store view.
        if (tvUsername != null && ad.getAdvertiser() != null) {
            showAdvertiser(ad.getAdvertiser(), wrapperAdLogo, tvUsername);
            adView.setAdvertiserView(tvUsername);
        }

        if (tvUsername != null && ad.getStore() != null) {
            showAdvertiser(ad.getStore(), wrapperAdLogo, tvUsername);
            adView.setStoreView(tvUsername);
        }

        adView.addView(getAdView());
        // Registers the whole inflated cell as the body asset, so a tap anywhere in it goes to the
        // ad; the body text view itself is never registered separately.
        adView.setBodyView(getAdView());
        // setNativeAd comes after every asset view is registered and the cell is nested under
        // adView, because the SDK binds to the views set at that moment.
        adView.setNativeAd(ad);

        addView(adView);
    }
}
