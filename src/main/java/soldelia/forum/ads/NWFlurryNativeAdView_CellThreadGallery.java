/*
 * Renders a Flurry native ad as a thread-gallery cell and is the parent of the post-list variant,
 * which replaces inflateView with its own layout. After the base render, this method fills the
 * headline, the summary (tablet portrait only), the CTA button, cover, branding logo and avatar
 * from the ad's named assets. Once layout has placed the CTA button, a one-off global layout
 * listener sizes the source text view to end before the button. The view-count and reply blocks,
 * which belong to real threads, are hidden at the end.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.content.res.Configuration;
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
import soldelia.forum.util.TUtil;

public class NWFlurryNativeAdView_CellThreadGallery extends NWBaseFlurryNativeAdView
{
	public NWFlurryNativeAdView_CellThreadGallery(Context context, TAdParam adParam)
	{
		super(context, adParam);
	}

	@Override
	View inflateView()
	{
		return LayoutInflater.from(getContext()).inflate(R.layout.cell_flurry_adview_thread_gallery, this);
	}

	@Override
	public void renderNativeAdCell(
			final FlurryAdNative nativeAd)
	{
		super.renderNativeAdCell(nativeAd);

		if (getVisibility() == View.GONE)
			return;

		// Populate the ad view
		if (nativeAd.getAsset("headline") != null)
		{
			TextView tvSubject = (TextView) getAdView().findViewById(R.id.tvSubject);
			tvSubject.setText(nativeAd.getAsset("headline").getValue());
		}
		if (nativeAd.getAsset("summary") != null)
		{
			TextView tvPreMessage = (TextView) getAdView().findViewById(R.id.tvPreMessage);
			// The summary view may be missing from a layout; it is shown only on a tablet in
			// portrait and hidden in every other case.
			if (tvPreMessage != null)
			{
				if (DeviceUtil.isTablet(getContext()) && DeviceUtil.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT)
					tvPreMessage.setText(nativeAd.getAsset("summary").getValue());
				else
					tvPreMessage.setVisibility(View.GONE);
			}
		}

		final Button btnCTA = (Button) getAdView().findViewById(R.id.btnFbCallToAction);
		// decoCTA runs before the layout listener, which reads the button's position and
		// visibility.
		decoCTA(nativeAd, btnCTA);

		final TextView tvUsername = (TextView) getAdView().findViewById(R.id.tvUsername);

		ImageView imgCover = (ImageView) getAdView().findViewById(R.id.imgCover);
		// The cover prefers the high-quality image, then the original, then the small one; with
		// none, the cover is INVISIBLE, so it keeps its space in the gallery grid.
		if (nativeAd.getAsset("secHqImage") != null)
		{
			nativeAd.getAsset("secHqImage").loadAssetIntoView(imgCover);
		}
		else if (nativeAd.getAsset("secOrigImg") != null)
		{
			nativeAd.getAsset("secOrigImg").loadAssetIntoView(imgCover);
		}
		else if (nativeAd.getAsset("secImage") != null)
		{
			nativeAd.getAsset("secImage").loadAssetIntoView(imgCover);
		}
		else
			imgCover.setVisibility(View.INVISIBLE);

		ImageView imgAdLogo = (ImageView) getAdView().findViewById(R.id.imgAdLogo);
		View wrapperAdLogo = getAdView().findViewById(R.id.wrapperAdLogo);
		imgAdLogo.setVisibility(View.VISIBLE);
		// With neither branding logo present, the whole logo wrapper is GONE.
		if (nativeAd.getAsset("secHqBrandingLogo") != null)
		{
			nativeAd.getAsset("secHqBrandingLogo").loadAssetIntoView(imgAdLogo);
		}
		else if (nativeAd.getAsset("secBrandingLogo") != null)
		{
			nativeAd.getAsset("secBrandingLogo").loadAssetIntoView(imgAdLogo);
		}
		else
		{
			wrapperAdLogo.setVisibility(View.GONE);
		}

		final ImageView imgAvatar = (ImageView) getAdView().findViewById(R.id.imgAvatar);
		if (imgAvatar != null)
		{
			// The avatar uses only the small image; without it the avatar is INVISIBLE and still
			// holds its place.
			if (nativeAd.getAsset("secImage") != null)
				nativeAd.getAsset("secImage").loadAssetIntoView(imgAvatar);
			else
				imgAvatar.setVisibility(View.INVISIBLE);
		}

		btnCTA.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				int[] pos1 = new int[2];
				int[] pos2 = new int[2];
				tvUsername.getLocationInWindow(pos1);
				btnCTA.getLocationInWindow(pos2);
				// Wait until the button has been laid out. A GONE button never is, so it is not
				// waited for.
				if (pos2[0] <= 0 && btnCTA.getVisibility() != View.GONE)
					return;

				// The listener is removed only once the button x is positive or the button is
				// GONE, so it runs once the button is positioned.
				btnCTA.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				// Example: with the username at x=40, the button at x=300 and 25 converting to 50
				// through dp2px, the width becomes 300 - 50 - 40 = 210.
				int rightMargin = Math.round(DeviceUtil.dp2px(getContext(), 25));
				int newWidth = pos2[0] - rightMargin - pos1[0];
				// Without a CTA button the width is left as it is.
				if (btnCTA.getVisibility() != View.GONE)
				{
					tvUsername.getLayoutParams().width = newWidth;
					tvUsername.setWidth(newWidth);
				}

				// The source text is set only when the asset exists and has a non-empty value.
				if (tvUsername != null && nativeAd.getAsset("source") != null && TUtil.isNotEmpty(nativeAd.getAsset("source").getValue()))
				{
					tvUsername.setSingleLine();
					tvUsername.setEllipsize(TextUtils.TruncateAt.END);
					tvUsername.setText(nativeAd.getAsset("source").getValue());
				}
			}
		});

		// These blocks are hidden on each render, after all ad content has been filled in.
		View wrapperViews = getAdView().findViewById(R.id.wrapperViews);
		wrapperViews.setVisibility(View.GONE);
		View wrapperReply = getAdView().findViewById(R.id.wrapperReply);
		wrapperReply.setVisibility(View.GONE);
	}
}
