/*
 * Fills the image-viewer ad cell: a grey title at a size from a dimension resource, a
 * call-to-action button, a media view that replaces the thread cover, and an avatar icon, while
 * the views, reply and ad-logo parts are hidden. The advertiser text is set later, from a global
 * layout listener on the ad logo wrapper, once the window positions of both views are known, so
 * its width can be limited to the space left of that wrapper. The anonymous listener reaches the
 * private showAdvertiser through the static relayAdvertiser, passing the outer cell.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.util.TypedValue;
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

public class NWVponNativeAdView_CellImageViewer extends NWBaseVponNativeAdView {

    public NWVponNativeAdView_CellImageViewer(Context context, TAdParam adParam) {
        super(context, adParam);
    }

    @Override
    public View onCreateAdView() {
        final View wrapper = LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_image_viewer, null);
        this.addView(wrapper);
        return wrapper;
    }

    @Override
    public void renderNativeAdCell(final VponNativeAd.NativeAdData nativeAdData) {
        super.renderNativeAdCell(nativeAdData);
        if (this.getVisibility() == View.GONE) return;
        if (getAdView() == null) return;

        if (nativeAdData.getTitle() != null) {
            TextView tvTitle = (TextView) getAdView().findViewById(R.id.tvSubject);
            tvTitle.setTextColor(getResources().getColor(R.color.text_grey));
            // getDimension returns pixels, so the unit must be COMPLEX_UNIT_PX; the default sp
            // unit of setTextSize would scale the value a second time.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.imageviewer_ad_title_size));
            String text = nativeAdData.getTitle();
            tvTitle.setText(text);
        }

        Button btnCallToAction = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
        if (btnCallToAction != null) {
            if (TUtil.isNotEmpty(nativeAdData.getCallToAction())) {
                btnCallToAction.setBackgroundColor(getResources().getColor(R.color.btnCtaVponNative));
                btnCallToAction.setText(nativeAdData.getCallToAction());
                btnCallToAction.setVisibility(View.VISIBLE);
            } else {
                btnCallToAction.setVisibility(View.GONE);
            }
        }

        // Declared final so the layout listener below can read it.
        final TextView tvAdvertiser = (TextView) getAdView().findViewById(R.id.tvUsername);

        VponMediaView vponMediaView = (VponMediaView) getAdView().findViewById(R.id.vpon_ad_media_view);
        if (vponMediaView != null) {
            vponMediaView.setNativeAd(nativeAd, nativeAdData);
            // Tablets get a fixed media height of 350 dp; other devices keep the height from the
            // layout.
            if (DeviceUtil.isTablet(getContext())) {
                vponMediaView.getLayoutParams().height = Math.round(DeviceUtil.dp2px(getContext(), 350));
            }
            vponMediaView.setVisibility(View.VISIBLE);
            // When a media view exists the thread cover container is hidden, so only the media is
            // shown in that spot.
            FrameLayout threadCover = (FrameLayout) getAdView().findViewById(R.id.threadCoverContainer);
            if (threadCover != null) {
                threadCover.setVisibility(View.GONE);
            }
        }

        ImageView imgAvatar = (ImageView) getAdView().findViewById(R.id.imgAvatar);
        if (imgAvatar != null) {
            if (nativeAdData.getIcon() != null && TUtil.isNotEmpty(nativeAdData.getIcon().getUrl())) {
                NWAd.downloadAndDisplayImage(nativeAdData.getIcon().getUrl(), imgAvatar, -1);
            } else {
                imgAvatar.setVisibility(View.INVISIBLE);
                TUtil.recycleImageView(imgAvatar);
            }
        }

        // Hide the wrapperViews and wrapperReply
        getAdView().findViewById(R.id.wrapperViews).setVisibility(View.GONE);

        getAdView().findViewById(R.id.wrapperReply).setVisibility(View.GONE);

        // Hide the AdLogo
        View imgAdLogo = getAdView().findViewById(R.id.imgAdLogo);
        if (imgAdLogo != null) imgAdLogo.setVisibility(View.GONE);

        // Fit the advertiser text into the space left of the ad logo wrapper
        final View wrapperAdLogo = getAdView().findViewById(R.id.wrapperAdLogo);
        // Without the wrapper no listener is added, so the advertiser text keeps its layout value.
        if (wrapperAdLogo != null) {
            wrapperAdLogo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Positions are window coordinates, so both views must have been laid out
                    // before a width can be derived.
                    int[] advertiserCoord = new int[2];
                    int[] adLogoCoord = new int[2];
                    tvAdvertiser.getLocationInWindow(advertiserCoord);
                    wrapperAdLogo.getLocationInWindow(adLogoCoord);

                    // Wait until the ad logo wrapper has been placed
                    if (adLogoCoord[0] <= 0) return;
                    // Removed only after a placed position is seen, so the width is fitted once
                    // with real coordinates; left attached, the listener would resize the text on
                    // every later layout pass.
                    wrapperAdLogo.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    int offset = Math.round(DeviceUtil.dp2px(getContext(), 25));
                    // Example: with the logo wrapper at x = 900, the advertiser at x = 100 and 25
                    // dp converting to 50 px, maxWidth = 900 - 50 - 100 = 750 px.
                    int maxWidth = adLogoCoord[0] - offset - advertiserCoord[0];
                    // The layout params give the parent the fixed width, and setWidth pins the
                    // TextView's own minimum and maximum width to the same pixel value.
                    tvAdvertiser.getLayoutParams().width = maxWidth;
                    tvAdvertiser.setWidth(maxWidth);
                    tvAdvertiser.setTextColor(getResources().getColor(R.color.text_grey));
                    relayAdvertiser(NWVponNativeAdView_CellImageViewer.this, nativeAdData, tvAdvertiser);
                }
            });
        }

        this.registerViewForInteraction(this.nativeAd);
    }

    /**
     * Static bridge called from the layout listener with the outer cell; it forwards to the
     * private showAdvertiser.
     */
    public static void relayAdvertiser(NWVponNativeAdView_CellImageViewer wrapper, VponNativeAd.NativeAdData nativeAdData, TextView tvAdvertiser) {
        wrapper.showAdvertiser(nativeAdData, tvAdvertiser);
    }

    private void showAdvertiser(VponNativeAd.NativeAdData nativeAdData, TextView tvAdvertiser) {
        if (tvAdvertiser == null) return;
        // Missing or empty social content leaves the advertiser text as the layout had it.
        if (TUtil.isNotEmpty(nativeAdData.getSocialContent())) {
            String adBy = TUtil.Null2Str(nativeAdData.getSocialContent());
            tvAdvertiser.setText(adBy);
        }
    }
}
