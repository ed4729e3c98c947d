/*
 * Renders a native ad into the browser-list cell layout. onCreateAdView inflates the cell and
 * attaches it to this view. renderNativeAdCell lets the base class act first, then fills the
 * title, call-to-action, body, media and icon, hides the views, reply and logo widgets, and
 * registers the view for interaction last. The advertiser name goes into tvUsername only after
 * layout, once the ad-logo wrapper has an on-screen position, because the name's width is computed
 * from that position.
 */
package soldelia.forum.ads;

import android.content.Context;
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

public class NWVponNativeAdView_CellBrowser extends NWBaseVponNativeAdView{

	public NWVponNativeAdView_CellBrowser(Context context, TAdParam adParam) {
        super(context, adParam);
    }
	
	
	@Override
	public View onCreateAdView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a null parent and then calling addView means the root layout params
        // declared in the XML are not applied.
        View v = inflater.inflate(R.layout.cell_adview_browser, null);
        this.addView(v);

        return v;
    }

    /**
     * Static entry point that the layout listener uses to write the advertiser name into
     * tvUsername.
     */
    public static void bindAdvertiser(NWVponNativeAdView_CellBrowser cellBrowserAdViewWrapperWithContainer, VponNativeAd.NativeAdData nativeAdData, TextView tvUsername) {
        cellBrowserAdViewWrapperWithContainer.showAdvertiser(nativeAdData, tvUsername);
    }
	
	private void showAdvertiser(VponNativeAd.NativeAdData nativeAdData, TextView tvUsername) {
		// The text is set only when the social content is non-empty. Otherwise tvUsername keeps
		// its current text.
		if(tvUsername != null && TUtil.isNotEmpty(nativeAdData.getSocialContent())) {
			tvUsername.setText(TUtil.Null2Str(nativeAdData.getSocialContent()));	
		}	
	}
	
	@Override
	public void renderNativeAdCell(final VponNativeAd.NativeAdData nativeAdData) {
        super.renderNativeAdCell(nativeAdData);

        // If this view is GONE or has no inflated ad view, rendering stops right after the base
        // class call, and nothing is bound or registered.
        if (this.getVisibility() == View.GONE) {
            return;
        }

        final View v;
        if ((v = this.getAdView()) == null) {
            return;
        }

        final NWVponNativeAdView_CellBrowser cellBrowserAdViewWrapperWithContainer = this;

        // Title
        if (nativeAdData.getTitle() != null) {
            TextView tvSubject = (TextView) v.findViewById(R.id.tvSubject);
            tvSubject.setText(nativeAdData.getTitle());
        }



        // Call To Action
        Button btnCallToAction = (Button) v.findViewById(R.id.btnFbCallToAction);
        if (btnCallToAction != null) {
            // The button is shown in the fixed color only when the call-to-action text is
            // non-empty. Null or empty text hides it.
            if (TUtil.isNotEmpty(nativeAdData.getCallToAction())) {
                btnCallToAction.setBackgroundColor(getResources().getColor(R.color.btnCtaVponNative));
                btnCallToAction.setText(nativeAdData.getCallToAction());
                btnCallToAction.setVisibility(View.VISIBLE);
            } else {
                btnCallToAction.setVisibility(View.GONE);
            }
        }

        // Body
        if (nativeAdData.getBody() != null) {
            TextView tvPreMessage = (TextView) v.findViewById(R.id.tvPreMessage);
            if (null != tvPreMessage) {
                // The body is shown only on tablets whose orientation value is 1. Everywhere else
                // the preview line is hidden.
                if (DeviceUtil.isTablet(this.getContext()) && DeviceUtil.getOrientation(this.getContext()) == 1) {
                    tvPreMessage.setText(nativeAdData.getBody());
                } else {
                    tvPreMessage.setVisibility(View.GONE);
                }
            }
        }

        // Vpon Media View
        VponMediaView mediaView_vpon = (VponMediaView) v.findViewById(R.id.vpon_ad_media_view);
        final TextView tvUsername = (TextView) v.findViewById(R.id.tvUsername);
        // When the layout has a media view, the media view takes over the cover area and the
        // thread cover container is hidden.
        if (null != mediaView_vpon) {
            mediaView_vpon.setNativeAd(this.nativeAd, nativeAdData);
            mediaView_vpon.setVisibility(View.VISIBLE);

            FrameLayout fl = (FrameLayout) v.findViewById(R.id.threadCoverContainer);
            if (null != fl) {
                fl.setVisibility(View.GONE);
            }


        }

        ImageView imgAvatar;
        // Icon
        if((imgAvatar = (ImageView) v.findViewById(R.id.imgAvatar)) != null){
            // When the icon URL is missing or empty, the avatar becomes INVISIBLE, which keeps its
            // space, and is passed to TUtil.recycleImageView.
            if(nativeAdData.getIcon() != null && TUtil.isNotEmpty(nativeAdData.getIcon().getUrl())) {
                NWAd.downloadAndDisplayImage(nativeAdData.getIcon().getUrl(), imgAvatar, -1);
            } else {
                imgAvatar.setVisibility(View.INVISIBLE);
                TUtil.recycleImageView(imgAvatar);
            }
        }

        (v.findViewById(R.id.wrapperViews)).setVisibility(View.GONE);
        (v.findViewById(R.id.wrapperReply)).setVisibility(View.GONE);

        View imgLogo = v.findViewById(R.id.imgAdLogo);
        if(imgLogo != null)
            imgLogo.setVisibility(View.GONE);

        final View wrapperAdLogo = v.findViewById(R.id.wrapperAdLogo);

        if (null != wrapperAdLogo) {
            // Global layout can fire many times. The listener removes itself only once the logo
            // wrapper reports an x position above 0, so earlier passes without a position are
            // skipped.
            wrapperAdLogo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    int[] tvLocation = new int[2];
                    int[] imgLocation = new int[2];
                    tvUsername.getLocationInWindow(tvLocation);
                    wrapperAdLogo.getLocationInWindow(imgLocation);
                    if (imgLocation[0] <= 0) return;
                    wrapperAdLogo.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // Calc new width
                    int adjust_dp = Math.round(DeviceUtil.dp2px(cellBrowserAdViewWrapperWithContainer.getContext(), 25));
                    // The width spans from the username's left edge to the logo wrapper, minus 25
                    // dp. For example, with the username at x=40, the logo at x=600 and 25 dp
                    // converting to 75 px, the width is 600 - 75 - 40 = 485 px.
                    int width_int = imgLocation[0] - adjust_dp - tvLocation[0];
                    tvUsername.getLayoutParams().width = width_int;
                    tvUsername.setWidth(width_int);
                    NWVponNativeAdView_CellBrowser.bindAdvertiser(cellBrowserAdViewWrapperWithContainer, nativeAdData, tvUsername);
                }
            });
        }

        // Registration runs last, after all child views have been bound.
        this.registerViewForInteraction(this.nativeAd);
	}
	
}
