/*
 * Renders one Vpon native ad into a text-only thread list cell, with no cover image or media view.
 * onCreateAdView inflates and attaches the list layout. renderNativeAdCell fills the title,
 * call-to-action and avatar, hides the info row and ad logo, and waits for a layout pass to size
 * the advertiser label so it stops short of the button. The ad is registered for interaction at
 * the end.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerio.ads.VponNativeAd;

import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

/**
 * Vpon Native Ad view
 * 
 */
public class NWVponNativeAdView_CellThreadText extends NWBaseVponNativeAdView {

	public NWVponNativeAdView_CellThreadText(final Context context, final TAdParam adParam) {
		super(context, adParam);
	}

	@Override
	public View onCreateAdView() {
		// A null root means the list layout's root layout_ attributes are ignored; addView
		// attaches it with this container's defaults.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.cell_adview_thread_list, null);
		addView(v);

		return v;
	}

	/**
	 * Leaves the layout's own text in place when the social content is empty.
	 */
	private void showAdvertiser(final VponNativeAd.NativeAdData nativeAdData, final TextView tvAdvertiser) {
		if (tvAdvertiser != null && TUtil.isNotEmpty(nativeAdData.getSocialContent())) {
			tvAdvertiser.setText(nativeAdData.getSocialContent());
		}
	}

	@Override
	public void renderNativeAdCell(final VponNativeAd.NativeAdData nativeAdData) {
		super.renderNativeAdCell(nativeAdData);

		// Hidden cells, or cells with no inflated ad view, are logged and skipped; unlike the
		// gallery cell, nothing here hides the cell for a missing image.
		if (getVisibility() == GONE || getAdView() == null) {
			TUtil.log(NWAdManager.TAG, "Thread gone !!!");
			return;
		}

		TUtil.log(NWAdManager.TAG, "Render Ad Cell (Thread list - text)");

		if (nativeAdData.getTitle() != null) {
			TextView tvSubject = (TextView) getAdView().findViewById(R.id.tvSubject);
			tvSubject.setText(nativeAdData.getTitle());
		}

		final Button btnCTA = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
		if (btnCTA != null) {
			// Empty call-to-action text removes the button from layout, which the layout listener
			// below treats as meaning no width limit.
			if (TUtil.isNotEmpty(nativeAdData.getCallToAction())) {
				btnCTA.setText(nativeAdData.getCallToAction());
				btnCTA.setVisibility(View.VISIBLE);
			} else {
				btnCTA.setVisibility(View.GONE);
			}
		}

		final TextView tvAdvertiser = (TextView) getAdView().findViewById(R.id.tvUsername);

		ImageView imgAvatar = (ImageView) getAdView().findViewById(R.id.imgAvatar);
		if (imgAvatar != null) {
			if (nativeAdData.getIcon() != null && TUtil.isNotEmpty(nativeAdData.getIcon().getUrl())) {
				NWAd.downloadAndDisplayImage(nativeAdData.getIcon().getUrl(), imgAvatar, -1);
			} else {
				// INVISIBLE keeps the avatar's space in the row, and the recycle call releases the
				// image it held.
				imgAvatar.setVisibility(View.INVISIBLE);
				TUtil.recycleImageView(imgAvatar);
			}
		}

		getAdView().findViewById(R.id.loInfo).setVisibility(View.GONE);

		View imgAdLogo = getAdView().findViewById(R.id.imgAdLogo);
		if (imgAdLogo != null) {
			imgAdLogo.setVisibility(View.GONE);
		}

		btnCTA.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The GONE case is handled before positions are read: the listener is removed at
				// once and the label keeps its layout width, so a hidden button never leaves the
				// listener waiting.
				if (btnCTA.getVisibility() == View.GONE) {
					btnCTA.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					updateAdvertiser(NWVponNativeAdView_CellThreadText.this, nativeAdData, tvAdvertiser);
					return;
				}

				int[] tvAdvertiserLocation = new int[2];
				int[] btnCtaLocation = new int[2];

				tvAdvertiser.getLocationInWindow(tvAdvertiserLocation);
				btnCTA.getLocationInWindow(btnCtaLocation);

				// A visible button whose window x is still 0 or less has not been placed yet;
				// returning keeps the listener registered for a later layout pass.
				if (btnCtaLocation[0] <= 0) {
					return;
				}

				btnCTA.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				// Example: button at x=700, label at x=120, and 25 dp as 75 px at density 3 gives
				// 700 - 75 - 120 = 505 px for the label.
				int btnCtaRightMargin = Math.round(DeviceUtil.dp2px(getContext(), 25));
				int advertiserMaxWidth = btnCtaLocation[0] - btnCtaRightMargin - tvAdvertiserLocation[0];
				tvAdvertiser.getLayoutParams().width = advertiserMaxWidth;
				tvAdvertiser.setWidth(advertiserMaxWidth);

				updateAdvertiser(NWVponNativeAdView_CellThreadText.this, nativeAdData, tvAdvertiser);
			}
		});

		registerViewForInteraction(nativeAd);
	}

	/**
	 * Static forwarder to the private showAdvertiser, used from inside the anonymous listener.
	 */
	public static void updateAdvertiser(final NWVponNativeAdView_CellThreadText view, final VponNativeAd.NativeAdData nativeAdData, final TextView tvAdvertiser) {
		view.showAdvertiser(nativeAdData, tvAdvertiser);
	}

}
