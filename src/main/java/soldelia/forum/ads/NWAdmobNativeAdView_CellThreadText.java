/*
 * Renders an AdMob native ad as a text cell in the thread list. After the base render, decoAd
 * paints the cell with bg_ad and fills headline, avatar, call-to-action and advertiser or store
 * text from the NativeAd. It then moves the layout into a new NativeAdView and adds that wrapper
 * to this view. renderNativeAdCell finally hides the loInfo block.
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

public class NWAdmobNativeAdView_CellThreadText
extends NWBaseAdmobNativeAdView {
	public NWAdmobNativeAdView_CellThreadText(Context context, TAdParam adParam) {
		super(context, adParam);
	}
	
	/** Methods **************************************************************/

	@Override
	public View onCreateAdView() {
		// Inflated without a parent so decoAd can move the layout into the wrapper.
		View layout = LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_thread_list, null);

		return layout;
	}
	
	@Override
	public void renderNativeAdCell(NativeAd nativeAd) {
		super.renderNativeAdCell(nativeAd); // Mandatory
		
		// Error handling.
		if (getVisibility() == View.GONE) {
			// Returns before any decoration when the base render has left the view GONE.
			return;
		}
		
		// Update the ad assets.
		decoAd(nativeAd);
		
		// Hide the wrapper.
		View wrapperView = getAdView().findViewById(R.id.loInfo);
		if (wrapperView != null) {
			wrapperView.setVisibility(View.GONE);
		}
	}

	/**
	 * Make you ad more attractive
	 */
	private void decoAd(NativeAd ad) {
		// modify the layout_width to MATCH_PARENT
		NativeAdView adViewWrapper = new NativeAdView(getContext());
		adViewWrapper.setLayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 
							ViewGroup.LayoutParams.WRAP_CONTENT
					)
			);
        // update background to bg_ad
        View rootView = getAdView().findViewById(R.id.root_cell_thread_gallery_tablet);
        // Uses the same fallback as the gallery cell: the tablet root id first, then root.
        if (rootView == null) {
            rootView = getAdView().findViewById(R.id.root);
        }

        if (rootView != null) {
            // bg_ad reaches the wrapper only when one of the two root views was found.
            rootView.setBackgroundColor(getResources().getColor(R.color.bg_ad));
            adViewWrapper.setBackgroundColor(getResources().getColor(R.color.bg_ad));

        }

		// headline
		if (ad.getHeadline() != null) {
			TextView textView = (TextView)getAdView().findViewById(R.id.tvSubject);
			textView.setText(HtmlUtils.fromHtml(getContext(), ad.getHeadline()));
			adViewWrapper.setHeadlineView(textView);
		}
		
		// Avatar
		ImageView imgAvatar = (ImageView)getAdView().findViewById(R.id.imgAvatar);
		if (imgAvatar != null) {
			// The avatar shows the ad's first image, not its icon, yet is registered as the icon
			// view. With no images it is hidden and collapsed to zero width.
			if ((ad.getImages() != null) && (ad.getImages().size() > 0)) {
				NWAd.downloadAndDisplayImage(
						ad.getImages().get(0).getUri().toString(),
						imgAvatar, -1
				);

				adViewWrapper.setIconView(imgAvatar);
			} else {
				imgAvatar.setVisibility(View.INVISIBLE);
				imgAvatar.getLayoutParams().width = 0;
			}
		}
		
		// Facebook CTA Button.
		Button btnCxt = (Button)getAdView().findViewById(R.id.btnFbCallToAction);
		if (btnCxt != null) {
			if (ad.getCallToAction() != null) {
				btnCxt.setText(HtmlUtils.fromHtml(getContext(), ad.getCallToAction()));
				btnCxt.setBackgroundColor(getResources().getColor(R.color.btnCtaAdmobNative));
				btnCxt.setVisibility(View.VISIBLE);

				adViewWrapper.setCallToActionView(btnCxt);
			} else {
				btnCxt.setVisibility(View.GONE);
			}
		}

		// advertiser 
		TextView tvAdvertiser = (TextView)getAdView().findViewById(R.id.tvUsername);
		if ((tvAdvertiser != null) && (ad.getAdvertiser() != null)) {
			// The advertiser is written straight through HtmlUtils here, while the store goes
			// through showAdvertiser. When both exist, the store call runs second on the same
			// view.
			tvAdvertiser.setText(HtmlUtils.fromHtml(getContext(), ad.getAdvertiser()));
			adViewWrapper.setAdvertiserView(tvAdvertiser);
		}
		// Store 
		if ((tvAdvertiser != null) && (ad.getStore() != null)) {
			showAdvertiser(ad.getStore(), btnCxt, tvAdvertiser);
			adViewWrapper.setStoreView(tvAdvertiser);
		}

		// Ad Sponsor Label.
		super.updateSponsorLabel();
		
		/** Add the layout into the new wrapper **/
		adViewWrapper.addView(getAdView());
		
		// Mark the ad view.
		adViewWrapper.setBodyView(getAdView());
		// Registered after the layout has been attached and set as the body view.
		adViewWrapper.setNativeAd(ad);
		
		addView(adViewWrapper);
	}
}
