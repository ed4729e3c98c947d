/*
 * Renders an AdMob native ad as a cell in the thread gallery, handling both a tablet root and a
 * default root in the inflated layout. After the base render, decoAd fills headline, icon, body,
 * call-to-action and advertiser or store text from the NativeAd. It also swaps the cover ImageView
 * for an SDK MediaView, then wraps the layout in a new NativeAdView that is added to this view.
 * renderNativeAdCell finally hides the wrapperViews and wrapperReply columns.
 */
package soldelia.forum.ads;

import android.content.Context;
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

public class NWAdmobNativeAdView_CellThreadGallery
extends NWBaseAdmobNativeAdView {

	public NWAdmobNativeAdView_CellThreadGallery(Context context, TAdParam adParam) {
		super(context, adParam);
	}

	/** Methods **************************************************************/

	@Override
	public View onCreateAdView() {
        // Inflated without a parent so decoAd can move the layout into the NativeAdView wrapper.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_thread_gallery, null);

		return layout;
	}

	@Override
	public void renderNativeAdCell(NativeAd nativeAd) {
		super.renderNativeAdCell(nativeAd); // Mandatory

		// Error handling.
		if (getVisibility() == View.GONE) {
			// A view left GONE by the base render gets no assets and no wrapper, and its columns
			// stay as inflated.
			return;
		}

		// Update the ad assets.
		decoAd(nativeAd);

		// Hide the columns that don't apply.
		getAdView().findViewById(R.id.wrapperViews).setVisibility(View.GONE);
		// These lookups run after decoAd, when the layout already sits inside the wrapper; both
		// ids are expected to exist in every variant of the layout.
		getAdView().findViewById(R.id.wrapperReply).setVisibility(View.GONE);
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

		// The tablet layout roots at root_cell_thread_gallery_tablet and the other at root; the
		// first id found is used.
		View rootView = getAdView().findViewById(R.id.root_cell_thread_gallery_tablet);
		if (rootView == null) {
			rootView = getAdView().findViewById(R.id.root);
		}

		if (rootView != null) {
			// Both backgrounds are cleared together, so neither the layout root nor the wrapper
			// paints behind the cell.
			rootView.setBackground(null);
			adViewWrapper.setBackground(null);
		}

		// headline
		if (ad.getHeadline() != null) {
			TextView textView = (TextView)getAdView().findViewById(R.id.tvSubject);
			textView.setText(HtmlUtils.fromHtml(getContext(), ad.getHeadline()));
			adViewWrapper.setHeadlineView(textView);
		}

		// MediaView
		ImageView imgCover = (ImageView)getAdView().findViewById(R.id.imgCover);
		// The MediaView is built from the layout's context and registered on the wrapper.
		// NWAd.replaceView then puts it in place of imgCover, so the SDK renders the main media
		// there.
		MediaView mediaView = new MediaView(getAdView().getContext());
		adViewWrapper.setMediaView(mediaView);
		NWAd.replaceView(imgCover, mediaView);

		// Avatar
		ImageView imgAvatar = (ImageView)getAdView().findViewById(R.id.imgAvatar);
		if (imgAvatar != null) {
			if (ad.getIcon() != null) {
				// Unlike the list cells, the icon drawable supplied with the ad is set directly,
				// with no download by URI.
				imgAvatar.setImageDrawable(ad.getIcon().getDrawable());
				adViewWrapper.setIconView(imgAvatar);
			} else {
				imgAvatar.setVisibility(View.INVISIBLE);
				imgAvatar.getLayoutParams().width = 0;
			}
		}

		// body
		if (ad.getBody() != null) {
			// With no body text, tvPreMessage is left in its inflated state rather than hidden.
			TextView tvPreMessage = (TextView)getAdView().findViewById(R.id.tvPreMessage);
			if (tvPreMessage != null) {
				// Ad description only on tablets in orientation 1; hidden otherwise.
				if (DeviceUtil.isTablet(getContext()) && DeviceUtil.getOrientation(getContext()) == 1) {
					tvPreMessage.setText(HtmlUtils.fromHtml(getContext(), ad.getBody()));
				} else {
					tvPreMessage.setVisibility(View.GONE);
				}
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
			// The store text, applied second, replaces the advertiser text in the shared
			// tvUsername view when both are present.
			showAdvertiser(ad.getAdvertiser(), btnCxt, tvAdvertiser);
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
		// Registered last, after the layout has been attached and marked as the body view.
		adViewWrapper.setNativeAd(ad);

		addView(adViewWrapper);
	}
}
